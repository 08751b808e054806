/*
 * Checks World with boxes that log their land and wall hits, stepped 60 times a second under a
 * gravity of -1000. Positions are centres. setUp starts the headless backend and adds a 400-wide,
 * 20-high floor centred at (240, 10), so its top is at 20. Each test then adds boxes and checks
 * landing, stopping at a wall, collision reports and draw order.
 */
package com.melvevio.games.platformerLib;

import static org.junit.Assert.*;

import com.bravivik.thiefvspolice.Headless;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;

public class WorldTest {
    private final List<String> log = new ArrayList<String>();
    private World world;
    private Entity land;

    /**
     * A box logs name land or name wall when it hits a land entity.
     */
    private Entity box(final String name, float x, float y, float w, float h) {
        Entity e = new Entity() {
            protected void hitLand(Entity l) { log.add(name + " land"); }
            protected void hitWall(Entity l) { log.add(name + " wall"); }
        };
        e.setSize(w, h);
        e.setPosition(x, y);
        return e;
    }

    private void steps(int n) {
        for (int i = 0; i < n; i++)
            world.update(1 / 60f);
    }

    @Before
    public void setUp() {
        Headless.start();
        world = new World() {
            // Logs each collision the world reports between two entities.
            public void onCollide(Entity a, Entity b, float delta) { log.add("collide"); }
        };
        world.gravity.y = -1000;
        land = box("floor", 240, 10, 400, 20);
        world.addLand(land, true);
    }

    @Test
    public void fallsLandsOnceAndLeavesOnJump() {
        Entity e = box("e", 100, 100, 20, 20);
        world.addEntity(e);
        steps(1);
        assertTrue(e.isInAir());
        // Sixty steps is one second, enough to fall the 70 units from 100 to 30, where a 20-high
        // box rests on the top at 20. The landing is logged exactly once.
        steps(60);
        assertEquals(30, e.getY(), 0.01f);
        assertFalse(e.isInAir());
        assertEquals("[e land]", log.toString());
        e.setVY(300);
        steps(1);
        assertTrue(e.isInAir());
    }

    @Test
    public void stopsAtSideOfLand() {
        Entity wall = box("wall", 300, 60, 20, 80);
        world.addLand(wall, false);
        // At 600 per second the box would pass x 290 within ten steps. Instead its right edge
        // stops on the wall's left side, 300 - 10.
        Entity e = box("e", 250, 30, 20, 20);
        world.addEntity(e);
        e.setVX(600);
        steps(10);
        assertEquals(290, e.getRight(), 0.01f);
        assertTrue(log.contains("e wall"));
    }

    @Test
    public void collidesUnlessNoCollision() {
        // The boxes are 10 apart and 20 wide, so they overlap from the start.
        Entity a = box("a", 100, 30, 20, 20), b = box("b", 110, 30, 20, 20);
        world.addEntity(a);
        world.addEntity(b);
        b.setNoCollision(true);
        steps(1);
        assertFalse(log.contains("collide"));
        b.setNoCollision(false);
        steps(1);
        assertTrue(log.contains("collide"));
    }

    @Test
    public void addingAgainBringsToFront() {
        Entity a = box("a", 100, 30, 20, 20), b = box("b", 150, 30, 20, 20);
        world.addEntity(a);
        world.addEntity(b);
        // Adding a again moves it to the end of its parent's children, so it is drawn last.
        // Removing it detaches it from the stage.
        world.addEntity(a);
        assertSame(a, b.getParent().getChildren().peek());
        world.removeEntity(a);
        assertNull(a.getStage());
    }
}
