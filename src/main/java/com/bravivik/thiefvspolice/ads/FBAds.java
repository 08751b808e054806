/*
 * Wraps one interstitial for a placement id behind FullAds. load() and show() pass straight to the
 * SDK without checks, and isAdsCached() reports whether an ad is ready. onDestroy() runs the base
 * cleanup before destroying the SDK object.
 */
package com.bravivik.thiefvspolice.ads;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Interstitial backed by the Audience Network SDK. A dismissed ad is reported to the listener and
 * triggers the next load when autoLoad is set. Errors are only logged.
 */
public class FBAds extends FullAds {
    private InterstitialAd interstitialAd;
    private static final String TAG = "FBAds";

    public FBAds(Activity activity, String placementId) {
        super(activity);

        // The same interstitial object serves every load and show for the lifetime of this
        // wrapper.
        interstitialAd = new InterstitialAd(activity, placementId);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (listener != null)
                    listener.onClosed();

                if (autoLoad){
                    load();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d(TAG,"onError = "+adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG,"onAdLoaded");
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    @Override
    public boolean isAdsCached() {
        return interstitialAd.isAdLoaded();
    }

    @Override
    public void load() {
        interstitialAd.loadAd();
    }

    @Override
    public void show() {
        // No readiness check here; isAdsCached() is the way to find out whether an ad has loaded.
        interstitialAd.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        interstitialAd.destroy();
    }
}
