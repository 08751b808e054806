package com.melvevio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Saved values in the libGDX Preferences of the given name. With autoFlush each change is written
 * at once; without it, changes are written by flush(). Either way a value reads back as soon as it
 * is set (Android's Preferences alone show only what was flushed).
 */
public class DataManager {
    private final Preferences prefs;
    private final boolean autoFlush;
    private final ObjectMap<String, Object> unflushed = new ObjectMap<String, Object>();

    public DataManager(String name, boolean autoFlush) {
        prefs = Gdx.app.getPreferences(name);
        this.autoFlush = autoFlush;
    }

    public int getInt(String key, int defValue) {
        Object value = unflushed.get(key);
        return value != null ? (Integer) value : prefs.getInteger(key, defValue);
    }

    public void saveInt(String key, int value) {
        prefs.putInteger(key, value);
        changed(key, value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        Object value = unflushed.get(key);
        return value != null ? (Boolean) value : prefs.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        prefs.putBoolean(key, value);
        changed(key, value);
    }

    public void flush() {
        prefs.flush();
        unflushed.clear();
    }

    private void changed(String key, Object value) {
        unflushed.put(key, value);
        if (autoFlush)
            flush();
    }
}
