/*
 * Pooled obstacle entity. reset() clears the image and restores a 16 by 28 size. setMain() picks
 * one of two images at random and shifts the content down by 4, and setWidthScale multiplies the
 * current width.
 */
package com.bravivik.thiefvspolice.levels;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.games.platformerLib.Entity;
import com.bravivik.thiefvspolice.ThiefVSPolice;

public class Obstacle extends Entity implements Pool.Poolable {

    protected Image img;
    protected Image img0 = ThiefVSPolice.createImage("obstacle");
    protected Image img1 =  ThiefVSPolice.createImage("obstacle1");

    /**
     * Calling reset() here gives new and recycled obstacles the same starting state.
     */
    public Obstacle(){

        reset();
    }

    public void setMain(){

        if(MathUtils.randomBoolean()){
            img = img0;
        }else{
            img = img1;
        }
        setImage(img);
        contentOffsetY = -4;
    }

    public void setWidthScale(float scale){

        setWidth(getWidth() * scale);
    }

    @Override
    public void reset() {
        setImage(null);
        setSize(16,28);
    }
}
