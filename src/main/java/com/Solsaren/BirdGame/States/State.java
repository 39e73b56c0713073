/*
 * Base of every screen: each gets the shared manager, through which it switches screens, and a
 * camera of its own, and must handle input, advance by elapsed seconds, draw, and release what it
 * loaded.
 */
package com.Solsaren.BirdGame.States;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public abstract class State {

    protected OrthographicCamera cam;
    protected GameStateManager gsm;

    protected State(GameStateManager gsm) {
        this.gsm = gsm;
        cam = new OrthographicCamera();
    }

    public abstract void handleInput();

    public abstract void update(float deltaTime);

    public abstract void render(SpriteBatch sb);

    public abstract void dispose();
}
