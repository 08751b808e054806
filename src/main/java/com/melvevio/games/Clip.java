package com.melvevio.games;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

/**
 * An actor showing one of its atlas frames, centred on its position, and playing sequences of
 * them at a fixed frame rate.
 */
public class Clip extends Actor {
    public interface ClipListener {
        void onComplete();

        void onFrame(int frame);
    }

    private static final float FRAME_TIME = 1 / 24f;

    private final Array<AtlasRegion> regions;
    private final Array<ClipListener> listeners = new Array<ClipListener>();
    private int[] sequence;
    private int index;
    private boolean loop, playing;
    private float time;
    private AtlasRegion current;

    public Clip(Array<AtlasRegion> regions) {
        this.regions = regions;
        if (regions.size > 0) {
            current = regions.first();
            setSize(current.originalWidth, current.originalHeight);
        }
    }

    public void addListener(ClipListener listener) {
        listeners.add(listener);
    }

    /** Plays the frames (indexes into the regions) in order, from the first, once or looping. */
    public void playFrames(int[] frames, boolean loop) {
        sequence = frames;
        this.loop = loop;
        playing = frames.length > 0;
        time = 0;
        index = 0;
        if (playing)
            show(0);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!playing)
            return;
        time += delta;
        while (playing && time >= FRAME_TIME) {
            time -= FRAME_TIME;
            if (index + 1 < sequence.length) {
                show(index + 1);
            } else if (loop) {
                show(0);
            } else {
                playing = false;
                for (ClipListener l : listeners)
                    l.onComplete();
            }
        }
    }

    private void show(int i) {
        index = i;
        int frame = sequence[i];
        current = regions.get(frame);
        for (ClipListener l : listeners)
            l.onFrame(frame);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (current == null)
            return;
        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        float ow = current.originalWidth, oh = current.originalHeight;
        // The packed image sits at its offset inside the original frame, whose centre is the
        // clip's position.
        float x = getX() - ow / 2 + current.offsetX, y = getY() - oh / 2 + current.offsetY;
        batch.draw(current, x, y, getX() - x, getY() - y, current.packedWidth, current.packedHeight,
                getScaleX(), getScaleY(), getRotation());
        batch.setColor(Color.WHITE);
    }
}
