package com.Solsaren.BirdGame.Sprites;

import com.badlogic.gdx.utils.Array;

/** Reads the lines that a view holds, for the tests of the states. */
public class HighscoreViewLines {
    public static Array<HighscoreLine> of(HighscoreView view) {
        return view.highscoreLines;
    }
}
