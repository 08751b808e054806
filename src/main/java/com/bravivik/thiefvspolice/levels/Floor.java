/*
 * Builds one storey of the level: a floor land entity, a ceiling strip, a random background, some
 * obstacles and at most one door, all added to the Level. Each Floor creates its images once and
 * is then reused. init positions the floor at a height and adds its parts; reset removes them and
 * clears the stored obstacle positions. Floors are chained through next and prev, and the run
 * direction alternates with the floor number. Obstacle x positions are kept in obstaclesX so later
 * obstacles stay spaced apart and the door avoids them.
 */
package com.bravivik.thiefvspolice.levels;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.games.platformerLib.Entity;
import com.bravivik.thiefvspolice.ThiefVSPolice;

public class Floor implements Pool.Poolable{
    /**
     * Static, so two floors built one after another never share a background, whichever instances
     * they are.
     */
    private static int lastBgId = -1;
    /**
     * Keeps the entry end of a floor free of obstacles: on right-moving floors obstacles start at
     * least 120 from the left, and on left-moving floors they stop 120 short of the right edge.
     */
    private float spaceBefore = 120;
    private int floorLevel;
    private final Entity floor;
    private final Image ceil;
    private float y,height;
    private final Image bgs[];
    private final Image doors[];
    private int bgId;

    private Image bg;

    private final Level level;

    private Floor next,prev;
    private Image door;

    private Array<Integer> obstaclesX = new Array<>();
    private float width;

    public float getFloorHeight() {
        return floor.getHeight();
    }

    public int getFloorLevel() {
        return floorLevel;
    }

    public boolean isMoveRight () {
        // Even floors run right and odd floors run left, so floor 4 goes right and floor 5 goes
        // left.
        return floorLevel%2 == 0;
    }

    public Floor(Level level,float width) {
        this.level = level;
        this.width = width;

        NinePatch landPatch = new NinePatch(ThiefVSPolice.getRegion("floor"),2,2,2,2);
        Image landImage = new Image(landPatch);
        landImage.setWidth(800+width);

        floor = new Entity();
        floor.setSize(landImage.getWidth(),landImage.getHeight());
        floor.setImage(landImage);
        floor.setX(width/2);

        NinePatch ceilPatch = new NinePatch(ThiefVSPolice.getRegion("ceil"),2,2,2,2);
        ceil = new Image(ceilPatch);
        ceil.setWidth(800+width);
        // The ceiling is 800 wider than the level and starts 400 left of it; with width 480 it
        // spans 1280, from -400 to 880.
        ceil.setX((width - ceil.getWidth())/2);

        bgs = new Image[5];
        bgs[0] = ThiefVSPolice.createImage("bg1");
        bgs[1] = ThiefVSPolice.createImage("bg2");
        bgs[2] = ThiefVSPolice.createImage("bg3");
        bgs[3] = ThiefVSPolice.createImage("bg4");
        bgs[4] = ThiefVSPolice.createImage("bg5");

        doors = new Image[5];
        doors[0] = ThiefVSPolice.createImage("door1");
        doors[1] = ThiefVSPolice.createImage("door2");
        doors[2] = ThiefVSPolice.createImage("door3");
        doors[3] = ThiefVSPolice.createImage("door4");
        doors[4] = ThiefVSPolice.createImage("door5");


    }

    public void init(int floorLevel,float y,float height) {
        this.floorLevel = floorLevel;
        this.height = height;
        this.y = y;

        putBackground();

        floor.setY(floor.getHeight()/2+y);
        ceil.setY(y+height - ceil.getHeight()/2+2);

        // Floors 0 to 3 get no obstacles, floor 4 asks for 2 and floor 5 and above ask for 3.
        if (floorLevel > 3) {
            int numObs = getNumObstacles();

            while (numObs > 0) {
                numObs--;
                // Each call may quietly give up when no spot is found, so a floor can end up with
                // fewer obstacles than requested.
                putObstacle();
            }
        }

        // The door is placed after the obstacles so isDoorTooClose can check against all their
        // positions.
        addDoors();

        level.addLand(floor,true);
        level.addChild(ceil);

    }

    private void addDoors() {
        // maxTry counts down from 4 past 0, so five positions are tried before the floor gets no
        // door.
        int maxTry = 4;
        float px;

        // The door image uses the same index as the chosen background.
        Image d = doors[bgId];

        while (true) {
            // Keeps the door at least 6 from both edges of the level.
            px = MathUtils.random(6,width-d.getWidth() - 6);

            // no free spot found: this floor gets no door
            if (maxTry < 0) {
                return;
            }
            maxTry--;

            if (!isDoorTooClose(px)) {
                break;
            }
        }

        door = d;
        level.addChild(door);
        door.setX(px);
        door.setY(y+20);
    }

    private boolean isDoorTooClose(float x) {
        for (int obsX : obstaclesX) {
            int dx =   obsX - (int)x;
            // A spot closer than 130 to any obstacle is rejected.
            if (Math.abs(dx) < 130)
                return true;
        }
        return false;
    }

    private void putObstacle() {
        // Counting down from 10 to below zero allows eleven attempts.
        float maxtry = 10;
        float px;

        while (true) {
            // no free spot found: skip this obstacle
            if (maxtry < 0) {
                return;
            }
            maxtry--;

            if (isMoveRight()) {
                px = MathUtils.random(spaceBefore,width-20);
            }else {
                px = MathUtils.random(20,width-spaceBefore);
            }


            if (!tooClose(px)) {
                break;
            }
        }

        obstaclesX.add((int)px);

        int type;
        // r ranges over 0..10 inclusive, so type 0 has a 6/11 chance below floor 10, 7/11 below
        // 20, 9/11 below 30 and 10/11 from 30 up.
        int r = MathUtils.random(0,10);

        if (floorLevel < 10) {
            if (r <= 5) {
                type = 0;
            }else {
                type = 1;
            }
        }else if (floorLevel < 20) {
            if (r <= 6) {
                type = 0;
            }else {
                type = 1;
            }
        }
        else if (floorLevel < 30) {
            if (r <= 8) {
                type = 0;
            }else {
                type = 1;
            }
        }else { // >= 30
            if (r <= 9) {
                type = 0;
            }else {
                type = 1;
            }
        }

        Obstacle obstacle = level.getObstacle(type);
        obstacle.setMain();

        // Sets the obstacle's y to the floor top plus half the obstacle's height.
        float py = floor.getTop() + obstacle.getHeight()/2;

        obstacle.setPosition(px,py);
        level.addObstacle(obstacle);
    }

    private boolean tooClose(float px) {
        for (float x : obstaclesX) {
            // Minimum spacing is 250 below floor 10 and 200 from floor 10 up.
            if (Math.abs(px-x) < getObstacleMinSpace()) {
                return true;
            }
        }
        return false;
    }

    public Floor getNext() {
        return next;
    }

    public void setNext(Floor next) {
        this.next = next;
    }

    public Floor getPrev() {
        return prev;
    }

    public void setPrev(Floor prev) {
        this.prev = prev;
    }

    public float getY() {
        return y;
    }

    public boolean cleanUpCheck(float bottomY) {
        // A floor can be removed once its top is more than 800 below bottomY; with y 100 and
        // height 200, that happens when bottomY exceeds 1100.
        return y+height < (bottomY-800);
    }

    private void putBackground() {
        bgId = MathUtils.random(0,bgs.length-1);
        // Draws again until the index differs from the previous floor's background; with five
        // images each draw repeats with probability 1/5.
        while (bgId == lastBgId) {
            bgId = MathUtils.random(0,bgs.length-1);
        }

        bg = bgs[bgId];
        lastBgId = bgId;

        // Only the horizontal scale changes, so the background fills the level width and keeps its
        // own height.
        float scale = width/bg.getWidth(); //scale to width

        float newWidth = bg.getWidth()*scale;
        bg.setScaleX(scale);
        bg.setY(y);
        bg.setX((width-newWidth)/2);

        level.addChild(bg);
    }

    @Override
    public void reset() {
        obstaclesX.clear();

        level.removeLand(floor);
        level.removeChild(ceil);
        level.removeChild(bg);

        // addDoors can give up, so a floor may have no door to remove.
        if (door != null) {
            level.removeChild(door);
            door = null;
        }
    }

    private int getNumObstacles() {
        return floorLevel >= 5 ? 3 : 2;
    }

    private int getObstacleMinSpace() {
        return floorLevel >= 10 ? 200 : 250;
    }
}
