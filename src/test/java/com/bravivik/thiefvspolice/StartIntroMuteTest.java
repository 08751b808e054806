/*
 * Runs the game from its first screen to Intro and checks the timed screen changes, Intro's
 * buttons and keys, and that mute is kept across a new start. Each test clears preferences itself.
 * The mute test then reloads them and builds a second game, which shows what a later start reads.
 */
package com.bravivik.thiefvspolice;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** Jobs 1 to 3: the start, Intro's buttons and keys, and mute across a restart. */
public class StartIntroMuteTest {
    private final List<Integer> sent = new ArrayList<Integer>();

    @Test
    public void preloadThenLoginMessageThenIntro() {
        Headless.clearPrefs();
        // The game sends READY first, while Preload is showing.
        ThiefVSPolice game = Headless.newGame(sent);
        assertTrue(game.getScreen() instanceof Preload);
        assertEquals(ThiefVSPolice.READY, (int) sent.get(0));
        // Preload needs both time and loaded assets. After 2.9 s it still shows; 0.2 s later and
        // once loading has finished, a single frame moves on to LoginMessage.
        Headless.seconds(game, 2.9f);
        assertTrue(game.getScreen() instanceof Preload);
        Headless.seconds(game, 0.2f);
        Headless.<AssetManager>field(game, "assetManager").finishLoading();
        Headless.frames(game, 1);
        assertTrue(game.getScreen() instanceof LoginMessage);
        // LoginMessage holds for about four seconds: at 3.9 s it still shows, and at 4.1 s Intro
        // has taken over.
        Headless.seconds(game, 3.9f);
        assertTrue(game.getScreen() instanceof LoginMessage);
        Headless.seconds(game, 0.2f);
        assertTrue(game.getScreen() instanceof Intro);
    }

    @Test
    public void introButtonsAndEscape() {
        Headless.clearPrefs();
        ThiefVSPolice game = Headless.toIntro(sent);
        // Logging out first makes the log-in button visible, so clicking it sends FB_LOGIN.
        game.onFBLogin(false);
        Actor fb = Headless.field(game.getScreen(), "fbBtn");
        Array<Actor> actors = fb.getStage().getActors();
        // background, title, play, mute, Facebook log-in and log-out, leaderboard
        assertEquals(7, actors.size);
        assertTrue(fb.isVisible());
        Headless.click(fb);
        // Index 6 is the leaderboard button, the last in the listed order. The two codes are
        // popped newest first, so LEADERBOARD_SHOW comes off before FB_LOGIN.
        Headless.click(actors.get(6));
        assertEquals(ThiefVSPolice.LEADERBOARD_SHOW, (int) sent.remove(sent.size() - 1));
        assertEquals(ThiefVSPolice.FB_LOGIN, (int) sent.remove(sent.size() - 1));

        // ESC on Intro exits the game: after one frame the application's running flag is false.
        Headless.key(Input.Keys.ESCAPE);
        Headless.frames(game, 1);
        assertFalse(Headless.<Boolean>field(Gdx.app, "running"));

        Headless.click(Headless.field(game.getScreen(), "playBtn"));
        assertTrue(game.getScreen() instanceof com.bravivik.thiefvspolice.levels.Level);
    }

    @Test
    public void muteIsKeptForTheNextStart() {
        Headless.clearPrefs();
        ThiefVSPolice game = Headless.toIntro(sent);
        MuteBtn mute = Headless.field(game.getScreen(), "muteBtn");
        assertFalse(mute.isChecked());
        // One click sets mute both in the saved data and in the shared Media.
        Headless.click(mute);
        assertTrue(ThiefVSPolice.data.isMuted());
        assertTrue(Headless.<Boolean>field(ThiefVSPolice.media, "mute"));
        // Pausing before the reload lets the saved mute reach the next start, where the button
        // starts out checked and Media starts out muted.
        game.pause();

        Headless.reloadPrefs();
        game = Headless.toIntro(sent);
        assertTrue(Headless.<MuteBtn>field(game.getScreen(), "muteBtn").isChecked());
        assertTrue(Headless.<Boolean>field(ThiefVSPolice.media, "mute"));
    }
}
