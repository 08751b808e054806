/*
 * Interstitial built on RevMob fullscreen ads, which can be requested only after the SDK session
 * has started. A load() that arrives earlier sets loadButSessionNotStarted, and both the
 * session-start callback and a timer firing every three seconds turn that pending request into a
 * real load. Each loadAds() creates a new fullscreen object. Its events, through
 * revMobAdsListener, set adIsLoaded, mark the session as started and notify the FullAds listener.
 * show() plays a loaded ad once and then drops it, so the next show needs a fresh load.
 */
package com.bravivik.thiefvspolice.ads;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;
import com.revmob.ads.interstitial.RevMobFullscreen;

import java.util.Timer;
import java.util.TimerTask;

public class RevmobAds extends FullAds {
    /**
     * True between onRevMobAdReceived and the next show() or loadAds().
     */
    private boolean adIsLoaded = false;
    private boolean sessionStarted = false;
    private RevMob revmob;
    /**
     * Remembers a load that was requested before the session started.
     */
    private boolean loadButSessionNotStarted = false;
    private Timer timer;
    private RevMobFullscreen fullscreen;

    private static final String TAG = "RevmobAds";

    public RevmobAds(Activity activity, String id) {
        super(activity);

        Gdx.app.log(TAG,"init");

        Gdx.app.log(TAG, "startWithListener");

        revmob = RevMob.startWithListener(activity, new RevMobAdsListener() {
            @Override
            public void onRevMobSessionStarted() {

                Gdx.app.log(TAG, "onRevMobSessionIsStarted");

                onSessionStart();
            }

            @Override
            public void onRevMobSessionNotStarted(String message) {
                Gdx.app.log(TAG, "onRevMobSessionNotStarted : " + message);
                super.onRevMobSessionNotStarted(message);
            }
        },id);

        // retry loading until the session has started
        timer = new Timer();
        // First fires after 3000 ms and then every 3000 ms on the Timer's own thread. It cancels
        // itself once sessionStarted is true, and until then it calls loadAds() directly whenever
        // a load is pending.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (sessionStarted){
                    timer.cancel();
                    timer.purge();
                } else {
                    if (loadButSessionNotStarted){
                        loadAds();
                    }
                }
            }
        },3000,3000);
    }

    @Override
    public void load() {
        Gdx.app.log(TAG, "load ...");

        // Without a session the request is only recorded. With no fullscreen yet, or one already
        // loaded, a new one is created.
        if (sessionStarted == false) {
            Gdx.app.log(TAG, ".. waiting session to be started");
            loadButSessionNotStarted = true;
        } else if (fullscreen == null || adIsLoaded) {
            // A fullscreen still loading is kept; a new one would take over its callbacks.
            loadAds();
        }
    }

    private void loadAds(){
        Gdx.app.log(TAG, "Real load ads...");

        // Replacing fullscreen drops any earlier object, and adIsLoaded stays false until this one
        // reports receipt.
        fullscreen = revmob.createFullscreen(activity, revMobAdsListener);

        adIsLoaded = false;
    }

    @Override
    public void show() {
        Gdx.app.log(TAG,"show");

        if (fullscreen != null){
            // A shown ad is discarded so it cannot be shown twice. If none is loaded, show() falls
            // back to load(), and with no fullscreen at all it does nothing.
            if (adIsLoaded){
                fullscreen.show();

                fullscreen = null;
                adIsLoaded = false;
            } else {
                Gdx.app.log(TAG,"not yet loaded");
                load();
            }
        }
    }

    @Override
    protected boolean isAdsCached() {
        return adIsLoaded;
    }

    @Override
    public void onDestroy() {
        // The timer is still running if the session never started; cancelling it ends its thread.
        timer.cancel();
        super.onDestroy();
    }

    private RevMobAdsListener revMobAdsListener = new RevMobAdsListener() {
        @Override
        public void onRevMobAdReceived() {
            Gdx.app.log(TAG, "onRevMobAdReceived");
            adIsLoaded = true;
            // Receiving or missing an ad both prove the session is up, which also stops the retry
            // timer on its next tick.
            sessionStarted = true;

            if (listener != null){
                listener.onCached();
            }
        }

        @Override
        public void onRevMobAdNotReceived(String message) {

            if (Gdx.app != null)
                Gdx.app.log(TAG, "onRevMobAdNotReceived ,=" + message);
            sessionStarted = true;
            // Clearing fullscreen lets the next load() create a new object instead of waiting on
            // the failed one.
            fullscreen = null;

            if (listener != null) {
                listener.onFailed();
            }
        }

        @Override
        public void onRevMobAdDismissed() {
            if (listener != null){
                listener.onClosed();
            }

            if (autoLoad){
                load();
            }
        }
    };

    private void onSessionStart() {
        sessionStarted = true;
        // A load starts here if autoLoad is on or one was asked for earlier. The pending flag is
        // cleared first, so the timer does not repeat the request.
        if (autoLoad || loadButSessionNotStarted){
            loadButSessionNotStarted = false;
            load();
        }
    }
}
