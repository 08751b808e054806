// Stand-in for com.facebook.ads.Ad (Facebook Audience Network SDK).
package com.facebook.ads;

public interface Ad {
}
