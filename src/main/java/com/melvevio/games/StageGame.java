package com.melvevio.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;

/**
 * A screen of the game's virtual size (GdxGame) with two stages: the main one, whose camera may
 * move, and an overlay drawn above it that never moves. Both keep their shape on resize.
 */
public class StageGame implements Screen {
    public interface Callback {
        void call(int action, int state);
    }

    private final Stage stage, overlay;
    private final Delayer delayer = new Delayer();
    private final InputMultiplexer input;
    private Callback callback;
    private boolean created, disposed;

    public StageGame() {
        float w = getWidth(), h = getHeight();
        stage = new Stage(new FitViewport(w, h));
        overlay = new Stage(new FitViewport(w, h), stage.getBatch());
        // The main camera starts centred on the virtual screen; resize never re-centres it.
        stage.getViewport().update(getScreenWidth(), getScreenHeight(), true);
        overlay.getViewport().update(getScreenWidth(), getScreenHeight(), true);
        input = new InputMultiplexer(overlay, stage, new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                return StageGame.this.keyDown(keycode);
            }
        });
    }

    /** Builds the screen's content, once, just before it first shows. */
    protected void create() {
    }

    /** Runs each frame before the stages act and draw; advances delayCall. */
    protected void update(float delta) {
        delayer.update(delta);
    }

    public boolean keyDown(int keycode) {
        return false;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    protected void call(int action) {
        if (callback != null)
            callback.call(action, 0);
    }

    public void delayCall(float seconds, Delayer.Listener listener) {
        delayer.delay(seconds, listener);
    }

    /** The main stage, whose camera a World moves. */
    protected Stage getStage() {
        return stage;
    }

    public void addChild(Actor actor) {
        stage.addActor(actor);
    }

    public void removeChild(Actor actor) {
        stage.getRoot().removeActor(actor);
    }

    public void addOverlayChild(Actor actor) {
        overlay.addActor(actor);
    }

    public void removeOverlayChild(Actor actor) {
        overlay.getRoot().removeActor(actor);
    }

    /**
     * Puts the actor behind everything on the main stage, centred. It is scaled, keeping its
     * shape, to the virtual width (fillWidth) or height (fillHeight); with both, to cover both.
     */
    public void addBackground(Actor actor, boolean fillWidth, boolean fillHeight) {
        float scale = 1;
        if (fillWidth)
            scale = getWidth() / actor.getWidth();
        if (fillHeight)
            scale = fillWidth ? Math.max(scale, getHeight() / actor.getHeight()) : getHeight() / actor.getHeight();
        actor.setSize(actor.getWidth() * scale, actor.getHeight() * scale);
        stage.getRoot().addActorAt(0, actor);
        centerActorXY(actor);
    }

    public void centerActorX(Actor actor) {
        actor.setX((getWidth() - actor.getWidth()) / 2);
    }

    public void centerActorXY(Actor actor) {
        centerActorX(actor);
        actor.setY((getHeight() - actor.getHeight()) / 2);
    }

    public float getWidth() {
        return GdxGame.virtualWidth;
    }

    public float getHeight() {
        return GdxGame.virtualHeight;
    }

    public int getScreenWidth() {
        return Gdx.graphics.getWidth();
    }

    public int getScreenHeight() {
        return Gdx.graphics.getHeight();
    }

    /** The overlay x that shows at the same place as main-stage x. */
    public float getStageToOverlayX(float x) {
        return x - stage.getCamera().position.x + overlay.getCamera().position.x;
    }

    public float getStageToOverlayY(float y) {
        return y - stage.getCamera().position.y + overlay.getCamera().position.y;
    }

    @Override
    public void show() {
        if (!created) {
            created = true;
            create();
        }
        Gdx.input.setInputProcessor(input);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // A screen disposed while still set (the game moves on a frame later) only clears.
        if (disposed)
            return;
        update(delta);
        if (disposed)
            return;
        stage.act(delta);
        overlay.act(delta);
        stage.getViewport().apply();
        stage.draw();
        overlay.getViewport().apply();
        overlay.draw();
    }

    @Override
    public void resize(int width, int height) {
        if (width <= 0 || height <= 0)
            return;
        stage.getViewport().update(width, height, false);
        overlay.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
        if (Gdx.input.getInputProcessor() == input)
            Gdx.input.setInputProcessor(null);
    }

    @Override
    public void dispose() {
        if (disposed)
            return;
        disposed = true;
        hide();
        stage.dispose();
        overlay.dispose();
    }
}
