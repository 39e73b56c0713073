/*
 * Runs one round of the flapping game: the first touch spawns the tubes, each update moves the
 * bird and camera and recycles tubes and ground stripes that scroll off the left edge, and a hit
 * sets the dead state. The random seed, the gaps between touches and every tube random value are
 * recorded as the game runs. On death, local high score and best distance are stored in
 * preferences, and a score with that replay data is submitted when a user id is saved. After
 * death, a later touch returns to the menu.
 */
package com.Solsaren.BirdGame.States;

import com.Solsaren.BirdGame.BirdGame;
import com.Solsaren.BirdGame.BuissnesLogic.Highscore;
import com.Solsaren.BirdGame.BuissnesLogic.User;
import com.Solsaren.BirdGame.BuissnesLogic.ValidationData;
import com.Solsaren.BirdGame.Sprites.Bird;
import com.Solsaren.BirdGame.Sprites.NumberSprite;
import com.Solsaren.BirdGame.Sprites.Tube;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class PlayState extends State {

    /**
     * Reseeded in the constructor with its own first draw, so the tube sequence can be rebuilt
     * from seed.
     */
    Random generator = new Random();
    int seed = 0;
    float deltaTimeSinceLastTab = 0;
    /**
     * Seconds between successive touches; the first entry is the time from state creation to the
     * starting touch.
     */
    ArrayList<Float> deltaTabs = new ArrayList<Float>();
    /**
     * Each tube random value, in the order tubes are created or repositioned.
     */
    ArrayList<Integer> tubePositions = new ArrayList<Integer>();

    private Bird bird;
    private Texture bgTexture;
    private Texture stripeTexture;
    private Texture scoreField;

    private Texture gameOverTexture;
    private static final int TUBE_COUNT = 4;
    /**
     * Forty percent of the camera viewport width, which is BirdGame.WIDTH / 2.
     */
    private static float TUBE_SPACING = BirdGame.WIDTH / 2 * 0.4f;
    private Array<Tube> tubes;
    private Vector2 stripePos1, stripePos2;
    private NumberSprite number;
    private NumberSprite gameOverScore, highscore;
    private boolean gameStarted = false;
    private boolean isdead = false;
    /**
     * Farthest bird x reached in any saved run; passed to the bird colour together with its
     * current x.
     */
    int highestDistance = 0;
    /**
     * Counts update calls since death, so the menu touch is ignored for the first 31 frames.
     */
    int deadTimer = 0;
    private boolean unicornMode = Gdx.app.getPreferences("UnicornModeSetting").getBoolean("Unicorn");

    public PlayState(GameStateManager gsm) {
        super(gsm);
        // Drawing a value and seeding with it keeps the seed known, which a default-seeded Random
        // would not expose.
        generator.setSeed(seed = generator.nextInt(Integer.MAX_VALUE));
        // The world view is half the game size, and all positions below use WIDTH / 2 and HEIGHT /
        // 2 as screen extents.
        cam.setToOrtho(false, BirdGame.WIDTH / 2, BirdGame.HEIGHT / 2);
        bird = new Bird(BirdGame.WIDTH / 2 * 0.1f, BirdGame.HEIGHT / 4, unicornMode);

        if (!unicornMode) {
            bgTexture = new Texture("Background.png");
            stripeTexture = new Texture("Stripe.png");
            scoreField = new Texture("ScoreField.png");
            gameOverTexture = new Texture("GameOver.png");
        }else{
            bgTexture = new Texture("BackgroundUnicorn.png");
            stripeTexture = new Texture("StripeUnicorn.png");
            scoreField = new Texture("ScoreFieldUnicorn.png");
            gameOverTexture = new Texture("GameOverUnicorn.png");
        }
        tubes = new Array<Tube>();
        Tube.LoadTextures(unicornMode);

        stripePos1 = new Vector2(0, 0);
        stripePos2 = new Vector2(BirdGame.WIDTH / 2, 0);
        number = new NumberSprite(cam.position.x + BirdGame.WIDTH / 2 * 0.4f, BirdGame.HEIGHT / 2 - BirdGame.HEIGHT / 2 * 0.1f);

        Preferences prefs = Gdx.app.getPreferences("ScorePreference");
        String savedUserName = "";
        // Missing keys read as 0 or empty, and any exception keeps those defaults.
        try {
            highestDistance = prefs.getInteger("highestDistance");
            savedUserName = prefs.getString("UserName");
        } catch (Exception ex) {
            // Do Nothing.
        }

        bird.setColor(0, highestDistance);
        System.out.println("SavedUserName: " + savedUserName);
        // An empty name means none was saved, so no user id lookup is started.
        if(!"".equals(savedUserName)){
            User.SaveUserIDForUserNameAsync(savedUserName);
        }
    }

    /**
     * Called only on the first touch, so tubes are not present while the bird waits.
     */
    private void InitiateGame() {
        for (int i = 0; i < TUBE_COUNT; i++) {
            // Tube i starts i * (spacing + tube width) past a lead of 2 * spacing + 200 beyond the
            // bird, so tube 0 is 2S + 200 ahead and tube 1 is S + w further.
            Tube tube = new Tube(i * (TUBE_SPACING + Tube.TubeSize.x) + (TUBE_SPACING * 2) + 200 + bird.getPosition().x, generator);
            tubes.add(tube);
            tubePositions.add(tube.randValue);
        }
    }

    @Override
    public void handleInput() {
        if (Gdx.input.justTouched()) {
            if (!gameStarted) {
                gameStarted = true;
                InitiateGame();
            }
            // Touches after death are still recorded, until the state is left.
            deltaTabs.add(deltaTimeSinceLastTab);
            deltaTimeSinceLastTab = 0;

            if (!isdead) bird.jump();
            else if (deadTimer > 30) {
                gsm.set(new MenuState(gsm));
                // The state is replaced first and then frees its own textures.
                dispose();
            }
        }
    }

    @Override
    public void update(float deltaTime) {
        deltaTimeSinceLastTab += deltaTime;

        handleInput();
        if (!isdead) {
            bird.update(deltaTime, gameStarted);
            // The camera stays 80 units ahead of the bird.
            cam.position.x = bird.getPosition().x + 80;
            number.position.x = cam.position.x + BirdGame.WIDTH / 2 * 0.45f;
            for (Tube tube : tubes) {
                if (cam.position.x - (cam.viewportWidth / 2) > tube.getPosToptube().x + Tube.TubeSize.x) {
                    // Moving by four full tube periods puts the tube just after the current last
                    // one; with width w and spacing S, tube 0 at x goes to x + 4(w + S).
                    tube.reposition(tube.getPosToptube().x + ((Tube.TubeSize.x + TUBE_SPACING) * TUBE_COUNT));
                    tubePositions.add(tube.randValue);
                }
                // tubeCounted stops a tube scoring more than once until reposition resets it.
                if (bird.getPosition().x > tube.getPosToptube().x && !tube.tubeCounted) {
                    number.setCurrentNumber(number.getCurrentNumber() + 1);
                    tube.tubeCounted = true;
                }
                if (tube.collides(bird.getBoundsRectangle())) {
                    setIsdead(true);
                }
            }
            // Death when the bird touches the bottom stripe or its top edge reaches the top
            // stripe, each 4% of view height.
            if (bird.getPosition().y <= BirdGame.HEIGHT / 2 * 0.04f || bird.getPosition().y >= BirdGame.HEIGHT / 2 - ((BirdGame.HEIGHT / 2 * 0.04f) + bird.getBirdSize().y)) {
                setIsdead(true);
            }
            // The two stripes leapfrog: a stripe fully off the left edge moves to directly after
            // the other, keeping the ground continuous.
            if (cam.position.x - (cam.viewportWidth / 2) > stripePos1.x + BirdGame.WIDTH / 2) {
                stripePos1.set(stripePos2.x + BirdGame.WIDTH / 2, 0);
            }
            if (cam.position.x - (cam.viewportWidth / 2) > stripePos2.x + BirdGame.WIDTH / 2) {
                stripePos2.set(stripePos1.x + BirdGame.WIDTH / 2, 0);
            }

            bird.setColor((int) bird.getPosition().x, highestDistance);
            cam.update();
        } else {
            // While dead, nothing moves; only the timer used by handleInput advances.
            deadTimer++;
        }
    }

    @Override
    public void render(SpriteBatch sb) {
        sb.setProjectionMatrix(cam.combined);
        sb.begin();
        // The background is redrawn at the view left edge each frame, so it appears fixed on
        // screen.
        sb.draw(bgTexture, cam.position.x - (cam.viewportWidth / 2), 0, BirdGame.WIDTH / 2, BirdGame.HEIGHT / 2);

        for (Tube tube : tubes) {
            tube.draw(sb);
        }
        sb.draw(stripeTexture, stripePos1.x, stripePos1.y, BirdGame.WIDTH / 2, BirdGame.HEIGHT / 2 * 0.04f);
        sb.draw(stripeTexture, stripePos2.x, stripePos2.y, BirdGame.WIDTH / 2, BirdGame.HEIGHT / 2 * 0.04f);
        sb.draw(stripeTexture, stripePos1.x, BirdGame.HEIGHT / 2 - BirdGame.HEIGHT / 2 * 0.04f, BirdGame.WIDTH / 2, BirdGame.HEIGHT / 2 * 0.04f);
        sb.draw(stripeTexture, stripePos2.x, BirdGame.HEIGHT / 2 - BirdGame.HEIGHT / 2 * 0.04f, BirdGame.WIDTH / 2, BirdGame.HEIGHT / 2 * 0.04f);

        sb.draw(scoreField, number.position.x - BirdGame.WIDTH / 2 * 0.3f, number.position.y - (BirdGame.HEIGHT / 2 * 0.015f), (0.35f * (BirdGame.WIDTH / 2)), (0.07f * (BirdGame.HEIGHT / 2)));
        number.draw(sb);
        bird.draw(sb);
        // gameOverScore and highscore exist only after setIsdead(true), so they are drawn only
        // here.
        if (isdead) {
            sb.draw(gameOverTexture, cam.position.x - BirdGame.WIDTH / 2 * 0.45f, cam.position.y - BirdGame.HEIGHT / 2 * 0.2f,(0.9f * (BirdGame.WIDTH / 2)), (0.4f * (BirdGame.HEIGHT / 2)));
            gameOverScore.draw(sb);
            highscore.draw(sb);

        }
        sb.end();

    }

    @Override
    public void dispose() {
        bgTexture.dispose();
        bird.dispose();
        stripeTexture.dispose();
        scoreField.dispose();
        gameOverTexture.dispose();
        number.dispose();
        gameOverScore.dispose();
        highscore.dispose();
        for (int i = 0; i < tubes.size; i++) {
            tubes.get(i).dispose();
        }
    }

    /**
     * Only the first change from alive to dead saves scores and builds the game-over sprites;
     * later calls just assign the flag.
     */
    private void setIsdead(boolean isdead) {
        if (!this.isdead) {
            if (isdead) {
                gameOverScore = new NumberSprite(cam.position.x + BirdGame.WIDTH / 2 * 0.2f, cam.position.y);
                highscore = new NumberSprite(cam.position.x + BirdGame.WIDTH / 2 * 0.3f, cam.position.y - BirdGame.HEIGHT / 2 * 0.1f);

                Preferences prefs = Gdx.app.getPreferences("ScorePreference");

                int savedHighscore = 0;
                int savedHighestDistance = 0;
                int savedUserID = 0;

                try {
                    savedHighscore = prefs.getInteger("highScore");
                    savedHighestDistance = prefs.getInteger("highestDistance");
                    savedUserID = prefs.getInteger("UserID");
                } catch (Exception ex) {
                    // Do nothing.
                }

                // Score is the number of tubes passed; the stored best is raised only when beaten.
                if (number.getCurrentNumber() > savedHighscore) {
                    savedHighscore = number.getCurrentNumber();
                    prefs.putInteger("highScore", savedHighscore);
                }
                // Distance is the bird x truncated to int, and it also updates the field used for
                // colouring.
                if ((int) bird.getPosition().x > savedHighestDistance) {
                    prefs.putInteger("highestDistance", (int) bird.getPosition().x);
                    highestDistance = (int) bird.getPosition().x;
                }

                // Writes both changed values before the remote submission starts.
                prefs.flush();
                highscore.setCurrentNumber(savedHighscore);
                gameOverScore.setCurrentNumber(number.getCurrentNumber());

                // A UserID of 0 means none is stored, so the score is kept only locally.
                if (savedUserID != 0) {
                    ValidationData vData = new ValidationData();
                    // seed is the value the generator was reseeded with, so the tube values can be
                    // replayed from it.
                    vData.Seed = seed;
                    vData.DeltaTabs = deltaTabs;
                    vData.RandValues = tubePositions;
                    Highscore score = new Highscore();
                    score.setUserID(savedUserID);
                    score.setScore(number.getCurrentNumber());
                    score.setSubmitDate(new Date(TimeUtils.millis()));
                    score.setValidationData(vData);
                    score.SaveAsync();
                }
            }
        }
        // Assigned after the save block, so the check above still sees the previous state.
        this.isdead = isdead;
    }
}
