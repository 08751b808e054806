package com.melvevio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Saved values in the libGDX Preferences of the given name. With autoFlush each change is written
 * at once; without it, changes are written by flush().
 */
public class DataManager {
    private final Preferences prefs;
    private final boolean autoFlush;

    public DataManager(String name, boolean autoFlush) {
        prefs = Gdx.app.getPreferences(name);
        this.autoFlush = autoFlush;
    }

    public int getInt(String key, int defValue) {
        return prefs.getInteger(key, defValue);
    }

    public void saveInt(String key, int value) {
        prefs.putInteger(key, value);
        changed();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        prefs.putBoolean(key, value);
        changed();
    }

    public void flush() {
        prefs.flush();
    }

    private void changed() {
        if (autoFlush)
            flush();
    }
}
