/*
 * Short-lived hit marker taken from a pool. On each update it counts down its 0.1 second timer;
 * once the timer drops below zero it removes itself from the world and returns to the pool. reset
 * then restores the timer for the next use.
 */
package com.bravivik.thiefvspolice.levels;

import com.badlogic.gdx.utils.Pool;
import com.melvevio.games.platformerLib.Entity;
import com.bravivik.thiefvspolice.ThiefVSPolice;

public class Hit extends Entity implements Pool.Poolable {
    private Pool<Hit> pool;
    private float time;

    public Hit(Pool<Hit> pool) {
        this.pool = pool;
        setImage(ThiefVSPolice.createImage("hit"));
        reset();
    }

    @Override
    public void update(float delta) {
        time -= delta;

        if (time<0) {
            world.removeEntity(this);
            // Leaving the world before being freed means a pooled instance is no longer updated.
            pool.free(this);
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void reset() {
        time = 0.1f;
    }
}
