/*
 * Keeps a stack of screens of which only the top one is updated and drawn each frame. push layers
 * a new state on top, and set swaps out the top state.
 */
package com.Solsaren.BirdGame.States;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Stack;

public class GameStateManager {

    private Stack<State> states = new Stack<State>();

    public void push(State state) {
        states.push(state);
    }

    // The caller disposes the replaced state itself
    public void set(State state) {
        // On an empty stack pop throws EmptyStackException, so set needs a state already pushed.
        states.pop();
        states.push(state);
    }

    public void update(float deltaTime) {
        // Both update and render need at least one pushed state, since peek throws
        // EmptyStackException otherwise.
        states.peek().update(deltaTime);
    }

    public void render(SpriteBatch sb) {
        states.peek().render(sb);
    }
}
