// Stand-in for com.revmob.ads.interstitial.RevMobFullscreen (RevMob SDK): loads once created; a
// loaded ad is displayed and dismissed, each heard on the main looper.
package com.revmob.ads.interstitial;

import android.os.Handler;
import android.os.Looper;

import com.revmob.RevMobAdsListener;

public class RevMobFullscreen {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RevMobAdsListener listener;
    private boolean loaded;

    public RevMobFullscreen(RevMobAdsListener listener) {
        this.listener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                RevMobFullscreen.this.listener.onRevMobAdReceived();
            }
        });
    }

    public void show() {
        if (!loaded)
            return;
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRevMobAdDisplayed();
                listener.onRevMobAdDismissed();
            }
        });
    }
}
