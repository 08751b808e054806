/*
 * Interstitial ad built on the Mobile Ads SDK behind the FullAds interface. The constructor
 * initializes the SDK, creates one interstitial for the given unit id and attaches a listener.
 * load() requests an ad and show() plays it only once it is loaded. Closing an ad notifies the
 * FullAds listener and, when autoLoad is set, requests the next one, so an ad is kept ready
 * without the caller reloading.
 */
package com.bravivik.thiefvspolice.ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdmobAds extends FullAds {
    private InterstitialAd mInterstitialAd;
    protected static final String TAG = "AdmobAds";
    /**
     * When non-null, every request is built as a test request for this device id.
     */
    private String testDevice = null;

    public AdmobAds(Activity activity, String appId,String adsId,String testDevice) {
        super(activity);

        this.testDevice = testDevice;

        MobileAds.initialize(activity,appId);

        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(adsId);
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed(){
                Log.d(TAG, "onAdClosed ");
                if (listener != null)
                    listener.onClosed();

                // Reloading on close keeps one ad ready for the next show().
                if (autoLoad == true){
                    load();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode){
                Log.d(TAG, "onAdFailedToLoad " + errorCode);

                // A failure is reported to the listener only; nothing here retries the load.
                if (listener != null) {
                    listener.onFailed();
                }
            }

            @Override
            public void onAdLoaded() {
                Log.d(TAG, "onAdLoaded ");
            }

        });

    }

    @Override
    protected boolean isAdsCached() {
        return mInterstitialAd.isLoaded();
    }

    @Override
    public void load() {
        // With enabled false, both load() and show() do nothing.
        if (enabled) {
            Log.d(TAG, "load ");
            AdRequest adRequest;
            if (testDevice != null) {
                adRequest = new AdRequest.Builder().addTestDevice(testDevice).build();
            } else {
                adRequest = new AdRequest.Builder().build();
            }
            mInterstitialAd.loadAd(adRequest);
        }
    }

    @Override
    public void onDestroy() {
        // The listener is detached before the base cleanup, so SDK events no longer reach this
        // object.
        mInterstitialAd.setAdListener(null);
        super.onDestroy();
    }

    @Override
    public void show() {
        if (enabled) {
            Log.d(TAG, "show.. ");
            // Calling show() before an ad has loaded only logs, and the caller is not told.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Log.d(TAG, ".. not yet ready ");
            }
        }
    }
}
