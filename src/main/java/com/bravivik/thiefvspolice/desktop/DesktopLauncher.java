package com.bravivik.thiefvspolice.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.bravivik.thiefvspolice.Callback;
import com.bravivik.thiefvspolice.ThiefVSPolice;

/**
 * Desktop start: the game in a 480x800 window. The host side has no ads, banners or sign-in
 * here, so its callback logs each message code and only answers READY (not signed in).
 */
public class DesktopLauncher {
    private static ThiefVSPolice game;

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Thief VS Police");
        config.setWindowedMode(480, 800);
        new Lwjgl3Application(game = new ThiefVSPolice(new Callback() {
            @Override
            public void sendMessage(int what) {
                Gdx.app.log("DesktopLauncher", "message " + what);
                // There is no Facebook on the desktop: READY is answered as not signed in.
                if (what == ThiefVSPolice.READY) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            game.onFBLogin(false);
                        }
                    });
                }
            }
        }), config);
    }
}
