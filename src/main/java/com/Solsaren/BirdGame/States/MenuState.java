/*
 * Runs the main menu: a background, start and highscores buttons, and a star that toggles
 * "unicorn" mode. The mode flag is stored under the "Unicorn" key of the "UnicornModeSetting"
 * preferences. Each frame, a new touch is mapped from screen pixels to virtual WIDTH/HEIGHT units
 * and tested against the button rectangles. Start and highscores replace this state through the
 * GameStateManager and then free this state's textures. The star flips the stored flag, and render
 * shows a different star texture for each value.
 */
package com.Solsaren.BirdGame.States;

import com.Solsaren.BirdGame.BirdGame;
import com.Solsaren.BirdGame.Sprites.Bird;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

public class MenuState extends State {

	// variables for the textures & sprites
	private Texture background;
	private Texture startButton, unicornButton, unicornButtonPink, highscoresButton;
	private Bird bird;

	// Rectangles for collision checks on the buttons
	private Rectangle startButtonRectangle, highscoreButtonRectangle, unicornButtonRectangle;
	
	private boolean unicornMode;

	public MenuState(GameStateManager gsm) {
		super(gsm);
		background = new Texture("Background.png");
		startButton = new Texture("StartButton.png");
		unicornButton = new Texture("Star.png");
		unicornButtonPink = new Texture("StarUnicorn.png");
		highscoresButton = new Texture("HighscoresButton.png");
		// Only its wing animation is advanced in update; render never draws the bird.
		bird = new Bird(BirdGame.WIDTH, BirdGame.HEIGHT, false);

		float buttonWidth = BirdGame.WIDTH * 0.3f;
		float buttonHeight = BirdGame.HEIGHT * 0.1f;
		startButtonRectangle = new Rectangle(BirdGame.WIDTH / 2 - buttonWidth / 2, BirdGame.HEIGHT * 0.5f, buttonWidth,
				buttonHeight);

		float highscoresButtonWidth = BirdGame.WIDTH * 0.4f;
		float HighscoresbuttonHeight = BirdGame.HEIGHT * 0.1f;
		// 0.4W wide and starting 0.05W left of the start button's left edge (0.35W), so it spans
		// 0.30W–0.70W and is centred. With W=480 it spans 144–336, around the start button's
		// 168–312.
		highscoreButtonRectangle = new Rectangle(BirdGame.WIDTH / 2 - buttonWidth / 2 - BirdGame.WIDTH * 0.05f,
				BirdGame.HEIGHT * 0.4f, highscoresButtonWidth, HighscoresbuttonHeight);
		float unicornButtonWidth = BirdGame.WIDTH * 0.2f;
		float unicornButtonHeight = BirdGame.HEIGHT * 0.1f;
		unicornButtonRectangle = new Rectangle(BirdGame.WIDTH * 0.8f,
				BirdGame.HEIGHT * 0.9f, unicornButtonWidth, unicornButtonHeight);
		cam.setToOrtho(false, BirdGame.WIDTH, BirdGame.HEIGHT);
		
		Preferences prefs = Gdx.app.getPreferences("UnicornModeSetting");
		// A missing key reads as false, so the plain star shows on first launch.
		unicornMode = prefs.getBoolean("Unicorn");
	}

	@Override
	public void handleInput() {

		if (Gdx.input.justTouched()){
			Vector3 touchPoint = new Vector3();
			// Flips y for the top-left screen origin, then scales to virtual units so the touch
			// can be compared with the rectangles.
			touchPoint.set(Gdx.input.getX(), BirdGame.REALHEIGHT - Gdx.input.getY(), 0);
			Vector3 realTouchPoint = new Vector3(
					((float) BirdGame.WIDTH / (float) BirdGame.REALWIDTH) * touchPoint.x,
					((float) BirdGame.HEIGHT / (float) BirdGame.REALHEIGHT) * touchPoint.y, 0);

			// The else-if chain allows at most one action per tap. dispose runs after the new
			// state is set, and its textures are not used again.
			if (startButtonRectangle.contains(realTouchPoint.x, realTouchPoint.y)) {
				gsm.set(new PlayState(gsm));
				dispose();
			} else if (highscoreButtonRectangle.contains(realTouchPoint.x, realTouchPoint.y)) {
				gsm.set(new HighscoreState(gsm));
				dispose();
			} else if (unicornButtonRectangle.contains(realTouchPoint.x, realTouchPoint.y)) {
				Preferences prefs = Gdx.app.getPreferences("UnicornModeSetting");
				// Toggles the stored value rather than the field, then writes it back. flush makes
				// the change persist, and the field drives the star texture.
				unicornMode = !prefs.getBoolean("Unicorn");
				prefs.putBoolean("Unicorn", unicornMode);
				prefs.flush();
			}
		}
	}

	@Override
	public void update(float deltaTime) {
		handleInput();
		bird.UpdateWings();
	}

	@Override
	public void render(SpriteBatch sb) {
		sb.setProjectionMatrix(cam.combined);
		sb.begin();
		sb.draw(background, 0, 0, BirdGame.WIDTH, BirdGame.HEIGHT);

		// Repeats the constructor's sizes and positions, so if a button is moved, its rectangle in
		// the constructor must change with it.
		float buttonWidth = BirdGame.WIDTH * 0.3f;
		float buttonHeight = BirdGame.HEIGHT * 0.1f;

		float highscoresButtonWidth = BirdGame.WIDTH * 0.4f;
		float HighscoresbuttonHeight = BirdGame.HEIGHT * 0.1f;
		float unicornButtonWidth = BirdGame.WIDTH * 0.2f;
		float unicornButtonHeight = BirdGame.HEIGHT * 0.1f;
		
		sb.draw(startButton, BirdGame.WIDTH / 2 - buttonWidth / 2, 0.5f * BirdGame.HEIGHT, buttonWidth, buttonHeight);
		sb.draw(highscoresButton, BirdGame.WIDTH / 2 - buttonWidth / 2 - BirdGame.WIDTH * 0.05f, BirdGame.HEIGHT * 0.4f,
				highscoresButtonWidth, HighscoresbuttonHeight);
		Texture starTexture;
		// The pink star marks unicorn mode as on.
		if(unicornMode == false){
			starTexture = unicornButton;
		}else{
			starTexture = unicornButtonPink;
		}
		sb.draw(starTexture, BirdGame.WIDTH * 0.8f,
				BirdGame.HEIGHT * 0.9f, unicornButtonWidth, unicornButtonHeight);
		sb.end();
	}

	@Override
	public void dispose() {
		background.dispose();
		startButton.dispose();
		highscoresButton.dispose();
		unicornButton.dispose();
		unicornButtonPink.dispose();
		// The bird is disposed together with the textures, because this state created it.
		bird.dispose();
	}
}
