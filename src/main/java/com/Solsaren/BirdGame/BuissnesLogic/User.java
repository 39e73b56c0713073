/*
 * Holds a user account in the score service's JSON shape, plus the calls that tie a player name to
 * a server-side user ID. SaveUserIDForUserNameAsync looks the name up: a found user's ID is stored
 * in the ScorePreference preferences, while an empty reply creates a new User from the stored
 * UserName and posts it. SaveAsync reads its reply back as the saved user and uses that user's ID
 * to post the locally stored highScore, so registering and submitting the first score happen as
 * one chain of callbacks.
 */
package com.Solsaren.BirdGame.BuissnesLogic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.TimeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

public class User {

    private final static String url = "http://scores.example/StatisticsService.svc/BirdGame";

    private String ChangeDate;
    private String CreateDate;
    private String Email;
    private boolean IsPremium;
    private int UserID;
    private String UserName;

    public String getChangeDate() {
        return ChangeDate;
    }

    /**
     * The name goes into the URL path, so it is URL-encoded and the '+' that URLEncoder produces
     * for a space becomes %20, e.g. 'bird man' is sent as bird%20man.
     */
    public static void SaveUserIDForUserNameAsync(final String UserName){
        Net.HttpRequest httpGet = new Net.HttpRequest("GET");
        try {
            httpGet.setUrl(url + "/User/" + URLEncoder.encode(UserName, "UTF-8").replace("+", "%20"));
        } catch (UnsupportedEncodingException e) {
        }
        Gdx.net.sendHttpRequest (httpGet, new Net.HttpResponseListener() {

            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {

                String result = httpResponse.getResultAsString();

                Json json = new Json();

                Preferences prefs = Gdx.app.getPreferences("ScorePreference");

                User foundUser = json.fromJson(User.class,result);


                if(foundUser != null){
                    // The found user's ID is stored under UserID and flushed so that it is written
                    // to storage right away.
                    prefs.putInteger("UserID",foundUser.getUserID());
                    prefs.flush();
                } else if("".equals(result)){
                    // Unknown user: register it, which then submits the highscore
                    String userName = prefs.getString("UserName");
                    // The new user's name comes from the UserName preference rather than from the
                    // name passed in; the other fields get fixed defaults and the current time.
                    User user = new User();
                    user.setIsPremium(false);
                    user.setEmail("noEmail");
                    user.setUserName(userName);
                    user.setChangeDate(new Date(TimeUtils.millis()));
                    user.setCreateDate(new Date(TimeUtils.millis()));
                    user.SaveAsync();
                }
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
     * Posts this user as JSON; when the reply parses to a User, its UserID is used to build and
     * post a Highscore, so a save chains straight into a score submission.
     */
    public void SaveAsync() {

        Net.HttpRequest httpRequest = new Net.HttpRequest("POST");
        httpRequest.setUrl(url + "/User/");
        Json json = new Json();
        json.setOutputType(JsonWriter.OutputType.json);
        String jsonContent = json.toJson(this);
        // Undo the escaping of the backslashes in the date strings
        jsonContent = jsonContent.replace("\\\\","\\");

        System.out.println(jsonContent);

        httpRequest.setContent(jsonContent);

        httpRequest.setHeader("Content-Type", "application/json");

        Gdx.net.sendHttpRequest (httpRequest, new Net.HttpResponseListener() {

            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {

                String result = httpResponse.getResultAsString();
                System.out.println(result.replace("\r\n", ""));
                Json json = new Json();
                try {
                    // Everything from parsing to the score post sits in one try, so a reply that
                    // does not parse, or parses to null, ends the chain without posting a score.
                    User savedUser = json.fromJson(User.class, result);
                    Preferences prefs = Gdx.app.getPreferences("ScorePreference");
                    Highscore hs = new Highscore();
                    hs.setUserID(savedUser.getUserID());
                    // The score sent is the one stored under highScore in ScorePreference, which
                    // getInteger returns as 0 when that key is absent.
                    hs.setScore(prefs.getInteger("highScore"));
                    hs.setSubmitDate(new Date(TimeUtils.millis()));
                    hs.SaveAsync();
                } catch (Exception e){

                }
            }

            @Override
            public void failed(Throwable t) {
            }

            @Override
            public void cancelled() {
            }
        });
    }

    public void StartRequest(){

    }

    // Date in the "\/Date(millis+offset)\/" JSON format
    public void setChangeDate(Date ChangeDate) {
        // Epoch milliseconds with a fixed +0100 suffix; SaveAsync later undoes the backslash
        // doubling that toJson adds.
        this.ChangeDate = "\\/Date(" + Long.toString(ChangeDate.getTime()) + "+0100)\\/";
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(Date CreateDate) {
        // Same format as setChangeDate, e.g. a Date of 5000 ms gives \/Date(5000+0100)\/.
        this.CreateDate = "\\/Date(" + Long.toString(CreateDate.getTime()) + "+0100)\\/";
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public boolean isPremium() {
        return IsPremium;
    }

    public void setIsPremium(boolean isPremium) {
        IsPremium = isPremium;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int UserID) {
        this.UserID = UserID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }
}
