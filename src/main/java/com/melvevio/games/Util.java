package com.melvevio.games;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

public class Util {

    /** A label of the font's and colour's style, sized to its text, its lines centred in it. */
    public static Label createLabel(String text, BitmapFont font, Color color) {
        Label label = new Label(text, new Label.LabelStyle(font, color));
        label.setAlignment(Align.center);
        return label;
    }

    /** A read-only, wrapping text of the given size. */
    public static TextArea createTextArea(float width, float height, String text, BitmapFont font, Color color) {
        TextArea area = new TextArea(text, new TextField.TextFieldStyle(font, color, null, null, null));
        area.setSize(width, height);
        area.setDisabled(true);
        area.setTouchable(Touchable.disabled);
        return area;
    }

    /** Fills the pool with n new objects, so that the first n obtains create nothing. */
    public static <T> void initPool(int n, Pool<T> pool) {
        Array<T> objects = new Array<T>(n);
        for (int i = 0; i < n; i++)
            objects.add(pool.obtain());
        pool.freeAll(objects);
    }
}
