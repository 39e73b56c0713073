/*
 * Opens the game in a desktop window whose title and size come from BirdGame's constants. The
 * LWJGL backend then runs the game loop and calls BirdGame's lifecycle methods.
 */
package com.Solsaren.BirdGame.desktop;

import com.Solsaren.BirdGame.BirdGame;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

public class DesktopLauncher {
    public static void main(String[] arg) {
        LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
        config.title = BirdGame.TITLE;
        config.width = BirdGame.WIDTH;
        config.height = BirdGame.HEIGHT;
        new LwjglApplication(new BirdGame(), config);
    }
}
