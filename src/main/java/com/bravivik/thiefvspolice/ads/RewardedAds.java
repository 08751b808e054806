/*
 * Base for rewarded video ads. Subclasses implement load, show and isLoaded and report SDK events
 * through the protected hooks, which forward each event to the optional Callback. The canceled and
 * rewarded hooks also start the next load when autoLoad is on, so an ad is ready again after each
 * view.
 */
package com.bravivik.thiefvspolice.ads;

import android.app.Activity;

public abstract class RewardedAds {
    public abstract void load();
    public abstract void show();
    public abstract boolean isLoaded();

    protected Callback callback;
    protected boolean autoLoad;
    protected Activity activity;

    public RewardedAds(Activity activity){
        this.activity = activity;
    }

    public void setCallback(Callback callback){
        this.callback = callback;
    }

    /**
     * Calling this always triggers a load, even when autoLoad is being set to false.
     */
    public void setAutoLoad(boolean autoLoad){
        this.autoLoad = autoLoad;
        load();
    }

    protected void onLoaded(){
        if (callback != null){
            callback.onLoaded();
        }
    }

    protected void onFailed(){
        if (callback != null){
            callback.onFailed();
        }
    }

    protected void onCanceled(){
        if (callback != null){
            callback.onCanceled();
        }

        // Only finished views reload here; the loaded and failed hooks do not, so a failed load is
        // not retried by this class.
        if (autoLoad)
            load();
    }

    protected void onRewarded(){
        if (callback != null){
            callback.onRewarded();
        }

        if (autoLoad)
            load();
    }

    public interface Callback {
        public void onLoaded();
        public void onFailed();
        public void onCanceled();
        public void onRewarded();
    }
}
