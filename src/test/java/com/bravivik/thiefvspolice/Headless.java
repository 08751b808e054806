package com.bravivik.thiefvspolice;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.ObjectMap;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Test support: a headless libGDX application with a GL that answers like a working one, a
 * 480x800 screen at 60 frames a second, and input that keeps its processor and pressed keys.
 * Tests drive the game from their own thread, one render per frame.
 */
public class Headless {

    private static HeadlessApplication app;
    private static final Set<Integer> pressed = new HashSet<Integer>();

    public static synchronized void start() {
        if (app != null)
            return;
        // HeadlessFiles reads user.home once, when it loads: Preferences go under the build folder.
        File home = new File(Headless.class.getProtectionDomain().getCodeSource().getLocation().getPath(), "../home");
        home.mkdirs();
        System.setProperty("user.home", home.getAbsolutePath());
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = -1;
        app = new HeadlessApplication(new ApplicationAdapter() {}, config);
        try {
            Headless.<Thread>field(app, "mainLoopThread").join();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class}, (proxy, m, args) -> {
            String name = m.getName();
            if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && args[2] instanceof IntBuffer)
                ((IntBuffer) args[2]).put(0, (int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS ? 1 : 0);
            Class<?> type = m.getReturnType();
            if (type == int.class)
                return name.startsWith("glCreate") || name.startsWith("glGen") ? 1 : 0;
            if (type == boolean.class)
                return false;
            if (type == String.class)
                return "";
            return null;
        });
        Gdx.gl = Gdx.gl20 = gl;
        Gdx.graphics = new MockGraphics() {
            public int getWidth() { return 480; }
            public int getHeight() { return 800; }
            public int getBackBufferWidth() { return 480; }
            public int getBackBufferHeight() { return 800; }
            public float getDeltaTime() { return 1 / 60f; }
            public GL20 getGL20() { return Gdx.gl20; }
        };
        Gdx.input = new MockInput() {
            private InputProcessor processor;
            public void setInputProcessor(InputProcessor p) { processor = p; }
            public InputProcessor getInputProcessor() { return processor; }
            public boolean isKeyPressed(int key) { return pressed.contains(key); }
        };
    }

    /** Drops the saved Preferences, on disk and in the application's cache. */
    public static void clearPrefs() {
        start();
        reloadPrefs();
        File[] files = new File(System.getProperty("user.home"), ".prefs").listFiles();
        if (files != null)
            for (File f : files)
                f.delete();
    }

    /** Forgets the cached Preferences, so that the next start reads them from disk as a new run would. */
    public static void reloadPrefs() {
        ObjectMap<?, ?> prefs = field(app, "preferences");
        prefs.clear();
    }

    public static ThiefVSPolice newGame(final List<Integer> sentCodes) {
        start();
        pressed.clear();
        ThiefVSPolice game = new ThiefVSPolice(new Callback() {
            @Override
            public void sendMessage(int what) {
                sentCodes.add(what);
            }
        });
        game.create();
        return game;
    }

    /** A new game run until Intro shows. */
    public static ThiefVSPolice toIntro(List<Integer> sentCodes) {
        ThiefVSPolice game = newGame(sentCodes);
        // The assets load on a thread of their own: wait for them once the logo has gone.
        until(game, () -> !(game.getScreen() instanceof Preload), 60 * 4);
        Headless.<AssetManager>field(game, "assetManager").finishLoading();
        if (!until(game, () -> game.getScreen() instanceof Intro, 60 * 6))
            throw new AssertionError("Intro did not show");
        return game;
    }

    public static void frames(Game game, int n) {
        for (int i = 0; i < n; i++) {
            app.executeRunnables();
            game.render();
        }
    }

    public static void seconds(Game game, float s) {
        frames(game, Math.round(s * 60));
    }

    /** Runs frames until the condition holds; false when it still fails after maxFrames. */
    public static boolean until(Game game, BooleanSupplier condition, int maxFrames) {
        for (int i = 0; i < maxFrames; i++) {
            if (condition.getAsBoolean())
                return true;
            frames(game, 1);
        }
        return condition.getAsBoolean();
    }

    public static void press(int key) {
        pressed.add(key);
    }

    public static void release(int key) {
        pressed.remove(key);
    }

    public static void key(int keycode) {
        Gdx.input.getInputProcessor().keyDown(keycode);
        Gdx.input.getInputProcessor().keyUp(keycode);
    }

    /** A touch down and up at the actor's centre, through the screen's input processor. */
    public static void click(Actor actor) {
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        actor.getStage().stageToScreenCoordinates(p);
        Gdx.input.getInputProcessor().touchDown((int) p.x, (int) p.y, 0, 0);
        Gdx.input.getInputProcessor().touchUp((int) p.x, (int) p.y, 0, 0);
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object obj, String name) {
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(obj);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }
}
