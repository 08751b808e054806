package com.melvevio;

import com.badlogic.gdx.scenes.scene2d.Event;

/**
 * A scene2d event carrying an int id, fired by dialogs and entities and read by MessageListener.
 */
public class MessageEvent extends Event {
    private final int id;

    public MessageEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
