/*
 * Receives libGDX text input results, but ignores both the entered text and a cancel.
 */
package com.Solsaren.BirdGame;

import com.badlogic.gdx.Input;

public class MyTextInputListener implements Input.TextInputListener {
    @Override
    public void input (String text) {}

    @Override
    public void canceled () {
    }
}
