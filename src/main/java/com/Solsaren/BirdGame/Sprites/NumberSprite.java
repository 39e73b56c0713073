/*
 * Draws an integer using digit images cut from one strip texture, right-aligned so the last digit
 * sits at position and each higher digit steps one digit width to the left.
 */
package com.Solsaren.BirdGame.Sprites;

import com.Solsaren.BirdGame.BirdGame;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class NumberSprite {

    /**
     * The strip has to hold ten equal-width digits, 0 to 9 from left to right, because region i
     * starts at i times a tenth of the texture width.
     */
    private static int NumberCount = 10;
    private Texture numbersTexture;
    private int currentNumber;
    private Array<TextureRegion> numbers;
    private int frameWidht;
    public Vector2 position;

    public NumberSprite(float posx, float posy) {

        position = new Vector2(posx,posy);

        numbersTexture = new Texture("Numbers.png");
        numbers = new Array<TextureRegion>();
        frameWidht = numbersTexture.getWidth() / NumberCount;

        // One region per digit, laid out side by side in the texture
        for(int i=0;i<NumberCount;i++){
            numbers.add(new TextureRegion(numbersTexture,frameWidht*i,0,frameWidht,numbersTexture.getHeight()));
        }

    }

    public void draw(SpriteBatch sb){

        boolean decimalFound = false;

        int tempNumber = currentNumber;
        // At 480 by 800 each digit is 9.6 wide and 16 high.
        float numberWidht = (BirdGame.WIDTH/2) * 0.04f;
        float numberHeigt = (BirdGame.HEIGHT/2) * 0.04f;

        // Handles 0 to 9999, since the thousands digit indexes the ten regions directly; once a
        // higher digit is drawn, decimalFound forces the lower ones too, so 1005 draws 1, 0, 0 and
        // 5.
        if(tempNumber>0 && (tempNumber/1000)>=1){
            sb.draw(numbers.get(tempNumber/1000),position.x-(3*numberWidht),position.y, numberWidht, numberHeigt);
            tempNumber = tempNumber-(tempNumber/1000*1000);
            decimalFound = true;
        }

        if((tempNumber>0 && (tempNumber/100)>=1) || decimalFound){
            sb.draw(numbers.get(tempNumber/100),position.x-(2*numberWidht),position.y, numberWidht, numberHeigt);
            tempNumber = tempNumber-(tempNumber/100*100);
            decimalFound = true;
        }

        if((tempNumber>0 && (tempNumber/10)>=1) || decimalFound){
            sb.draw(numbers.get(tempNumber/10),position.x-(1*numberWidht),position.y, numberWidht, numberHeigt);
            tempNumber = tempNumber-(tempNumber/10*10);
        }

        // The ones digit is always drawn, so a value of 0 shows as a single 0.
        sb.draw(numbers.get(tempNumber),position.x,position.y, numberWidht, numberHeigt);

    }

    public void dispose(){
        numbersTexture.dispose();
    }

    public int getCurrentNumber() {
        return currentNumber;
    }

    public void setCurrentNumber(int currentNumber) {
        this.currentNumber = currentNumber;
    }
}
