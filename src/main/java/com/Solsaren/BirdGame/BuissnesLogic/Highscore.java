/*
 * Holds one score entry in the shape of the score service's JSON, plus the HTTP calls that read
 * and write such entries through libGDX's asynchronous Net API. Reads send a GET, parse the body
 * as a JSON array and map each element onto a Highscore; the paged read then hands the list to a
 * HighscoreView through postRunnable. SaveAsync serializes this object and POSTs it. libGDX Json
 * maps fields by name, so the capitalized field names are the JSON keys and renaming one changes
 * what is sent and read.
 */
package com.Solsaren.BirdGame.BuissnesLogic;

import com.Solsaren.BirdGame.Sprites.HighscoreView;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import java.util.ArrayList;
import java.util.Date;

public class Highscore {

    private final static String url = "http://scores.example/StatisticsService.svc/BirdGame";

    private int Rank;
    private int Score;
    private int UserID;
    private String UserName;
    private String SubmitDate;
    private int HighscoreID;
    /**
     * Serialized under the key CurrentvalidationData, because Json uses the field name and not the
     * get/setValidationData accessor names.
     */
    private ValidationData CurrentvalidationData;

    /**
     * Requests the ranking around one user with VisibleScores fixed at 5, and parses the reply
     * into Highscore objects on the network callback thread.
     */
    public static void GetAllHighscores(final int userID){

        final int visibleScores = 5;
        Net.HttpRequest httpGet = new Net.HttpRequest("GET");
        httpGet.setUrl(url + "/UserRanking/?UserID=" + userID + "&VisibleScores=" + visibleScores);
        Gdx.net.sendHttpRequest (httpGet, new Net.HttpResponseListener() {

            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {

                String result = httpResponse.getResultAsString();
                final ArrayList<Highscore> highscores = new ArrayList<Highscore>();
                Json json = new Json();
                // fromJson with ArrayList.class returns the array's elements as raw JsonValue
                // nodes, and readValue then fills a new Highscore from each node's matching
                // fields.
                ArrayList<JsonValue> list = json.fromJson(ArrayList.class, result);
                for (JsonValue v : list) {
                    highscores.add(json.readValue(Highscore.class, v));
                }

                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void failed(Throwable t) {
            }

            @Override
            public void cancelled() {
            }
        });
    }


    // Hole alle Daten anhand des Offsets(von wo) und der gewünschten Anzahl an Scores
    public static void GetAllHighscores(int Start, int Take, final HighscoreView hsv){

        Net.HttpRequest httpGet = new Net.HttpRequest("GET");
        // Start and Take are sent exactly as given, e.g. 10 and 5 give /Highscore/?Start=10&Take=5
        // after the base address.
        httpGet.setUrl(url + "/Highscore/?Start="+Start+"&Take="+Take);

        Gdx.net.sendHttpRequest (httpGet, new Net.HttpResponseListener() {

            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {

                String result = httpResponse.getResultAsString();
                // Declared final so that the Runnable posted below can capture it.
                final ArrayList<Highscore> highscores = new ArrayList<Highscore>();
                Json json = new Json();
                ArrayList<JsonValue> list = json.fromJson(ArrayList.class, result);
                for (JsonValue v : list) {
                    highscores.add(json.readValue(Highscore.class, v));
                }

                // Hand the result back on the render thread
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // LoadDataFinished rebuilds the view's line list, so calling it here keeps
                        // that change off the network thread.
                        hsv.LoadDataFinished(highscores);
                    }
                });
            }

            @Override
            public void failed(Throwable t) {
            }

            @Override
            public void cancelled() {
            }
        });

    }

    /**
     * Posts this entry as a JSON body; UserID, Score and SubmitDate are meant to be set first, as
     * User.SaveAsync does.
     */
    public void SaveAsync() {

        Net.HttpRequest httpRequest = new Net.HttpRequest("POST");
        httpRequest.setUrl(url + "/Highscore/");
        Json json = new Json();
        // OutputType.json writes standard JSON with quoted keys instead of libGDX's default
        // minimal output.
        json.setOutputType(JsonWriter.OutputType.json);
        String jsonContent = json.toJson(this);
        // Undo the escaping of the backslashes in the date strings
        jsonContent = jsonContent.replace("\\\\","\\");
        httpRequest.setContent(jsonContent);

        httpRequest.setHeader("Content-Type", "application/json");


        Gdx.net.sendHttpRequest (httpRequest, new Net.HttpResponseListener() {

            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {

                httpResponse.getResultAsString();
            }

            @Override
            public void failed(Throwable t) {
            }

            @Override
            public void cancelled() {
            }
        });
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int rank) {
        Rank = rank;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getSubmitDate() {
        return SubmitDate;
    }

    public ValidationData getValidationData() {
        return CurrentvalidationData;
    }

    public void setValidationData(ValidationData validationData) {
        this.CurrentvalidationData = validationData;
    }

    // Date in the "\/Date(millis+offset)\/" JSON format
    public void setSubmitDate(Date SubmitDate) {
        // Stores epoch milliseconds with a fixed +0100 suffix, e.g. a Date of 1000 ms gives
        // \/Date(1000+0100)\/ with literal backslashes; toJson doubles those backslashes and
        // SaveAsync turns them back before sending.
        this.SubmitDate = "\\/Date(" + Long.toString(SubmitDate.getTime()) + "+0100)\\/";
    }


}
