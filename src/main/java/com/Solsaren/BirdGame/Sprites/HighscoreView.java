/*
 * Fetches one page of scores and turns it into HighscoreLine rows: loadData starts the request,
 * LoadDataFinished replaces the rows when the reply arrives, update places them relative to the
 * view's position, and draw renders them. Rows are created at a zero position, so update has to
 * run after the data arrives and again whenever position changes.
 */
package com.Solsaren.BirdGame.Sprites;

import com.Solsaren.BirdGame.BirdGame;
import com.Solsaren.BirdGame.BuissnesLogic.Highscore;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

public class HighscoreView {

    private int start = 0;
    private int count = 0;
    Array<HighscoreLine> highscoreLines;
    public Vector2 position;

    public HighscoreView(int start, int count){
        highscoreLines = new Array<HighscoreLine>();
        this.start = start;
        this.count = count;
        position = new Vector2();
    }

    public void loadData(){
        Highscore.GetAllHighscores(start, count, this);
    }

    public void setStartAndCount(int start, int count){
        this.start = start;
        this.count = count;
    }

    public void LoadDataFinished(ArrayList<Highscore> result){
        highscoreLines.clear();
        for (int i = 0; i<result.size(); i++ ){
            Highscore highscore = result.get(i);
            HighscoreLine hsl = new HighscoreLine();
            hsl.score = highscore.getScore();
            hsl.rank = highscore.getRank();
            hsl.name = highscore.getUserName();
            // Names longer than 14 characters are cut to their first 14.
            if(hsl.name.length() > 14){
                hsl.name = hsl.name.substring(0,14);
            }
            highscoreLines.add(hsl);
        }
    }

    public void draw(SpriteBatch sb){
        for(int i= 0; i< highscoreLines.size; i++){
            highscoreLines.get(i).draw(sb);
        }
    }

    public void update(){

        // Lines are stacked from the top of a ten line block, the first rank highest
        float floatStartPosition = (10-highscoreLines.size) * (BirdGame.HEIGHT*0.06f);

        for(int i= (highscoreLines.size-1); i >= 0; i--){
            HighscoreLine currentLine = highscoreLines.get(i);
            currentLine.position = new Vector2(position.x,position.y + floatStartPosition + ((highscoreLines.size-i+1) * (BirdGame.HEIGHT*0.06f)));
        }

    }
}
