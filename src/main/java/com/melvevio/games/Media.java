package com.melvevio.games;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Plays the sounds and musics an AssetManager has loaded from soundFolder and musicFolder, by file
 * name inside the folder. Delayed starts and fades are driven by update(delta). Mute silences
 * sounds and music together; music keeps its place and volume settings while muted.
 */
public class Media {
    private final AssetManager assets;
    private final String soundFolder, musicFolder;
    private final ObjectMap<String, Track> tracks = new ObjectMap<String, Track>();
    private boolean mute;

    /** A music's wanted volume, its fade (volume change per second) and a pending start. */
    private static class Track {
        Music music;
        float volume, target, fadeSpeed, delay;
        boolean pending, loop;
    }

    public Media(AssetManager assets, String soundFolder, String musicFolder) {
        this.assets = assets;
        this.soundFolder = soundFolder;
        this.musicFolder = musicFolder;
    }

    public void playSound(String name) {
        if (!mute)
            assets.get(soundFolder + "/" + name, Sound.class).play();
    }

    public void playMusic(String name) {
        playMusic(name, true, 1, 0);
    }

    /** Starts after delay seconds (at once for 0) at the given volume. */
    public void playMusic(String name, boolean loop, float volume, float delay) {
        Track t = track(name);
        t.loop = loop;
        t.volume = t.target = volume;
        t.fadeSpeed = 0;
        t.delay = delay;
        t.pending = true;
        if (delay <= 0)
            start(t);
    }

    /** Starts now at volume 0 and rises to volume over the given seconds. */
    public void playMusicFadeIn(String name, boolean loop, float volume, float seconds) {
        Track t = track(name);
        t.loop = loop;
        t.volume = 0;
        start(t);
        fade(t, volume, seconds);
    }

    public void stopMusic(String name) {
        Track t = track(name);
        t.pending = false;
        t.fadeSpeed = 0;
        t.music.stop();
    }

    /** Lowers the volume to 0 over the given seconds, then stops; a pending start is dropped. */
    public void stopMusicFadeout(String name, float seconds) {
        Track t = track(name);
        t.pending = false;
        if (t.music.isPlaying())
            fade(t, 0, seconds);
        else
            stopMusic(name);
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        for (Track t : tracks.values())
            apply(t);
    }

    public void update(float delta) {
        for (Track t : tracks.values()) {
            if (t.pending) {
                t.delay -= delta;
                if (t.delay <= 0)
                    start(t);
            }
            if (t.fadeSpeed != 0) {
                t.volume += t.fadeSpeed * delta;
                // A fade that has reached its target ends there, as a fade of no time would.
                if ((t.fadeSpeed > 0) == (t.volume >= t.target))
                    fade(t, t.target, 0);
                else
                    apply(t);
            }
        }
    }

    private Track track(String name) {
        Track t = tracks.get(name);
        if (t == null) {
            t = new Track();
            t.music = assets.get(musicFolder + "/" + name, Music.class);
            tracks.put(name, t);
        }
        return t;
    }

    private void start(Track t) {
        t.pending = false;
        t.music.setLooping(t.loop);
        apply(t);
        t.music.play();
    }

    private void fade(Track t, float target, float seconds) {
        t.target = target;
        if (seconds <= 0 || t.volume == target) {
            t.volume = target;
            t.fadeSpeed = 0;
            apply(t);
            if (target == 0)
                t.music.stop();
        } else {
            t.fadeSpeed = (target - t.volume) / seconds;
        }
    }

    private void apply(Track t) {
        t.music.setVolume(mute ? 0 : t.volume);
    }
}
