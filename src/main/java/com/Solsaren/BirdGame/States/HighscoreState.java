/*
 * Shows highscores in pages of ten and lets the player set the nickname that is stored in the
 * "ScorePreference" preferences. Three HighscoreView objects act as a ring indexed by currentPage
 * mod 3: one shows the current page and the others hold neighbouring pages. A horizontal fling
 * changes page and reloads the neighbour in the swipe direction. The nickname is asked for through
 * a text-input dialog when none is stored, or when the edit button is tapped. Each submission
 * creates a User that is saved asynchronously, and the name is also written to preferences. The
 * back button returns to MenuState.
 */
package com.Solsaren.BirdGame.States;

import com.Solsaren.BirdGame.BirdGame;
import com.Solsaren.BirdGame.BuissnesLogic.User;
import com.Solsaren.BirdGame.Sprites.HighscoreLine;
import com.Solsaren.BirdGame.Sprites.HighscoreView;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.Date;

public class HighscoreState extends State implements Input.TextInputListener, GestureDetector.GestureListener {

	int pagesCount = 3;
	HighscoreView highscoreViewOne, highscoreViewTwo, highscoreViewThree;
	String savedUserName = "";
	int highscoresPerPage = 10;
	int currentPage = 0;

	private Texture background;
	private Texture backButton, editButton, currentNameField;
	Rectangle backButtonRectangle, currentNameFieldRectangle, editButtonFieldRectangle;

	protected HighscoreState(GameStateManager gsm) {
		super(gsm);
		
		cam.setToOrtho(false, BirdGame.WIDTH, BirdGame.HEIGHT);
		background = new Texture("Background.png");
		backButton = new Texture("BackButton.png");
		editButton = new Texture("EditButton.png");
		currentNameField = new Texture("CurrentNameField.png");
		// Hit rectangles are in virtual WIDTH/HEIGHT units and are reused by render, so drawn
		// buttons always match their tap areas.
		backButtonRectangle = new Rectangle(BirdGame.WIDTH * 0.7f, BirdGame.HEIGHT * 0.04f, BirdGame.WIDTH * 0.3f, BirdGame.HEIGHT * 0.09f);
		currentNameFieldRectangle = new Rectangle(BirdGame.WIDTH * 0.03f, BirdGame.HEIGHT * 0.03f, BirdGame.WIDTH * 0.5f , BirdGame.HEIGHT * 0.09f);
		editButtonFieldRectangle = new Rectangle(BirdGame.WIDTH * 0.5f, BirdGame.HEIGHT * 0.05f, BirdGame.WIDTH * 0.12f , BirdGame.HEIGHT * 0.07f);
		
		Preferences preferences = Gdx.app.getPreferences("ScorePreference");
		// If reading fails, savedUserName keeps its empty default, which triggers the nickname
		// prompt below.
		try {
			savedUserName = preferences.getString("UserName");
		} catch (Exception e) {
		} 
		if("".equals(savedUserName)){
		Gdx.input.getTextInput(this, "Please enter your Nickname" ,  "YourName", "" );
		}
		// Routes gestures, including flings, to this object.
		Gdx.input.setInputProcessor(new GestureDetector(this));
		
		// Page 0 (offset 0) and page 1 (offset 10) are loaded now; the third view, at offset 20,
		// is loaded by the first forward fling.
		highscoreViewOne = new HighscoreView(0,highscoresPerPage);
		highscoreViewOne.loadData();
		highscoreViewOne.position.set(BirdGame.WIDTH * 0.1f, BirdGame.HEIGHT * 0.3f);
		highscoreViewTwo = new HighscoreView(highscoresPerPage, highscoresPerPage);
		highscoreViewTwo.position.set(BirdGame.WIDTH * 0.1f, BirdGame.HEIGHT * 0.3f);
		highscoreViewTwo.loadData();
		highscoreViewThree = new HighscoreView(highscoresPerPage * 2, highscoresPerPage);
		highscoreViewThree.position.set(BirdGame.WIDTH * 0.1f, BirdGame.HEIGHT * 0.3f);
	}

	@Override
	public void handleInput() {
		if (Gdx.input.justTouched()){
			Vector3 touchPoint = new Vector3();
			// Flips y, because screen input has its origin at the top, then scales real pixels to
			// virtual units. For example, a tap at x=540 on a 1080-wide screen maps to x=240 for a
			// WIDTH of 480.
			touchPoint.set(Gdx.input.getX(), BirdGame.REALHEIGHT - Gdx.input.getY(), 0);
			Vector3 realTouchPoint = new Vector3(
					((float) BirdGame.WIDTH / (float) BirdGame.REALWIDTH) * touchPoint.x,
					((float) BirdGame.HEIGHT / (float) BirdGame.REALHEIGHT) * touchPoint.y, 0);

			if (backButtonRectangle.contains(realTouchPoint.x, realTouchPoint.y)) {
				gsm.set(new MenuState(gsm));
				dispose();
			}
			if(editButtonFieldRectangle.contains(realTouchPoint.x, realTouchPoint.y)){
				// Reopens the prompt prefilled with the current name and reinstalls the gesture
				// detector.
				Gdx.input.getTextInput(this, "Please enter your Nickname" ,  savedUserName, "" );
				Gdx.input.setInputProcessor(new GestureDetector(this));
			}
		}
	}

	@Override
	public void update(float deltaTime) {
		handleInput();
		// All three views are updated every frame, although only the current one is drawn.
		highscoreViewOne.update();
		highscoreViewTwo.update();
		highscoreViewThree.update();
	}
	
	/**
	 * Picks the view for currentPage+direction; for example, page 4 with direction 1 gives 5 % 3 =
	 * 2, the third view. Java's % keeps the sign, so a negative sum reaches default and returns
	 * null. fling passes -1 only when currentPage is at least 1.
	 */
	private HighscoreView getSpecificHighscoreView(int direction){
		HighscoreView hsToReturn = null;
		switch( (currentPage+direction) % pagesCount ) {
		case 0:
			hsToReturn = highscoreViewOne;
			break;
		case 1:
			hsToReturn = highscoreViewTwo;
			break;
		case 2:
			hsToReturn = highscoreViewThree;
			break;
		default:
			break;
		}
		return hsToReturn;
	}

	@Override
	public void render(SpriteBatch sb) {
		sb.setProjectionMatrix(cam.combined);
		
		sb.begin();
		sb.draw(background, 0, 0, BirdGame.WIDTH, BirdGame.HEIGHT);
	    getSpecificHighscoreView(0).draw(sb);
		sb.draw(backButton, backButtonRectangle.x, backButtonRectangle.y, backButtonRectangle.width, backButtonRectangle.height);
		sb.draw(currentNameField, currentNameFieldRectangle.x, currentNameFieldRectangle.y, currentNameFieldRectangle.width, currentNameFieldRectangle.height);
		sb.draw(editButton, editButtonFieldRectangle.x, editButtonFieldRectangle.y, editButtonFieldRectangle.width, editButtonFieldRectangle.height);
		// Writes the name just inside the field's top-left corner.
		HighscoreLine.GetFont().draw(sb, savedUserName,currentNameFieldRectangle.x + BirdGame.WIDTH * 0.03f,currentNameFieldRectangle.y  + currentNameFieldRectangle.height - BirdGame.HEIGHT * 0.005f);

		sb.end();
	}
	
	@Override
	public void dispose() {
		background.dispose();
		backButton.dispose();
		editButton.dispose();
		currentNameField.dispose();
		// Also releases the font shared through HighscoreLine.
		HighscoreLine.DisposeFont();
	}

	@Override
	public void input(String text) {
			User user = new User();
			user.setEmail("noEmail");
			user.setIsPremium(false);
			user.setUserName(text);
			user.setChangeDate(new Date(TimeUtils.millis()));
			user.setCreateDate(new Date(TimeUtils.millis()));
			user.SaveAsync();
			Preferences prefs = Gdx.app.getPreferences("ScorePreference");
			try {
				prefs.putString("UserName", text);
				prefs.flush();
			} catch (Exception e) {
			}
			savedUserName = text;
	}

	@Override
	public void canceled() {
	
		
	}
	
	public void SetHighscores(boolean first, Array<HighscoreLine> hsLines){
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		// A rightward fling goes back a page, never below 0. From page 3 to 2, slot (2-1)%3=1
		// receives offset 10, the page before the new current one. No reload happens when landing
		// on page 0, because its slot still holds page 0.
		if(velocityX > 0 && currentPage > 0){
			currentPage--;
			if(currentPage > 0){
				getSpecificHighscoreView(-1).setStartAndCount((currentPage -1) * highscoresPerPage, highscoresPerPage);
				getSpecificHighscoreView(-1).loadData();
			}
		}
		else if(velocityX < 0){
			// A leftward fling has no upper bound. From page 0 to 1, slot 2 is loaded with offset
			// 20, one page ahead.
			currentPage++;
			getSpecificHighscoreView(1).setStartAndCount((currentPage + 1) * highscoresPerPage, highscoresPerPage);
			getSpecificHighscoreView(1).loadData();
		}
		// Returning false leaves the gesture unconsumed.
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public void pinchStop() {
	}

}
