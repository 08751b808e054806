/*
 * Base class for ad banners placed inside a RelativeLayout root. Each constructor creates a
 * LinearLayout container and adds it to the root, using either the given layout parameters or ones
 * built for a centered top or bottom position. Subclasses put their ad view into bannerContainer,
 * set bannerLoaded when an ad arrives, and fill in bannerWidth and bannerHeight. show and hide
 * store the wanted state in shouldBeShowed, and onBannerNotify reports that state to the listener
 * only after loading, so the listener hears nothing before the first ad.
 */
package com.bravivik.thiefvspolice.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;

public abstract class Banner {
    private static final String TAG = "Banner";
    public static final int POSITION_TOP_CENTER = 1;
    public static final int POSITION_BOTTOM_CENTER = 2;
    private RelativeLayout mainView;

    private RelativeLayout.LayoutParams parameter;
    protected ViewGroup bannerContainer;
    protected Activity activity;
    protected boolean shouldBeShowed;
    protected boolean bannerLoaded;
    protected int bannerWidth,bannerHeight;

    private Banner.Listener listener;

    /**
     * Construct banner
     * @param activity Activity
     * @param mainView ViewGroup root view
     * @param parameter creation configuration
     */
    public Banner(Activity activity,RelativeLayout mainView,RelativeLayout.LayoutParams parameter) {
        this.parameter = parameter;
        this.activity = activity;
        this.mainView = mainView;

        bannerContainer = new LinearLayout(activity);
        mainView.addView(bannerContainer, parameter);
    }

    public Banner(Activity activity,RelativeLayout mainView,int position) {
        this.activity = activity;
        this.mainView = mainView;

        // Any position other than POSITION_TOP_CENTER, including unknown values, gives bottom
        // center.
        if (position ==  POSITION_TOP_CENTER) {
            parameter = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            parameter.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            parameter.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }else {
            parameter = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            parameter.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            parameter.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }

        bannerContainer = new LinearLayout(activity);
        mainView.addView(bannerContainer, parameter);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        Gdx.app.log(TAG,"show banner");
        // This is recorded even when nothing is loaded yet, so a subclass can act on it once its
        // ad arrives.
        shouldBeShowed = true;
        if (!bannerLoaded) {
            Gdx.app.log(TAG,".. not yet loaded");
        }else {
            bannerContainer.setVisibility(View.VISIBLE);
            afterAdded();
            onBannerNotify();
        }
    }

    /**
     * Hook that runs right after the container becomes visible; it does nothing in the base class.
     */
    protected void afterAdded() {

    }

    public void hide() {
        Gdx.app.log(TAG,"hide banner");
        shouldBeShowed = false;
        // The container is hidden whether or not an ad is loaded, but the listener is only told if
        // one is loaded.
        bannerContainer.setVisibility(View.GONE);
        onBannerNotify();
    }

     /**
      * Reports the current state: if loaded and wanted, onShow gets the last stored pixel size; if
      * loaded and not wanted, onHide is called; if not loaded, nothing happens. A null listener is
      * skipped.
      */
     protected void onBannerNotify() {
        if (bannerLoaded) {
            if (shouldBeShowed) {
                if (listener != null) {
                    listener.onShow(bannerWidth,bannerHeight);
                }
            }else {
                if (listener != null) {
                    listener.onHide();
                }
            }
        }
    }

    public void destroy() {

    }

    public interface Listener {
        /**
         * Width and height are the pixel values that the subclass stored in bannerWidth and
         * bannerHeight.
         */
        void onShow(float width,float height);
        void onHide();
    }
}
