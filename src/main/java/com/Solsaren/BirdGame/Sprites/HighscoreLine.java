/*
 * Draws one row of the highscore table, with rank, name and score at fixed fractions of the game
 * width from its position, using one font shared by all rows.
 */
package com.Solsaren.BirdGame.Sprites;

import com.Solsaren.BirdGame.BirdGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public class HighscoreLine {

    public Vector2 position;
    public int rank;
    private static BitmapFont font;
    public String name;
    public int score;

    public HighscoreLine() {
        position = new Vector2();
    }

    /**
     * Loads the font on first use and scales it from the design size; DisposeFont clears it so
     * that the next call loads it again.
     */
    public static BitmapFont GetFont(){
        if(font == null){
            font = new BitmapFont(Gdx.files.internal("MurphyFont.fnt"));
            font.getData().setScale(BirdGame.WIDTH * 0.001f, BirdGame.HEIGHT * 0.0008f);
        }

        return font;
    }

    public static void DisposeFont(){
        if(font != null) {
            font.dispose();
        }
        font = null;
    }

    public void draw(SpriteBatch sb){

        GetFont().draw(sb,Integer.toString(rank),position.x,position.y);
        GetFont().draw(sb,name,position.x + BirdGame.WIDTH * 0.1f,position.y);
        GetFont().draw(sb,Integer.toString(score),position.x + BirdGame.WIDTH * 0.7f,position.y);
    }


}
