/*
 * Shows a RevMob banner inside the base container. The constructor asks the given RevMob instance
 * for a banner wired to revmobListener, then adds that banner to the container on the UI thread.
 * Receiving an ad only sets bannerLoaded. Each display event reapplies the visibility last
 * requested, and show posts a measuring step to the banner view so the listener is told the
 * measured size.
 */
package com.bravivik.thiefvspolice.banner;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;
import com.revmob.ads.banner.RevMobBanner;

public class RevmobBanner extends Banner{
    private static final String TAG = "RevmobBanner";
    private RevMobBanner banner;
    private RevMob revmob;

    public RevmobBanner(Activity activity,RelativeLayout mainView,RelativeLayout.LayoutParams parameter,RevMob revmob) {
        super(activity,mainView,parameter);
        this.revmob = revmob;

        Gdx.app.log(TAG,"Banner create");
        // revmobListener is already assigned at this point, because field initializers run before
        // the rest of the constructor body.
        banner = revmob.createBanner(activity,null,revmobListener);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerContainer.addView(banner);
            }
        });
    }

    private RevMobAdsListener revmobListener = new RevMobAdsListener() {

        @Override
        public void onRevMobAdReceived() {
            Gdx.app.log(TAG,"Banner onRevMobAdReceived");
            // Unlike AdmobBanner, receiving an ad does not call show; only a display event or an
            // explicit show call does.
            bannerLoaded = true;
            super.onRevMobAdReceived();
        }

        @Override
        public void onRevMobAdNotReceived(String message) {
            Gdx.app.log(TAG,"Banner onRevMobAdNotReceived "+message);
            super.onRevMobAdNotReceived(message);
        }

        @Override
        public void onRevMobAdDisplayed() {
            Gdx.app.log(TAG,"Banner onRevMobAdDisplayed");
            // Each time the ad is displayed, the last requested state is applied again through
            // hide or show.
            if (!shouldBeShowed) {
                hide();
            }else {
                show();
            }
            super.onRevMobAdDisplayed();
        }

        @Override
        public void onRevMobAdDismissed() {
            Gdx.app.log(TAG,"Banner onRevMobAdDismissed");
            super.onRevMobAdDismissed();
        }

    };


    @Override
    public void show() {
        super.show();

        if (banner != null && bannerLoaded) {
            // super.show may already have notified the listener with an older size; the posted
            // runnable runs later on the view's queue, then notifies again with the measured width
            // and height.
            banner.post(new Runnable() {
                @Override
                public void run() {
                    bannerWidth = banner.getMeasuredWidth();
                    bannerHeight = banner.getMeasuredHeight();
                    Gdx.app.log(TAG,"Banner size : "+bannerWidth+" x "+bannerHeight);
                    onBannerNotify();
                }
            });
        }
    }

}
