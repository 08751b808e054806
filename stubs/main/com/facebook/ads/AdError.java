// Stand-in for com.facebook.ads.AdError (Facebook Audience Network SDK).
package com.facebook.ads;

public class AdError {
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
