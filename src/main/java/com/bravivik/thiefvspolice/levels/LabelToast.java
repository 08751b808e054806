/*
 * Pooled floating text label. setValue sets the text and sizes the group to fit it. act moves the
 * group up 40 units per second, and after one second it removes itself from its parent and returns
 * to the pool. reset restores the one-second lifetime.
 */
package com.bravivik.thiefvspolice.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.games.Util;
import com.bravivik.thiefvspolice.ThiefVSPolice;

public class LabelToast extends Group implements Pool.Poolable {
    private Label label;
    private Pool<LabelToast> pool;
    private float time;

    public LabelToast(Pool<LabelToast> pool) {
        this.pool = pool;
        setTransform(false);
        label = Util.createLabel("",ThiefVSPolice.font1b,new Color(0xffdb33ff));
        addActor(label);

        reset();
    }

    public void setValue(String value) {
        label.setText(value);
        label.pack();
        // The group's width follows the label's packed width.
        setWidth(label.getWidth());
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        moveBy(0,40*delta);
        time -= delta;

        if (time < 0) {
            remove();
            // The toast leaves its parent before being freed, so a reused toast starts detached.
            pool.free(this);
        }
    }

    @Override
    public void reset() {
        time = 1;
    }
}
