/*
 * Checks AdmobBanner and RevmobBanner inside a RelativeLayout set as the activity's content view
 * under Robolectric. Each banner adds its container to main when it is built, so getChildAt(i)
 * finds the container of the i-th banner built in a test. The checks read each container's
 * visibility and the listener's show and hide events, with sizes in whole numbers.
 */
package com.bravivik.thiefvspolice.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    private Activity activity;
    private RelativeLayout main;
    private final StringBuilder events = new StringBuilder();
    private final Banner.Listener listener = new Banner.Listener() {
        // Sizes are cast to int, so the log reads like show 320x50.
        public void onShow(float width, float height) { events.append("show " + (int) width + "x" + (int) height + " "); }
        public void onHide() { events.append("hide "); }
    };

    @Before
    public void setUp() {
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
                new Class[]{Application.class}, (p, m, a) -> null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        main = new RelativeLayout(activity);
        // The content view that the banners add their containers to.
        activity.setContentView(main);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void admobBannerShowsOnceLoadedAndAskedWithTheDisplaySize() {
        // After idle the banner has loaded but stays GONE until show is called. show and hide then
        // switch the container between VISIBLE and GONE.
        AdmobBanner banner = new AdmobBanner(activity, main, Banner.POSITION_TOP_CENTER, "app", "unit", "device");
        banner.setListener(listener);
        View container = main.getChildAt(0);
        idle();
        assertEquals(View.GONE, container.getVisibility());
        banner.show();
        assertEquals(View.VISIBLE, container.getVisibility());
        banner.hide();
        assertEquals(View.GONE, container.getVisibility());
        // Asked before loaded: shown by the load.
        AdmobBanner early = new AdmobBanner(activity, main, Banner.POSITION_BOTTOM_CENTER, "app", "unit", null);
        early.setListener(listener);
        early.show();
        // Child 1 holds this banner's container, because the first banner took child 0.
        assertEquals(View.GONE, main.getChildAt(1).getVisibility());
        idle();
        assertEquals(View.VISIBLE, main.getChildAt(1).getVisibility());
        // Robolectric's default display: 320x470 dp at mdpi, so a 50 dp smart banner.
        assertEquals("show 320x50 hide show 320x50 ", events.toString());
    }

    @Test
    public void revmobBannerHidesUntilAskedThenReportsItsMeasuredSize() {
        RevMob revmob = RevMob.startWithListener(activity, new RevMobAdsListener() {}, "id");
        // -2 by -2 is WRAP_CONTENT in both directions.
        RevmobBanner banner = new RevmobBanner(activity, main, new RelativeLayout.LayoutParams(-2, -2), revmob);
        banner.setListener(listener);
        View container = main.getChildAt(0);
        idle();
        assertEquals(View.GONE, container.getVisibility());
        banner.show();
        idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        banner.hide();
        // The first hide comes before show is called. show first reports 0x0, then 320x50 after
        // the looper runs, and the last hide comes from hide().
        assertEquals("hide show 0x0 show 320x50 hide ", events.toString());
    }
}
