// Stand-in for com.revmob.RevMob (RevMob SDK): the session starts at once (heard on the main
// looper) and creates fullscreen ads and banners, which load at once.
package com.revmob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.revmob.ads.banner.RevMobBanner;
import com.revmob.ads.interstitial.RevMobFullscreen;

public class RevMob {
    private RevMob() {
    }

    public static RevMob startWithListener(Activity activity, final RevMobAdsListener listener, String appId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRevMobSessionStarted();
            }
        });
        return new RevMob();
    }

    public RevMobFullscreen createFullscreen(Activity activity, RevMobAdsListener listener) {
        return new RevMobFullscreen(listener);
    }

    public RevMobBanner createBanner(Activity activity, String placementId, RevMobAdsListener listener) {
        return new RevMobBanner(activity, listener);
    }
}
