/*
 * Holds one pair of top and bottom obstacles that share an x position, with their vertical
 * placement drawn from a Random supplied by the caller. The two textures are static and shared by
 * every Tube. LoadTextures must therefore run before any draw, and DisposeTextures frees them for
 * all tubes at once. reposition recycles the same object at a new x and moves its collision
 * rectangles with it. The public tubeCounted flag is cleared on each reposition, so the pair can
 * be counted again.
 */
package com.Solsaren.BirdGame.Sprites;

import com.Solsaren.BirdGame.BirdGame;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class Tube {

	public static Vector2 TubeSize = new Vector2(BirdGame.WIDTH / 2 *  0.3f, BirdGame.HEIGHT / 2 * 0.7f);
	private static Texture bottomTube;
	private static Texture topTube;
	private static float TUBE_Gap = BirdGame.HEIGHT / 2 * 0.3f;
	private static float LOWEST_OPENING = BirdGame.HEIGHT / 2 * 0.05f;
	/**
	 * Range for the random offset: half the height minus the gap and two lowest-opening margins.
	 * For example, with a half height of 400, the gap is 120, the margin is 20 and FLUC is 240.
	 */
	private static float FLUC = BirdGame.HEIGHT / 2 - (LOWEST_OPENING + TUBE_Gap + LOWEST_OPENING);
	public  int randValue = 0;
	boolean disposed = false;
	
	private Random rand;
	private Vector2 posToptube, posBotTube;
	private Rectangle boundsTop, boundsBot;
	
	public boolean tubeCounted = false;
	
	public Tube(float x, Random randomBySeed){
		
		this.rand = randomBySeed;
		// nextInt gives 0 to FLUC-1, and (int) FLUC must be positive or nextInt throws. With
		// randValue 100 and the numbers above, the top tube starts at y=240 and the bottom tube
		// ends at y=120, leaving the 120-unit gap between them.
		randValue = rand.nextInt((int) FLUC);
		posToptube = new Vector2(x, randValue + TUBE_Gap + LOWEST_OPENING);
		posBotTube = new Vector2(x, posToptube.y - TUBE_Gap - TubeSize.y);
		// collision bounds are inset from the texture edges
		boundsTop = new Rectangle(posToptube.x + TubeSize.x * 0.1f, posToptube.y + TubeSize.y * 0.05f, TubeSize.x - (TubeSize.x * 0.3f), TubeSize.y);
		// Bottom box: shifted right 10%, 80% wide, 5% shorter at its top.
		boundsBot = new Rectangle(posBotTube.x + TubeSize.x * 0.1f, posBotTube.y, TubeSize.x - (TubeSize.x * 0.2f), TubeSize.y - (TubeSize.y * 0.05f));
	}
	
	public static void LoadTextures(boolean unicornMode){
		// Frees the previous textures before loading new ones, so switching mode does not keep two
		// sets alive.
		if(topTube != null)
			topTube.dispose();
		if(bottomTube != null)
			bottomTube.dispose();
		if(unicornMode == false){
		topTube = new Texture("topTube.png");
		bottomTube = new Texture("Tube.png");
		}else{
			topTube = new Texture("topTubeRainbow.png");
			bottomTube = new Texture("TubeRainbow.png");
		}
	}
	
	/**
	 * Leaves both textures null, so LoadTextures must run again before any tube is drawn.
	 */
	public static void DisposeTextures(){
		topTube.dispose();
		bottomTube.dispose();
		topTube = null;
		bottomTube = null;
	}
	
	public void draw(SpriteBatch sb){
		// The flag only stops drawing; the shared textures are not touched here.
		if(disposed == false){
		sb.draw(topTube, posToptube.x, posToptube.y, TubeSize.x, TubeSize.y);
		sb.draw(bottomTube, posBotTube.x, posBotTube.y, TubeSize.x, TubeSize.y);
		}
	}
	
	public void reposition(float x){
		// Reuses the same Random, so a seeded sequence continues across recycles.
		randValue = rand.nextInt((int) FLUC);
		posToptube.set(x, randValue + TUBE_Gap + LOWEST_OPENING);
		posBotTube.set(x, posToptube.y - TUBE_Gap - TubeSize.y);
		// Only the positions change, because the sizes set in the constructor stay the same.
		boundsBot.setPosition(posBotTube.x + TubeSize.x * 0.1f, posBotTube.y);		
		boundsTop.setPosition(posToptube.x + TubeSize.x * 0.1f, posToptube.y + TubeSize.y * 0.05f);
		tubeCounted = false;
	}
	
	public boolean collides(Rectangle player){
		// A hit on either obstacle counts as a collision.
		return player.overlaps(boundsBot) || player.overlaps(boundsTop);
	}
	
	public Texture getTopTube() {
		return topTube;
	}
	
	public Texture getBottomTube() {
		return bottomTube;
	}
	
	public Vector2 getPosToptube() {
		return posToptube;
	}
	
	public Vector2 getPosBotTube() {
		return posBotTube;
	}
	
	public void dispose(){
		disposed = true;
	}
	
}
