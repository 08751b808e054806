/*
 * Holds the world's bodies and works out their motion each step. update reads the camera's view
 * edges, then calls update and move for each listed entity near the view. move adds gravity,
 * shifts the entity along x and pushes it out of land sides, then along y and sets it on land
 * tops. A second pass, skipped while paused, hands overlapping entity pairs to onCollide. Lands
 * are kept apart from entities, so they are never stepped or moved.
 */
package com.melvevio.games.platformerLib;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.melvevio.games.StageGame;

/**
 * A StageGame whose main stage holds entities and lands. Each update, the step moves every
 * unpaused entity near the view by its velocity and gravity, lands it on lands or stops it at
 * their sides, then (while the world is not paused) reports overlapping entities to onCollide.
 */
public class World extends StageGame {
    private static final float EPS = 1;

    protected Vector2 gravity = new Vector2();
    /** The main stage's camera. */
    protected OrthographicCamera camera;
    protected CameraController camController;

    /**
     * A SnapshotArray, so that update or onCollide may add or remove entities while the step walks
     * over them.
     */
    private final SnapshotArray<Entity> entities = new SnapshotArray<Entity>(Entity.class);
    private final Array<Entity> lands = new Array<Entity>();
    private boolean paused;

    public World() {
        camera = (OrthographicCamera) getStage().getCamera();
        camController = new CameraController(camera);
    }

    /** Adds the entity to the world and the main stage; one already added comes to the front. */
    public void addEntity(Entity entity) {
        if (entity.world == this && entities.contains(entity, true)) {
            entity.toFront();
            return;
        }
        entities.add(entity);
        entity.setWorld(this);
        addChild(entity);
        // A new entity takes on the world's pause state.
        if (paused)
            entity.pause();
        else
            entity.resume();
    }

    public void removeEntity(Entity entity) {
        entities.removeValue(entity, true);
        entity.remove();
        // With world null, the step skips an entity that is removed part way through it.
        entity.setWorld(null);
    }

    /** A land holds entities up and stops them at its sides; it is never moved. */
    public void addLand(Entity land, boolean addToStage) {
        lands.add(land);
        land.setWorld(this);
        if (addToStage)
            addChild(land);
    }

    public void removeLand(Entity land) {
        lands.removeValue(land, true);
        land.remove();
    }

    /** Called each step for each pair of overlapping entities. */
    public void onCollide(Entity entA, Entity entB, float delta) {
    }

    public void pauseWorld() {
        paused = true;
        for (Entity e : entities)
            e.pause();
    }

    public void resumeWorld() {
        paused = false;
        for (Entity e : entities)
            e.resume();
    }

    @Override
    protected void update(float delta) {
        super.update(delta);
        float left = camController.getLeft(), right = camController.getRight();
        float bottom = camController.getBottom(), top = camController.getTop();

        // Entities added during the step are not in items and wait for the next step.
        Entity[] items = entities.begin();
        for (int i = 0, n = entities.size; i < n; i++) {
            Entity e = items[i];
            if (e.world != this)
                continue;
            e.inView = e.getRight() > left && e.getLeft() < right && e.getTop() > bottom && e.getBottom() < top;
            // Margin beyond the view: with a 480-wide view and ratio 0.5, an entity within 240 of
            // the view's sides is still stepped.
            float mx = (right - left) * e.edgeUpdateLimRatio, my = (top - bottom) * e.edgeUpdateLimRatio;
            if (e.paused || e.getRight() < left - mx || e.getLeft() > right + mx
                    || e.getTop() < bottom - my || e.getBottom() > top + my)
                continue;
            e.update(delta);
            // update may remove or pause the entity, so both are checked again before it moves.
            if (e.world == this && !e.paused)
                move(e, delta);
        }

        if (!paused) {
            for (int i = 0, n = entities.size; i < n; i++) {
                Entity a = items[i];
                // j starts after i, so each pair is reported once, in list order; boxes that only
                // touch at an edge are not reported.
                for (int j = i + 1; j < n; j++) {
                    Entity b = items[j];
                    if (a.world == this && b.world == this && !a.isNoCollision() && !b.isNoCollision()
                            && a.getLeft() < b.getRight() && a.getRight() > b.getLeft()
                            && a.getBottom() < b.getTop() && a.getTop() > b.getBottom())
                        onCollide(a, b, delta);
                }
            }
        }
        entities.end();
    }

    private void move(Entity e, float delta) {
        e.vx += gravity.x * delta;
        e.vy += gravity.y * delta;
        // The edges before the move tell which side of a land the entity came from.
        float left = e.getLeft(), right = e.getRight(), bottom = e.getBottom();
        boolean lands = !e.isNoLandCollision();

        e.moveBy(e.vx * delta, 0);
        if (lands) {
            for (Entity land : this.lands) {
                // A land acts as a wall only when the entity overlaps its height by more than EPS,
                // so an entity standing on its top is not stopped at its side.
                if (e.getBottom() >= land.getTop() - EPS || e.getTop() <= land.getBottom() + EPS)
                    continue;
                // Moving right, the entity was left of the land's left side and is now past it, so
                // it is set flush: land left 100 and width 20 give x 90.
                if (e.vx > 0 && right <= land.getLeft() + EPS && e.getRight() > land.getLeft()) {
                    e.setX(land.getLeft() - e.getWidth() / 2);
                } else if (e.vx < 0 && left >= land.getRight() - EPS && e.getLeft() < land.getRight()) {
                    e.setX(land.getRight() + e.getWidth() / 2);
                } else {
                    continue;
                }
                // The loop goes on, so more than one land may stop the entity in one step.
                e.vx = 0;
                e.hitWall(land);
            }
        }

        e.moveBy(0, e.vy * delta);
        boolean onLand = false;
        if (lands) {
            for (Entity land : this.lands) {
                // Landing needs a fall or rest, and a bottom at or above the top before the move
                // and at or below it after. Under downward gravity a resting entity dips a little
                // each step and is set back here, which keeps it landed.
                if (e.vy <= 0 && bottom >= land.getTop() - EPS && e.getBottom() <= land.getTop()
                        && e.getRight() > land.getLeft() && e.getLeft() < land.getRight()) {
                    onLand = true;
                    e.setY(land.getTop() + e.getHeight() / 2);
                    // Bounce: vy -8 with restitution 0.5 becomes 4.
                    e.vy = -e.vy * e.restitution;
                    e.vx -= e.vx * e.friction;
                    // hitLand fires only on touching down, not on each step of resting.
                    if (e.isInAir()) {
                        e.setInAir(false);
                        e.hitLand(land);
                    }
                    break;
                }
            }
        }
        if (!onLand)
            e.setInAir(true);
    }
}
