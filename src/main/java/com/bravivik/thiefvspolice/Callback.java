/*
 * Single-method hook through which a screen passes an integer message code outward.
 */
package com.bravivik.thiefvspolice;

public interface Callback {
    public void sendMessage(int what);
}
