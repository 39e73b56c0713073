/*
 * Moves the player sprite each frame, keeps its collision rectangle in step and draws a body with
 * a flapping wing, or a foot in unicorn mode, tinted by a score-driven color. Sizes and physics
 * values are fractions of BirdGame.WIDTH and HEIGHT. update turns velocity into a per-frame step,
 * moves the position, then scales it back, so between calls velocity stays in units per second.
 */
package com.Solsaren.BirdGame.Sprites;

import com.Solsaren.BirdGame.BirdGame;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Bird {

    /**
     * Static, so computed once from HEIGHT when the class loads: with HEIGHT 800, Gravity is 400 *
     * -0.033 = -13.2 added to velocity per update, and JumpPower is 300.
     */
    private static float Gravity = (BirdGame.HEIGHT/2) * -0.033f;
    private static float JumpPower = (BirdGame.HEIGHT/2) * 0.75f;
    /**
     * Horizontal speed in units per second; with WIDTH 480 it starts at 240 * 0.3 = 72.
     */
    private float movementSpeed = (BirdGame.WIDTH/2) * 0.3f;
    private boolean unicornMode;

    private Vector2 position;
    private Vector2 velocity;
    private Vector2 birdSize;
    private Texture birdTexture;
    private Texture wingUp;
    private Texture wingDown;

    private int wingDownCounter = 0;
    private boolean wingIsUp = false;
    private Color currentBirdColor;

    private Rectangle boundsRectangle;

    public Bird(float x, float y, boolean unicornMode) {

        position = new Vector2(x,y);
        velocity =  new Vector2();
        this.unicornMode = unicornMode;

        if(!this.unicornMode){
            birdTexture = new Texture("Bird.png");
            wingDown = new Texture("WingDown.png");
            wingUp = new Texture("WingUp.png");
        } else
        {
            birdTexture = new Texture("Unicorn.png");
            wingDown = new Texture("FootDown.png");
            wingUp = new Texture("FootUp.png");
        }

        // At 480 by 800 the bird is 28.8 by 20 units; the bounds rectangle is 5% narrower than the
        // drawn width.
        birdSize = new Vector2(BirdGame.WIDTH*0.06f, BirdGame.HEIGHT*0.025f);

        boundsRectangle = new Rectangle(x,y,birdSize.x - (birdSize.x * 0.05f),birdSize.y);

    }

    public void update(float dt, boolean gameStarted){

        // Gravity is added once per call, only while the bird is above y 0 and after the game has
        // started.
        if(position.y > 0 && gameStarted)
            velocity = velocity.add(0,Gravity);

        // This scl(dt) and the scl(1/dt) below must stay paired; with dt 0 the pair leaves NaN in
        // velocity.
        velocity.scl(dt);

        if(movementSpeed < 160 && gameStarted){
            // Grows by one unit per second of play up to 160, e.g. from 72 that takes about 88
            // seconds.
            movementSpeed += 1 * dt;
        }

        position.add(movementSpeed*dt,velocity.y);

        // Before the start the bird hovers up and down
        if(!gameStarted){
            // The same sine of x/10 drives the hover offset and the wing, which is up while the
            // sine is negative.
            double moving = Math.sin(position.x/10);
            position.y += moving;
            UpdateWings(moving<0);
        } else {
            UpdateWings();
        }

        velocity.scl(1/dt);

        boundsRectangle.setPosition(position.x, position.y);
    }

    public void UpdateWings(){
        UpdateWings(null);
    }

    /**
     * With null the wing flips every 21 calls, because the counter is compared before it is
     * incremented; a non-null value sets the wing directly and leaves the counter alone.
     */
    public void UpdateWings(Boolean up){

        if(up == null){
            if(wingDownCounter++ >= 20){
                wingIsUp = !wingIsUp;
                wingDownCounter = 0;
            }
        } else
        {
            wingIsUp = up;
        }
    }

    /**
     * Blends from green toward red as currentValue nears maxValue, with blue fixed at 0.3; e.g. 25
     * of 100 gives r 0.25 and g 0.75, and a maxValue of 0 makes percent infinite or NaN.
     */
    public void setColor(int currentValue, int maxValue){

        float percent =  (float) currentValue / (float) maxValue;
        float b = 0.3f;
        float g = 1-percent;
        float r = percent;

        currentBirdColor= new Color(r,g,b,1f);

    }

    public void draw(SpriteBatch sb){

        sb.setColor(currentBirdColor);

        sb.draw(birdTexture, position.x, position.y, birdSize.x, birdSize.y);

        if(!unicornMode){
            if(wingIsUp){
                sb.draw(wingUp, position.x+(birdSize.x*0.15f), position.y+(birdSize.x*0.3f), birdSize.x/3, birdSize.y/3);
            } else {
                sb.draw(wingDown, position.x+(birdSize.x*0.15f), position.y+(birdSize.x*0.1f), birdSize.x/3, birdSize.y/3);
            }
        } else {

            if(wingIsUp){
                sb.draw(wingUp, position.x+(birdSize.x*0.2f), position.y-(birdSize.x*0.05f), birdSize.x/2, birdSize.y/3);
            } else {
                sb.draw(wingDown, position.x+(birdSize.x*0.2f), position.y-(birdSize.x*0.05f), birdSize.x/2, birdSize.y/3);
            }

        }
        // Resets the batch tint so that whatever is drawn after the bird is not colored.
        sb.setColor(Color.WHITE);

    }



    public void jump(){
        // Replaces rather than adds to the vertical velocity, so every jump starts at the same
        // upward speed.
        velocity.y = JumpPower;
    }

    public Vector2 getPosition(){

        // Returns the live vector, so changes made by the caller move the bird.
        return position;

    }

    public Rectangle getBoundsRectangle() {
        return boundsRectangle;
    }

    public void dispose(){
        birdTexture.dispose();
        wingUp.dispose();
        wingDown.dispose();
    }

    public Vector2 getBirdSize() {
        return birdSize;
    }
}
