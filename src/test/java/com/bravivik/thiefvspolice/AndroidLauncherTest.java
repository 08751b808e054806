/*
 * Runs the Android launcher activity under Robolectric. For each message code the game can send,
 * it checks that the matching platform action happens. A code is sent, the main looper is drained,
 * and then the calls the launcher posted back to the game are run. routesEveryMessage runs in one
 * sequence because later steps depend on earlier state such as the saved score, the login and the
 * synced pickles.
 */
package com.bravivik.thiefvspolice;

import static com.bravivik.thiefvspolice.ThiefVSPolice.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.bravivik.thiefvspolice.levels.Level;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
    private AndroidLauncher launcher;
    private ViewGroup layout;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume.
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        // Runs what the launcher posted to the main looper while it was starting.
        shadowOf(Looper.getMainLooper()).idle();
        // The first child under the content frame is the launcher's layout: the game view first,
        // then the banner's holder.
        layout = (ViewGroup) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
    }

    private int send(int what) {
        launcher.sendMessage(what);
        shadowOf(Looper.getMainLooper()).idle();
        // runs the calls posted to the game, as its render thread would
        Array<Runnable> posted = launcher.getRunnables();
        // Counted before running, so the result is how many game calls the message itself posted.
        int count = posted.size;
        while (posted.size > 0)
            posted.removeIndex(0).run();
        return count;
    }

    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
    }

    @Test
    public void startsWithGameViewAndBanner() {
        assertSame(launcher, Gdx.app);
        assertTrue(layout.getChildAt(0) instanceof GLSurfaceView);
        assertTrue(((ViewGroup) layout.getChildAt(1)).getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, layout.getChildAt(1).getVisibility());
    }

    @Test
    public void routesEveryMessage() throws Exception {
        // A fresh Data holding score 2000 and 4 collected pickles is flushed; later steps check
        // that these numbers reach the leaderboard, the share and the sync.
        data = new Data();
        data.saveHiScore(2000);
        data.setCollectedPickles(4);
        data.flush();
        View banner = layout.getChildAt(1);

        send(SHOW_BANNER);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Showing the banner must push the level down by a top padding, and hiding it must reset
        // the padding to 0.
        assertTrue(Level.topPadding > 0);
        send(HIDE_BANNER);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, Level.topPadding);

        send(SHOW_ADS);
        assertTrue(logged("AdmobAds", "onAdClosed "));
        assertTrue(videoLoaded);
        assertEquals(1, send(REWARDED_ADS)); // gotReward

        send(LEADERBOARD_SEND_SCORE);
        assertTrue(logged("Google", "uploadScore = 2000"));
        send(LEADERBOARD_SHOW);
        ShadowActivity shadow = shadowOf(launcher);
        // Without sign-in, showing the leaderboard starts a sign-in for result; cancelling it must
        // be logged.
        Intent signIn = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertTrue(logged("Google", "canceled, user deny to login"));

        send(READY);
        assertTrue(fbHasChecked);
        assertFalse(fbIsLogin);
        // Before the Facebook login, sync only posts a callback and syncs nothing.
        assertEquals(1, send(AMAZON_SYNC)); // introShowSyncInfo
        assertEquals(0, launcher.pickleSync.synced);
        send(FB_LOGIN);
        assertTrue(fbIsLogin);
        assertFalse(fbId.isEmpty() || fbName.isEmpty() || fbEmail.isEmpty());
        // After login, the share text carries the saved score and sync consumes all 4 pickles.
        send(FB_SHARE);
        assertTrue(launcher.facebook.lastShared.contains("2000"));
        send(AMAZON_SYNC);
        assertEquals(4, launcher.pickleSync.synced);
        assertEquals(4, data.getConsumedPickles());
        send(FB_LOGOUT);
        assertFalse(fbIsLogin);
        assertEquals("", fbName);
        // After logout one more pickle is collected; logging in with sync must then report 5.
        data.setCollectedPickles(5);
        data.flush();
        send(FB_LOGIN_SYNC);
        assertTrue(fbIsLogin);
        assertEquals(5, launcher.pickleSync.synced);

        send(CLAIM_REWARD);
        assertTrue(logged("ThiefVSPolice", "onClaimReward"));

        assertEquals(1, send(CHECK_PERMISSION)); // onPermissionOK, with no permission asked
        assertNull(shadow.getLastRequestedPermission());

        // Writes the reward card and registers its provider, so that the mail's stream Uri can be
        // read back.
        Gdx.files.external(REWARD_PATH).writeString("card", false);
        Robolectric.setupContentProvider(RewardProvider.class, RewardProvider.URI.getAuthority());
        assertEquals(1, send(SEND_DATA)); // emailSent
        // The started intent carries the mail in EXTRA_INTENT, as a chooser does, and its stream
        // must yield the card's text.
        Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        Scanner card = new Scanner(launcher.getContentResolver().openInputStream(mail.getParcelableExtra(Intent.EXTRA_STREAM)));
        assertEquals("card", card.next());
    }
}
