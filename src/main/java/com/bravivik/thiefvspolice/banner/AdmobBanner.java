/*
 * Wraps a Google Mobile Ads banner view in the container that Banner supplies, and records the
 * ad's pixel size once an ad arrives. Each constructor stores the ad unit and debug device ids,
 * initializes MobileAds with the app id and then calls setup. setup builds the view, requests an
 * ad and leaves the container hidden. When the ad loads, the listener marks the banner loaded and
 * calls show only if show was already requested, so a show issued before loading takes effect
 * later instead of being dropped.
 */
package com.bravivik.thiefvspolice.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class AdmobBanner extends Banner{
    private static final String TAG = "AdmobBanner";
    private final String deviceDebugId;
    private final String id;
    private AdView adView;

    public AdmobBanner(Activity activity,RelativeLayout mainView,RelativeLayout.LayoutParams parameter,String appId,String id,String debugDeviceID) {
        super(activity,mainView,parameter);
        // Both ids must be assigned before setup runs, because setup reads id and deviceDebugId.
        this.id = id;
        this.deviceDebugId = debugDeviceID;

        MobileAds.initialize(activity,appId);
        setup();
    }

    public AdmobBanner(Activity activity,RelativeLayout mainView,int position,String appId,String id,String debugDeviceID) {
        super(activity,mainView,position);

        this.deviceDebugId = debugDeviceID;
        this.id = id;
        MobileAds.initialize(activity,appId);
        setup();
    }

    private void setup() {

        adView = new AdView(activity);
        // SMART_BANNER sizes the ad to the screen, so its real pixel size is only read in
        // onAdLoaded.
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(bannerListener);
        adView.setAdUnitId(id);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .addTestDevice(deviceDebugId)
                .build();
        adView.loadAd(adRequest);


        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The parent check stops the same view from being added to a container a second time,
        // which addView rejects with an exception.
        if (adView.getParent() == null) {
            bannerContainer.addView(adView,lp);
        }

        // The container starts hidden and only becomes visible through show once bannerLoaded is
        // true.
        bannerContainer.setVisibility(View.GONE);
    }

    private AdListener bannerListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            Gdx.app.log(TAG,"banner loaded");

            // These sizes are what Banner later passes to Listener.onShow.
            bannerWidth = adView.getAdSize().getWidthInPixels(activity);
            bannerHeight = adView.getAdSize().getHeightInPixels(activity);

            Gdx.app.log(TAG,"size = "+bannerWidth+" x "+bannerHeight);


            bannerLoaded = true;
            if (shouldBeShowed) {
                show();
            }
        }

        @Override
        public void onAdFailedToLoad(int error) {
            super.onAdFailedToLoad(error);
        }
    };

    @Override
    public void destroy() {
        // The base class releases its part first, then the ad view is destroyed.
        super.destroy();
        adView.destroy();
    }



}
