package com.melvevio.games;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;

/**
 * Calls each listener once its delay has run out, counted by update(delta).
 */
public class Delayer {
    public interface Listener {
        void onDelay();
    }

    private final Array<Listener> listeners = new Array<Listener>();
    private final FloatArray times = new FloatArray();

    public void delay(float seconds, Listener listener) {
        listeners.add(listener);
        times.add(seconds);
    }

    public void update(float delta) {
        // Due calls are taken out before any runs, so a listener may add new delays safely.
        Array<Listener> due = null;
        for (int i = listeners.size - 1; i >= 0; i--) {
            times.items[i] -= delta;
            if (times.items[i] <= 0) {
                if (due == null)
                    due = new Array<Listener>();
                due.insert(0, listeners.removeIndex(i));
                times.removeIndex(i);
            }
        }
        if (due != null)
            for (Listener listener : due)
                listener.onDelay();
    }
}
