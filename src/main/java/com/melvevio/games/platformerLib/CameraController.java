/*
 * Gives the world edges of an orthographic camera's view, worked out afresh from its position,
 * viewport and zoom at each call.
 */
package com.melvevio.games.platformerLib;

import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * Reads the edges of the part of the world that a camera shows.
 */
public class CameraController {
    private final OrthographicCamera camera;

    public CameraController(OrthographicCamera camera) {
        this.camera = camera;
    }

    public float getLeft() {
        // Half the zoomed width lies on each side: width 480, zoom 2 and x 100 give -380.
        return camera.position.x - camera.viewportWidth * camera.zoom / 2;
    }

    public float getRight() {
        return camera.position.x + camera.viewportWidth * camera.zoom / 2;
    }

    public float getBottom() {
        return camera.position.y - camera.viewportHeight * camera.zoom / 2;
    }

    public float getTop() {
        return camera.position.y + camera.viewportHeight * camera.zoom / 2;
    }
}
