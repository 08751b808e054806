/*
 * Robolectric tests of Google's Play Games sign-in, leaderboard and saved-game flows against the
 * Play services stubs. Each test drives Google through its public calls and onActivityResult. It
 * then checks the Google.Callback events collected in events, the libGDX log, and the scores and
 * snapshots the stubs store. Stub results and posted AsyncTask results arrive only when idle()
 * drains the main looper.
 */
package com.melvevio.google;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.bravivik.thiefvspolice.Headless;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GoogleTest {
    /**
     * The tests hand results to onActivityResult under these codes, so they must equal the codes
     * Google uses.
     */
    private static final int REQUEST_CODE = 1154, RC_SAVED_GAMES = 9009;
    private Activity activity;
    private ShadowActivity shadowActivity;
    private final StringBuilder events = new StringBuilder();
    private final StringBuilder log = new StringBuilder();
    private final Google.Callback callback = new Google.Callback() {
        public void onSignIn() { events.append("signIn "); }
        public void onSignInCanceled() { events.append("canceled "); }
        public void onSignOut() { events.append("signOut "); }
        public void onLoadGame() { events.append("load "); }
    };

    @Before
    public void setUp() {
        // Every Application call but log returns null. log appends its message argument and a
        // newline.
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class[]{Application.class},
                (p, m, a) -> m.getName().equals("log") ? log.append(a[1]).append('\n') : null);
        // AsyncTasks run at once; onPostExecute is posted.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowActivity = shadowOf(activity);
    }

    /**
     * Runs all that is posted to the main looper, such as connect results and onPostExecute.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** First connect of the app: the sign-in screen opens; its OK reconnects. */
    private Google signIn(Google google) {
        // This first connect fails, since the stub account is not signed in. Starting its
        // resolution signs the account in, so after the OK result Google's reconnect succeeds.
        google.connect();
        idle();
        assertEquals(REQUEST_CODE, shadowActivity.getNextStartedActivityForResult().requestCode);
        assertTrue(google.onActivityResult(REQUEST_CODE, Activity.RESULT_OK, null));
        idle();
        return google;
    }

    /** The best score that the Play Games stand-in keeps for the leaderboard. */
    private static Long best(String board) {
        return Headless.<Map<String, Long>>field(Games.Leaderboards, "bestScores").get(board);
    }

    private static byte[] stored(String name) throws Exception {
        Snapshots.OpenSnapshotResult open = Games.Snapshots.open(null, name, false).await();
        return open.getStatus().isSuccess() ? open.getSnapshot().getSnapshotContents().readFully() : null;
    }

    @Test
    public void signInResults() {
        Google google = signIn(new Google(activity, "board", callback));
        // A canceled screen gives canceled and RESULT_RECONNECT_REQUIRED gives signOut. The next
        // connect signs in again, because the stub account stays signed in.
        google.onActivityResult(REQUEST_CODE, Activity.RESULT_CANCELED, null);
        google.onActivityResult(REQUEST_CODE, GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, null);
        google.connect();
        idle();
        assertEquals("signIn canceled signOut signIn ", events.toString());
        // The saved progress is looked for on the first connect only.
        assertEquals(2, log.toString().split("Check first").length);
    }

    @Test
    public void leaderboardSignsInFirstAndNeverGetsZero() {
        // bestScores is static in the stub, so a fresh board name keeps the scores of other tests
        // out of this one.
        String board = "board-" + System.nanoTime();
        Google google = new Google(activity, board, callback);
        google.showLeaderboard();
        idle();
        assertTrue(google.onActivityResult(REQUEST_CODE, Activity.RESULT_OK, null));
        idle();
        // Signed in, the leaderboard opens; closing it is no sign-in cancel, signing out in it is heard.
        google.onActivityResult(shadowActivity.getNextStartedActivityForResult().requestCode, Activity.RESULT_CANCELED, null);
        // A score of 0 is not submitted at all, so the board has no entry rather than 0.
        google.uploadScore(0);
        assertNull(best(board));
        // Once signed in, showLeaderboard(700) also submits the score, and the stub keeps the
        // highest.
        google.showLeaderboard(700);
        assertEquals(700L, (long) best(board));
        google.onActivityResult(shadowActivity.getNextStartedActivityForResult().requestCode,
                GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, null);
        assertEquals("signIn signOut ", events.toString());
    }

    @Test
    public void savedGamesWriteAndLoadBack() throws Exception {
        Google fresh = signIn(new Google(activity, "board", callback));
        // The first save of a fresh game writes an empty byte array under a name Google makes
        // itself.
        fresh.saveGame();
        idle();
        String name = (String) Headless.field(fresh, "mCurrentSaveName");
        assertArrayEquals(new byte[0], stored(name));

        byte[] data = {1, 2, 3};
        Snapshot other = Games.Snapshots.open(null, "picked", true).await().getSnapshot();
        other.getSnapshotContents().writeBytes(data);
        Games.Snapshots.commitAndClose(null, other, new SnapshotMetadataChange.Builder().build());
        // This second Google connects without a sign-in screen, since the stub account stays
        // signed in.
        Google google = new Google(activity, "board", callback);
        google.connect();
        idle();
        events.setLength(0);
        // onActivityResult returns true for a sign-in OK but false for this saved-games result.
        assertFalse(google.onActivityResult(RC_SAVED_GAMES, Activity.RESULT_OK,
                new Intent().putExtra(Snapshots.EXTRA_SNAPSHOT_METADATA, new SnapshotMetadata("picked"))));
        idle();
        assertEquals("load ", events.toString());
        assertArrayEquals(data, (byte[]) Headless.field(google, "mSaveGameData"));
        // The loaded snapshot is closed again, so the stub's opened set no longer holds its name.
        assertFalse(Headless.<Set<String>>field(Games.Snapshots, "opened").contains("picked"));
        // Another device overwrites it; the next saveGame writes the loaded data under the same name.
        other.getSnapshotContents().writeBytes(new byte[]{9});
        Games.Snapshots.commitAndClose(null, other, new SnapshotMetadataChange.Builder().build());
        // Saving after the overwrite keeps the picked name and writes the loaded {1, 2, 3} over
        // the {9}.
        google.saveGame();
        idle();
        assertEquals("picked", Headless.field(google, "mCurrentSaveName"));
        assertArrayEquals(data, stored("picked"));

        // Asking for a new save switches to a fresh name and writes the current data there.
        google.onActivityResult(RC_SAVED_GAMES, Activity.RESULT_OK, new Intent().putExtra(Snapshots.EXTRA_SNAPSHOT_NEW, true));
        idle();
        String created = (String) Headless.field(google, "mCurrentSaveName");
        assertNotEquals("picked", created);
        assertArrayEquals(data, stored(created));
    }

    @Test
    public void signedOutSaveDoesNothing() {
        Google google = new Google(activity, "board", callback);
        // Never connected, saveGame picks no name, so mCurrentSaveName stays empty.
        google.saveGame();
        idle();
        assertEquals("", Headless.field(google, "mCurrentSaveName"));
    }
}
