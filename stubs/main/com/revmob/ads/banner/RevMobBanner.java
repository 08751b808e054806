// Stand-in for com.revmob.ads.banner.RevMobBanner (RevMob SDK): a banner view that loads and
// displays its ad once created (heard on the main looper) and measures as wide as the display
// and 50 dp high.
package com.revmob.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.revmob.RevMobAdsListener;

public class RevMobBanner extends View {
    public RevMobBanner(Context context, final RevMobAdsListener listener) {
        super(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRevMobAdReceived();
                listener.onRevMobAdDisplayed();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(getResources().getDisplayMetrics().widthPixels, Math.round(50 * density));
    }
}
