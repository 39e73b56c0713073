package com.Solsaren.BirdGame.States;

import com.Solsaren.BirdGame.BirdGame;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import org.junit.Before;
import org.junit.BeforeClass;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

/** Runs the states as BirdGame does, on the headless backend with a mocked GL, input and batch. */
public abstract class GdxTest {

    private static HeadlessApplication app;
    protected GameStateManager gsm;
    protected SpriteBatch batch = mock(SpriteBatch.class);

    @BeforeClass
    public static void startGdx() {
        if (app == null) app = new HeadlessApplication(new ApplicationAdapter() {});
        Gdx.gl = Gdx.gl20 = mock(GL20.class);
        // A texture with a GL handle of 0 counts as never loaded, and its dispose does nothing
        when(Gdx.gl.glGenTexture()).thenReturn(1);
    }

    @Before
    public void setUpGame() {
        Gdx.input = mock(Input.class);
        prefs("ScorePreference").clear();
        prefs("ScorePreference").flush();
        prefs("UnicornModeSetting").clear();
        prefs("UnicornModeSetting").flush();
        gsm = spy(new GameStateManager());
    }

    protected static Preferences prefs(String name) {
        return Gdx.app.getPreferences(name);
    }

    /** One frame as BirdGame.render runs it. */
    protected void frame() {
        gsm.update(1 / 60f);
        gsm.render(batch);
    }

    /** A frame with a touch at world point (x, y); the window is the world's size. */
    protected void tap(float x, float y) {
        when(Gdx.input.justTouched()).thenReturn(true, false);
        when(Gdx.input.getX()).thenReturn((int) x);
        when(Gdx.input.getY()).thenReturn(BirdGame.HEIGHT - (int) y);
        frame();
    }

    /** Runs frames until the round has ended. */
    protected void playUntilDead(PlayState play) {
        for (int i = 0; i < 600 && play.deadTimer == 0; i++) frame();
        assertTrue("the round ended", play.deadTimer > 0);
    }

    /** Waits up to five seconds for an answer that arrives on another thread. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
