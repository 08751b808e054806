/*
 * Base class for runners that move sideways along a floor and move up to the next floor at the
 * screen edge. Facing is stored in the sign of scaleX, where negative means right. Each update
 * moves speed toward maxSpeed or baseSpeed while on the ground, checks whether the runner has
 * passed the world edge it faces, then sets horizontal velocity if enableRun is on.
 */
package com.bravivik.thiefvspolice.levels;

import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.platformerLib.World;
import com.bravivik.thiefvspolice.ThiefVSPolice;

public abstract class Human extends Entity{

    protected float baseSpeed;
    protected float maxSpeed;

    protected float speed;
    protected Floor curFloor;
    private boolean increasingSpeed;
    protected int floorLevel;
    protected boolean enableRun = true;

    protected Level level;

    public Human(Floor curFloor) {
        this.curFloor = curFloor;

        baseSpeed = 250;
        maxSpeed = 400;

        edgeUpdateLimRatio = 1;
        restitution = 0;
        friction = 0;
        speed = baseSpeed;
        setSize(50,70);

        setMoveRight(curFloor.isMoveRight());
    }

    public Floor getFloor() {
        return curFloor;
    }

    @Override
    public void setWorld(World world) {
        super.setWorld(world);
        // Assumes the world is a Level; any other World causes a ClassCastException.
        level = (Level) world;
    }

    public void setMoveRight(boolean b) {
        if (b) {
            setScaleX(-1);
        }else {
            setScaleX(1);
        }
    }

    protected boolean isMoveRight() {
        return getScaleX() < 0;
    }

    @Override
    public void update(float delta) {
        super.update(delta);


        // Speed only changes on the ground, so a jump keeps its take-off speed; at 300 per second,
        // going from 250 to 400 takes 0.5 s.
        if (!isInAir()) {
            if (increasingSpeed) {
                // The clamp applies on the next frame, so speed can go slightly past the limit for
                // one update: 399 plus 300 times 0.016 gives 403.8, which becomes 400 on the next
                // update.
                if (speed >= maxSpeed) {
                    speed = maxSpeed;
                }else {
                    speed += 300 *delta;
                }

            }else {
                if (speed <= baseSpeed) {
                    speed =  baseSpeed;
                }else {
                    speed -= 300*delta;
                }

            }
        }

        // Fully past the right edge, the runner turns left and moves up a floor, matching the
        // alternating direction from Floor.isMoveRight.
        if (isMoveRight()  && getLeft() > world.getWidth()) {
            setMoveRight(false);
            changeFloor();
        }

        if (!isMoveRight() && getRight() < 0) {
            setMoveRight(true);
            changeFloor();
        }

        if (enableRun) {
            if (isMoveRight()) {
                setVX(speed);
            }else {
                setVX(-speed);
            }
        }
    }

    protected void jump() {
        if (!isInAir()) {
            setVY(350);
            ThiefVSPolice.media.playSound("jump.ogg");
        }
    }

    protected void changeFloor() {
        // The current floor must already have a next floor linked.
        curFloor = curFloor.getNext();

        // Puts the runner 2 units above the new floor's top and clears its vertical velocity.
        setY(curFloor.getY() + curFloor.getFloorHeight() + getHeight()/2 + 2);
        setVY(0);
        floorLevel = curFloor.getFloorLevel();
    }

    public void increaseSpeed() {
        // Acceleration can only start on the ground, while decreaseSpeed works at any time.
        if (!isInAir())
            increasingSpeed = true;
    }

    public void decreaseSpeed() {
        increasingSpeed = false;
    }

}
