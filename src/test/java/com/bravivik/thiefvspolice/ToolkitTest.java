/*
 * Tests the toolkit classes directly. DataManager: its defaults and when saved values reach
 * storage. Delayer: its timing, including a call that schedules another call and a level paused
 * behind its instruction dialog. Media: its fades, mute and delayed start. Media runs against an
 * AssetManager filled with proxies from fake, which record each call into a map the test reads
 * back, so no audio device is involved.
 */
package com.bravivik.thiefvspolice;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.bravivik.thiefvspolice.levels.Level;
import com.melvevio.DataManager;
import com.melvevio.games.Delayer;
import com.melvevio.games.Media;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

/** The rules of DataManager, Delayer and Media. */
public class ToolkitTest {

    @Test
    public void dataManagerValuesDefaultsAndFlush() {
        Headless.clearPrefs();
        // The second argument decides when saves are written. With false a save waits for flush();
        // with true each save is written at once, as the reloads below show.
        DataManager data = new DataManager("t", false);
        assertEquals(7, data.getInt("n", 7));
        assertTrue(data.getBoolean("b", true));
        data.saveInt("n", 3);
        Headless.reloadPrefs();
        // The 3 saved without a flush is lost by the reload, so the default 7 comes back.
        assertEquals(7, new DataManager("t", false).getInt("n", 7)); // not flushed
        data = new DataManager("t", false);
        data.saveInt("n", 4);
        data.flush();
        new DataManager("u", true).saveInt("n", 5); // flushed at once
        Headless.reloadPrefs();
        assertEquals(4, new DataManager("t", false).getInt("n", 7));
        assertEquals(5, new DataManager("u", false).getInt("n", 7));
    }

    @Test
    public void delayerFiresOnTimeEvenWhileTheWorldIsPaused() {
        List<String> calls = new ArrayList<String>();
        Delayer delayer = new Delayer();
        // Call b is only scheduled when the 1 s call runs, during the update that reaches 1.1 s.
        // So after 0.4 + 0.2 + 0.5 s only a (due at 0.5 s) has fired, and b fires on the following
        // 0.5 s update.
        delayer.delay(1, () -> delayer.delay(0.5f, () -> calls.add("b")));
        delayer.delay(0.5f, () -> calls.add("a"));
        delayer.update(0.4f);
        assertTrue(calls.isEmpty());
        delayer.update(0.2f);
        delayer.update(0.5f);
        assertEquals(List.of("a"), calls);
        delayer.update(0.5f);
        assertEquals(List.of("a", "b"), calls);

        // The first play shows the instruction dialog with the world paused.
        Headless.clearPrefs();
        ThiefVSPolice game = Headless.toIntro(new ArrayList<Integer>());
        Headless.click(Headless.field(game.getScreen(), "playBtn"));
        ((Level) game.getScreen()).delayCall(0.5f, () -> calls.add("c"));
        Headless.seconds(game, 0.45f);
        assertEquals(2, calls.size());
        Headless.seconds(game, 0.1f);
        assertEquals("c", calls.get(2));
    }

    /** A Music or Sound that keeps what it is told: "playing", "Volume", "Looping", "plays". */
    private static <T> T fake(Class<T> type, Map<String, Object> state) {
        // Every method goes to one handler. play counts plays and sets playing to true; stop sets
        // playing to false; any setX stores its first argument under X; isPlaying reads playing
        // back, and it is false if never set.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> {
            String name = m.getName();
            if (name.equals("play"))
                state.merge("plays", 1, (x, y) -> (Integer) x + 1);
            if (name.equals("play") || name.equals("stop"))
                state.put("playing", name.equals("play"));
            else if (name.startsWith("set"))
                state.put(name.substring(3), a[0]);
            else if (name.equals("isPlaying"))
                return state.getOrDefault("playing", false);
            // Sound.play returns a long id, so methods returning long get 0L. Every other method
            // gets null.
            return m.getReturnType() == long.class ? 0L : null;
        }));
    }

    @Test
    public void mediaMuteDelaysAndFades() {
        Map<String, Object> music = new HashMap<String, Object>(), sound = new HashMap<String, Object>();
        // The fakes are stored under the folder-prefixed names, while Media is given only the
        // folder names and asked for the bare file names.
        Media media = new Media(new AssetManager() {{
            addAsset("musics/m.ogg", Music.class, fake(Music.class, music));
            addAsset("sounds/s.ogg", Sound.class, fake(Sound.class, sound));
        }}, "sounds", "musics");

        // Fades in from 0 to 0.8 over 0.5 s, so after 0.25 s the volume is 0.4.
        media.playMusicFadeIn("m.ogg", true, 0.8f, 0.5f);
        assertEquals(true, music.get("playing"));
        assertEquals(true, music.get("Looping"));
        assertEquals(0f, music.get("Volume"));
        media.update(0.25f);
        assertEquals(0.4f, (Float) music.get("Volume"), 1e-4);
        // Mute sets the volume to 0 at once, drops the sound played while muted, and keeps the
        // fade at 0 through the updates. Unmuting restores the target volume of 0.8.
        media.setMute(true);
        assertEquals(0f, music.get("Volume"));
        media.playSound("s.ogg");
        assertNull(sound.get("plays"));
        media.update(0.5f);
        assertEquals(0f, music.get("Volume"));
        media.setMute(false);
        assertEquals(0.8f, music.get("Volume"));
        media.playSound("s.ogg");
        assertEquals(1, sound.get("plays"));

        // Fades out from 0.8 over 1 s: 0.4 at the halfway point, and stopped once 1.1 s have
        // passed.
        media.stopMusicFadeout("m.ogg", 1);
        media.update(0.5f);
        assertEquals(0.4f, (Float) music.get("Volume"), 1e-4);
        media.update(0.6f);
        assertEquals(false, music.get("playing"));

        // The last argument delays the start by 2 s. The music is not playing at 1.9 s, and at 2.1
        // s it plays with the given looping and volume.
        media.playMusic("m.ogg", false, 0.5f, 2);
        media.update(1.9f);
        assertEquals(false, music.get("playing"));
        media.update(0.2f);
        assertEquals(true, music.get("playing"));
        assertEquals(false, music.get("Looping"));
        assertEquals(0.5f, music.get("Volume"));
    }
}
