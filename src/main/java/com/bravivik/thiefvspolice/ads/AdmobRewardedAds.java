/*
 * Rewarded video ad built on the Mobile Ads SDK behind the RewardedAds base. The SDK listener maps
 * loaded, failed and rewarded events onto the base-class hooks, which forward them to the
 * registered Callback. The rewarded hook also reloads when autoLoad is set. The loading flag marks
 * a pending request so that closing the video does not start a second load, and the AdRequest
 * passed in is reused for every load.
 */
package com.bravivik.thiefvspolice.ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdmobRewardedAds extends RewardedAds {
    private RewardedVideoAd mRewardedVideoAd;
    private String adsId;
    private static final String TAG = "AdmobRewardedAds";
    private AdRequest request;
    /**
     * Set by load() and cleared only when the SDK reports a loaded ad.
     */
    private boolean loading = false;

    public AdmobRewardedAds(Activity activity, String appId, String adsId,AdRequest request) {
        super(activity);

        this.adsId = adsId;
        MobileAds.initialize(activity,appId);
        this.request = request;

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.d(TAG,"loaded");
                loading = false;
                onLoaded();
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Closing reloads only with autoLoad and no pending request. After a reward, the
                // base onRewarded() has already called load() and set loading, so the close does
                // not request a second ad.
                if (autoLoad){
                    if (!loading) {
                        load();
                    }
                }
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // The qualified call reaches the base-class hook, because this listener has its
                // own onRewarded method with the same name.
                AdmobRewardedAds.this.onRewarded();
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                Log.d(TAG,"failed , " +errorCode);
                onFailed();
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
    }

    @Override
    public void load() {
        Log.d(TAG,"load");
        loading = true;
        mRewardedVideoAd.loadAd(adsId, request);
    }

    @Override
    public void show() {
        // show() is skipped without notice when no ad is loaded; isLoaded() reports readiness
        // beforehand.
        if (mRewardedVideoAd.isLoaded()) {
            Log.d(TAG,"show");
            mRewardedVideoAd.show();
        }
    }

    @Override
    public boolean isLoaded() {
        return mRewardedVideoAd.isLoaded();
    }
}
