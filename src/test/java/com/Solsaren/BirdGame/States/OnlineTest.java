/*
 * Runs the game's online jobs against an in-process ScoreService, which the game's HTTP requests
 * reach through the JVM proxy properties set before each test. The tests cover the score posted
 * when a round ends, the name lookup or registration done when a play screen is built, the paged
 * ranking on the highscore screen, and nickname entry. Answers arrive on other threads, so each
 * check polls with waitFor.
 */
package com.Solsaren.BirdGame.States;

import com.Solsaren.BirdGame.Sprites.HighscoreLine;
import com.Solsaren.BirdGame.Sprites.HighscoreViewLines;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import scoreservice.ScoreService;

import java.io.IOException;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.isA;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

/** The online jobs against the score service stand-in, reached through the JVM's proxy settings. */
public class OnlineTest extends GdxTest {

    private ScoreService service = new ScoreService();
    private Preferences prefs = prefs("ScorePreference");

    @Before
    public void startService() throws IOException {
        System.setProperty("http.proxyHost", "127.0.0.1");
        // start(0) binds a free port, which becomes the proxy port so that the game's requests
        // land on this service.
        System.setProperty("http.proxyPort", Integer.toString(service.start(0)));
    }

    @After
    public void stopService() {
        service.stop();
        // Clearing the properties keeps later tests from sending requests to a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private int user(String name) {
        // Registers a user directly on the service and returns its UserID, which is the user's
        // place in the list plus one.
        return service.addUser(new JsonReader().parse("{\"UserName\":\"" + name + "\"}")).getInt("UserID");
    }

    @Test
    public void dyingWithAStoredUserIDPostsAScoreWhoseTubesReplayFromItsSeed() throws Exception {
        // With a UserID stored, the end of the round posts one score carrying that ID.
        prefs.putInteger("UserID", 7);
        PlayState play = new PlayState(gsm);
        gsm.push(play);
        // One tap, so the validation data holds one entry under DeltaTabs.
        tap(0, 0);
        playUntilDead(play);
        waitFor(() -> service.scores.size() == 1);
        assertEquals(7, service.scores.get(0).getInt("UserID"));
        JsonValue data = service.scores.get(0).get("CurrentvalidationData");
        assertEquals(1, data.get("DeltaTabs").size);
        // A Random seeded with the posted Seed must yield the posted RandValues in order with
        // bound 240, so the round's tubes can be rebuilt from it.
        Random replay = new Random(data.getInt("Seed"));
        for (JsonValue value : data.get("RandValues")) {
            assertEquals(replay.nextInt(240), value.asInt());
        }
    }

    @Test
    public void thePlayScreenLooksUpTheStoredNameOrRegistersItWithTheBestScore() throws Exception {
        Net net = Gdx.net;
        // With no stored name, building a play screen must send no request. The mocked Net checks
        // this and is swapped back afterwards.
        Gdx.net = mock(Net.class);
        new PlayState(gsm);
        verify(Gdx.net, never()).sendHttpRequest(any(), any());
        Gdx.net = net;

        int known = user("Anna");
        prefs.putString("UserName", "Anna");
        new PlayState(gsm);
        // A stored name the service knows is looked up, and its UserID is stored.
        waitFor(() -> prefs.getInteger("UserID") == known);

        prefs.putString("UserName", "Carl Unknown");
        prefs.putInteger("highScore", 9);
        // An unknown name is registered as user 2, Anna being user 1, and the stored best of 9 is
        // posted under that ID.
        new PlayState(gsm);
        waitFor(() -> service.scores.size() == 1);
        assertEquals("Carl Unknown", service.users.get(1).getString("UserName"));
        assertEquals(2, service.scores.get(0).getInt("UserID"));
        assertEquals(9, service.scores.get(0).getInt("Score"));
    }

    @Test
    public void theHighscoreScreenPagesThroughTheRankingAndGoesBackToTheMenu() throws Exception {
        for (int i = 1; i <= 25; i++) {
            // User i scores i, so the ranking starts at score 25.
            service.addScore(new JsonReader().parse("{\"UserID\":" + user("PlayerWithALongName" + i) + ",\"Score\":" + i + "}"));
        }
        prefs.putString("UserName", "Me");
        HighscoreState screen = new HighscoreState(gsm);
        gsm.push(screen);
        Array<HighscoreLine> first = HighscoreViewLines.of(screen.highscoreViewOne);
        // The first page holds 10 entries, ranks 1 to 10 with scores 25 down to 16. Names are cut
        // to 14 characters.
        waitFor(() -> first.size == 10);
        for (int i = 0; i < 10; i++) {
            assertEquals(i + 1, first.get(i).rank);
            assertEquals(25 - i, first.get(i).score);
            assertEquals("PlayerWithALon", first.get(i).name);
        }

        // After one leftward fling the third view loads the last page, 5 entries starting at rank
        // 21.
        screen.fling(-1000, 0, 0);
        Array<HighscoreLine> third = HighscoreViewLines.of(screen.highscoreViewThree);
        waitFor(() -> third.size == 5);
        assertEquals(21, third.get(0).rank);
        frame();

        // (260, 60) opens the nickname dialog prefilled with the stored name, and (400, 60) goes
        // back to the menu.
        tap(260, 60);
        verify(Gdx.input).getTextInput(screen, "Please enter your Nickname", "Me", "");
        tap(400, 60);
        verify(gsm).set(isA(MenuState.class));
    }

    @Test
    public void aNicknameIsStoredAndRegisteredWithTheBestScore() throws Exception {
        prefs.putInteger("highScore", 12);
        // input is what the text dialog calls back. Here it stores the nickname, registers it as
        // user 1 and posts the stored best of 12.
        new HighscoreState(gsm).input("Nick");
        assertEquals("Nick", prefs.getString("UserName"));
        waitFor(() -> service.scores.size() == 1);
        assertEquals("Nick", service.users.get(0).getString("UserName"));
        assertEquals(1, service.scores.get(0).getInt("UserID"));
        assertEquals(12, service.scores.get(0).getInt("Score"));
    }
}
