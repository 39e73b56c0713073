/*
 * Sets up one SpriteBatch and a state manager that starts on the menu, then each frame clears to a
 * dark grey, updates the current state with the frame's delta time and draws it with the shared
 * batch.
 */
package com.Solsaren.BirdGame;

import com.Solsaren.BirdGame.States.GameStateManager;
import com.Solsaren.BirdGame.States.MenuState;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class BirdGame extends ApplicationAdapter {

    public static final String TITLE = "The Bird Game";
    /**
     * WIDTH and HEIGHT start at the 480 by 800 design size that sprites scale their sizes from,
     * while REALWIDTH and REALHEIGHT are overwritten in create with the actual window size.
     */
    public static int WIDTH = 480;
    public static int HEIGHT = 800;
    public static int REALWIDTH = 480;
    public static int REALHEIGHT = 800;
    private GameStateManager gsm;

    Texture img;
    private SpriteBatch sb;

    @Override
    public void create () {

        sb = new SpriteBatch();
        gsm = new GameStateManager();

        REALWIDTH = Gdx.graphics.getWidth();
        REALHEIGHT = Gdx.graphics.getHeight();

        gsm.push(new MenuState(gsm));

        System.out.println("Widht:"+WIDTH+"Height:"+HEIGHT);

    }

    @Override
    public void render () {
        Gdx.gl.glClearColor(16f / 255f, 16f / 255f, 16f / 255f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        gsm.update(Gdx.graphics.getDeltaTime());
        gsm.render(sb);
    }

    @Override
    public void dispose () {
        sb.dispose();
    }

}
