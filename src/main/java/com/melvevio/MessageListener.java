package com.melvevio;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;

/**
 * Hands each MessageEvent to receivedMessage with the id and the actor that fired it; other events
 * pass by unhandled.
 */
public abstract class MessageListener implements EventListener {

    @Override
    public boolean handle(Event event) {
        if (!(event instanceof MessageEvent))
            return false;
        receivedMessage(((MessageEvent) event).getId(), event.getTarget());
        return true;
    }

    protected abstract void receivedMessage(int id, Actor actor);
}
