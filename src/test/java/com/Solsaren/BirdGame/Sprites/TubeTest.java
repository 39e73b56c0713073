/*
 * Checks a tube's collisions against bird-sized rectangles, and that reposition moves the gap and
 * clears the scored flag.
 */
package com.Solsaren.BirdGame.Sprites;

import com.badlogic.gdx.math.Rectangle;
import org.junit.Test;

import java.util.Random;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TubeTest {

    @Test
    public void aBirdCollidesOnlyOutsideTheGapWhichMovesWithTheRecycledTube() {
        // the gap is 170 to 290 high
        Tube tube = new Tube(100, new Random() {
            @Override
            public int nextInt(int bound) {
                return 150;
            }
        });
        // A 20-high box at y 200 spans 200 to 220, inside the gap, so it misses. At y 140 it
        // reaches into the lower tube, and at y 300 into the upper one.
        assertFalse(tube.collides(new Rectangle(120, 200, 27, 20)));
        assertTrue(tube.collides(new Rectangle(120, 140, 27, 20)));
        assertTrue(tube.collides(new Rectangle(120, 300, 27, 20)));

        tube.tubeCounted = true;
        // After reposition(500) the box at x 120 no longer touches the tube, while the same height
        // at x 520 hits it.
        tube.reposition(500);
        assertFalse("a recycled tube scores again", tube.tubeCounted);
        assertFalse(tube.collides(new Rectangle(120, 140, 27, 20)));
        assertTrue(tube.collides(new Rectangle(520, 140, 27, 20)));
    }
}
