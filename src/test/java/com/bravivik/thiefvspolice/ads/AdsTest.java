/*
 * Runs the interstitial and rewarded ad wrappers under Robolectric, with Gdx.app set to a proxy
 * that answers null to every call. Listener and callback events are appended to strings as words.
 * idle() runs the tasks queued on the main looper, so loads, shows and closes posted there have
 * finished before each check.
 */
package com.bravivik.thiefvspolice.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.AdRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Activity activity;
    private final StringBuilder events = new StringBuilder();
    private final FullAds.Listener listener = new FullAds.Listener() {
        public void onClosed() { events.append("closed "); }
        public void onFailed() { events.append("failed "); }
        public void onCached() { events.append("cached "); }
    };

    @Before
    public void setUp() {
        // Each Application method returns null; the only point is that Gdx.app is not null.
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
                new Class[]{Application.class}, (p, m, a) -> null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Not shown before a load; once loaded it shows, is used up and reloads after its close. */
    private String showLoadShowReload(FullAds ads) {
        // isAdsCached is read right after show and before idle, so the test sees the ad as used up
        // before the reload runs. The return value is the event log up to that point.
        ads.setListener(listener);
        ads.show();
        idle();
        assertFalse(ads.isAdsCached());
        ads.setAutoLoad(true);
        idle();
        assertTrue(ads.isAdsCached());
        ads.show();
        assertFalse(ads.isAdsCached());
        idle();
        assertTrue(ads.isAdsCached());
        return events.toString();
    }

    @Test
    public void interstitialsShowWhenLoadedAndReloadAfterClose() {
        // AdMob and FB report only the close. RevMob also reports each ad it caches.
        assertEquals("closed ", showLoadShowReload(new AdmobAds(activity, "app", "unit", "device")));
        events.setLength(0);
        assertEquals("closed ", showLoadShowReload(new FBAds(activity, "placement")));
        events.setLength(0);
        // RevMob loads once its session has started.
        assertEquals("cached closed cached ", showLoadShowReload(new RevmobAds(activity, "id")));
    }

    @Test
    public void adsWithoutAutoLoadOrDestroyedStayQuiet() {
        // Without autoLoad nothing is loaded, so the later show has nothing to display.
        AdmobAds once = new AdmobAds(activity, "app", "unit", null);
        once.setListener(listener);
        once.setAutoLoad(false);
        idle();
        once.show();
        idle();
        assertFalse(once.isAdsCached());

        AdmobAds destroyed = new AdmobAds(activity, "app", "unit", null);
        destroyed.setListener(listener);
        destroyed.setAutoLoad(true);
        idle();
        // A destroyed ad neither shows nor reloads. The single closed event is all that the two
        // ads report across these steps.
        destroyed.onDestroy();
        destroyed.show();
        idle();
        assertFalse(destroyed.isAdsCached());
        assertEquals("closed ", events.toString());
    }

    @Test
    public void rewardedVideoRewardsThroughCallbackAndReloadsOnce() {
        final StringBuilder calls = new StringBuilder();
        AdmobRewardedAds ads = new AdmobRewardedAds(activity, "app", "unit", new AdRequest.Builder().build());
        ads.setCallback(new RewardedAds.Callback() {
            public void onLoaded() { calls.append("loaded "); }
            public void onFailed() { calls.append("failed "); }
            public void onCanceled() { calls.append("canceled "); }
            public void onRewarded() { calls.append("rewarded "); }
        });
        // The show before loading reports nothing. The later show gives the reward and then one
        // reload, so loaded appears twice and neither cancel nor fail appears.
        ads.show();
        ads.setAutoLoad(true);
        idle();
        assertTrue(ads.isLoaded());
        ads.show();
        idle();
        assertEquals("loaded rewarded loaded ", calls.toString());
        assertTrue(ads.isLoaded());
    }
}
