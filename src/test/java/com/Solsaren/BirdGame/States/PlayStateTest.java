/*
 * Plays rounds with a Random rigged so that every gap sits at the bird's height, then checks the
 * stored best score and distance. It also checks that a tap leaves an ended round only after a
 * delay.
 */
package com.Solsaren.BirdGame.States;

import com.badlogic.gdx.Preferences;
import org.junit.Test;

import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.isA;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

public class PlayStateTest extends GdxTest {

    /** Plays a round whose tube gaps all lie at the bird's height, taps every 45 frames, then falls. */
    private PlayState playRound(int taps) {
        PlayState play = new PlayState(gsm);
        play.generator = new Random() {
            @Override
            public int nextInt(int bound) {
                return 150;
            }
        };
        gsm.push(play);
        for (int i = 0; i < 30; i++) frame();
        for (int i = 0; i < taps; i++) {
            tap(0, 0);
            for (int j = 0; j < 44; j++) frame();
        }
        playUntilDead(play);
        return play;
    }

    @Test
    public void aRoundScoresPassedTubesEndsOnTheStripeAndKeepsTheBestScores() {
        Preferences prefs = prefs("ScorePreference");
        playRound(9);
        // Nine taps carry the bird past one tube before it falls, so the best score is 1 and the
        // stored distance exceeds 400.
        assertEquals(1, prefs.getInteger("highScore"));
        int distance = prefs.getInteger("highestDistance");
        assertTrue(distance > 400);

        // A tap right after the round ends sets no screen, while a tap after 30 more frames
        // returns to the menu.
        tap(0, 0);
        verify(gsm, never()).set(any(State.class));
        for (int i = 0; i < 30; i++) frame();
        tap(0, 0);
        verify(gsm).set(isA(MenuState.class));

        // A one-tap round does not lower either stored best.
        playRound(1);
        assertEquals(1, prefs.getInteger("highScore"));
        assertEquals(distance, prefs.getInteger("highestDistance"));
    }
}
