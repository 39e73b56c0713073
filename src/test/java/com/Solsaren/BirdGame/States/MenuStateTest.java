/*
 * Drives the menu through taps at world points, then checks which screen it sets, what it stores
 * in preferences and that screens left behind free their textures. Each test starts from a menu
 * that has run one frame, and the spied manager records every set call.
 */
package com.Solsaren.BirdGame.States;

import com.Solsaren.BirdGame.Sprites.Tube;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import org.junit.Before;
import org.junit.Test;

import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.isA;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

public class MenuStateTest extends GdxTest {

    @Before
    public void openMenu() {
        gsm.push(new MenuState(gsm));
        frame();
    }

    @Test
    public void startOpensThePlayScreen() {
        tap(240, 440);
        verify(gsm).set(isA(PlayState.class));
    }

    @Test
    public void highscoresOpensTheHighscoreScreenWhichAsksForANickname() {
        tap(240, 360);
        verify(gsm).set(isA(HighscoreState.class));
        verify(Gdx.input).getTextInput(isA(HighscoreState.class), anyString(), anyString(), anyString());
    }

    @Test
    public void goingToTheHighscoresAndBackReleasesEveryTextureOfTheScreensLeft() {
        // The count taken after the menu has loaded must be the same once the highscore screen has
        // opened and a new menu has replaced it. So the first menu and the highscore screen have
        // released every texture they loaded.
        int textures = Texture.getNumManagedTextures();
        tap(240, 360);
        // (400, 60) is the back button of the highscore screen.
        tap(400, 60);
        verify(gsm).set(isA(MenuState.class));
        assertEquals(textures, Texture.getNumManagedTextures());
    }

    @Test
    public void theStarTogglesAndStoresUnicornModeForThePlayScreen() {
        tap(440, 760);
        assertTrue(prefs("UnicornModeSetting").getBoolean("Unicorn"));
        // Once a play screen has been built with the star on, a new tube takes its top texture
        // from topTubeRainbow.png.
        new PlayState(gsm);
        assertEquals("topTubeRainbow.png", ((FileTextureData) new Tube(0, new Random()).getTopTube().getTextureData()).getFileHandle().name());
        tap(440, 760);
        assertFalse(prefs("UnicornModeSetting").getBoolean("Unicorn"));
        // (10, 10) hits no button, and neither star tap set a screen, so set was never called.
        tap(10, 10);
        verify(gsm, never()).set(any(State.class));
    }
}
