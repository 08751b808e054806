package com.bravivik.thiefvspolice.ads;

import android.app.Activity;

/**
 * Base for interstitial (full screen) ads. Subclasses report events to the listener through
 * onClosed, onFailed and onCached, and reload after a close when autoLoad is set.
 */
public abstract class FullAds {
    public abstract void load();
    public abstract void show();
    protected abstract boolean isAdsCached();

    protected Listener listener;
    protected boolean autoLoad;
    protected boolean enabled = true;
    protected Activity activity;

    public FullAds(Activity activity){
        this.activity = activity;
    }

    public void setListener(Listener listener){
        this.listener = listener;
    }

    /**
     * Always starts a load, even when autoLoad is set to false.
     */
    public void setAutoLoad(boolean autoLoad){
        this.autoLoad = autoLoad;
        load();
    }

    /**
     * After destroy the listener hears nothing and no reload follows a close.
     */
    public void onDestroy(){
        listener = null;
        autoLoad = false;
    }

    public interface Listener {
        public void onClosed();
        public void onFailed();
        public void onCached();
    }
}
