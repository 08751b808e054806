package com.melvevio.games;

import com.badlogic.gdx.Game;

/**
 * A Game whose screens (StageGame) all share one virtual screen size, given here.
 */
public abstract class GdxGame extends Game {
    static float virtualWidth = 480, virtualHeight = 800;

    public GdxGame(int width, int height) {
        virtualWidth = width;
        virtualHeight = height;
    }
}
