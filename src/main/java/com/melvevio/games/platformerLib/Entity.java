package com.melvevio.games.platformerLib;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.melvevio.MessageEvent;

/**
 * A body of a World, placed by its centre: getX/getY are the centre of its width x height box.
 * Its image or clip is drawn at the centre, moved by contentOffsetY; a negative scaleX mirrors it
 * and the colour's alpha fades it. The World moves it by its velocity and gravity each step.
 */
public class Entity extends Group {
    /** Moves the drawn image or clip up (or down) from the centre. */
    public float contentOffsetY;
    /** The entity is stepped only while within this many view sizes of the camera's view. */
    public float edgeUpdateLimRatio = 0.5f;
    /** Share of the falling speed kept, upward, when landing. */
    public float restitution;
    /** Share of the horizontal speed lost each step on a land. */
    public float friction;
    /** Whether the box overlaps the camera's view, as of the last step. */
    public boolean inView;
    protected World world;

    float vx, vy;
    boolean paused;
    private boolean inAir, noLandCollision, noCollision;
    private Actor image, clip;

    public void setWorld(World world) {
        this.world = world;
    }

    public void setImage(Actor image) {
        if (this.image != null)
            this.image.remove();
        this.image = image;
        if (image != null)
            addActor(image);
    }

    /** A Clip or a SpriterClip (each draws centred on its position); null removes it. */
    public void setClip(Actor clip) {
        if (this.clip != null)
            this.clip.remove();
        this.clip = clip;
        if (clip != null)
            addActor(clip);
    }

    public void setVX(float vx) {
        this.vx = vx;
    }

    public void setVY(float vy) {
        this.vy = vy;
    }

    public void setV(float vx, float vy) {
        this.vx = vx;
        this.vy = vy;
    }

    public boolean isInAir() {
        return inAir;
    }

    public void setInAir(boolean inAir) {
        this.inAir = inAir;
    }

    /** Lands do not hold or stop the entity. */
    public void setNoLandCollision(boolean noLandCollision) {
        this.noLandCollision = noLandCollision;
    }

    public boolean isNoLandCollision() {
        return noLandCollision;
    }

    /** The world reports no collision of the entity with other entities. */
    public void setNoCollision(boolean noCollision) {
        this.noCollision = noCollision;
    }

    boolean isNoCollision() {
        return noCollision;
    }

    public float getLeft() {
        return getX() - getWidth() / 2;
    }

    @Override
    public float getRight() {
        return getX() + getWidth() / 2;
    }

    public float getBottom() {
        return getY() - getHeight() / 2;
    }

    @Override
    public float getTop() {
        return getY() + getHeight() / 2;
    }

    public boolean isPointInside(float x, float y) {
        return x >= getLeft() && x <= getRight() && y >= getBottom() && y <= getTop();
    }

    public void fireEvent(int id) {
        fire(new MessageEvent(id));
    }

    /** Called when the entity comes down on a land. */
    protected void hitLand(Entity land) {
    }

    /** Called when the entity is stopped at a land's side. */
    protected void hitWall(Entity land) {
    }

    /** Called by the world each step, before it moves the entity. */
    public void update(float delta) {
    }

    /** Called when the world pauses: the entity stops (no step, no animation) until it resumes. */
    public void pause() {
        paused = true;
    }

    void resume() {
        paused = false;
    }

    @Override
    public void act(float delta) {
        if (!paused)
            super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The local origin is the centre, so scaleX mirrors about it.
        if (image != null)
            image.setPosition(-image.getWidth() / 2, -image.getHeight() / 2 + contentOffsetY);
        if (clip != null)
            clip.setPosition(0, contentOffsetY);
        super.draw(batch, parentAlpha);
    }
}
