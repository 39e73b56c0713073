/*
 * Stand-in for the game's online score service (http://scores.example/StatisticsService.svc/BirdGame),
 * which can't be had here. It keeps users and scores in memory and answers exactly the calls that
 * BuissnesLogic/User.java and Highscore.java make. The game reaches it through the JVM's proxy settings
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT); the path is read from the absolute request line.
 */
package scoreservice;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ScoreService implements HttpHandler {

    private static final String PATH = "/StatisticsService.svc/BirdGame/";

    // A user's UserID is its place in users plus one
    public final List<JsonValue> users = new ArrayList<JsonValue>();
    public final List<JsonValue> scores = new ArrayList<JsonValue>();
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        int port = new ScoreService().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Score service stand-in on 127.0.0.1:" + port);
    }

    /** Starts serving on the given port (0 takes a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String call = path.startsWith(PATH) ? path.substring(PATH.length()) : "";
        String query = exchange.getRequestURI().getQuery();
        boolean post = "POST".equals(exchange.getRequestMethod());
        JsonValue answer = null;
        int status = 200;
        if (post && call.equals("User/")) {
            answer = addUser(new JsonReader().parse(exchange.getRequestBody()));
        } else if (post && call.equals("Highscore/")) {
            addScore(new JsonReader().parse(exchange.getRequestBody()));
        } else if (!post && call.startsWith("User/")) {
            answer = findUser(call.substring("User/".length()));
        } else if (!post && call.equals("Highscore/") && query != null) {
            answer = ranking(parameter(query, "Start"), parameter(query, "Take"));
        } else {
            status = 404;
        }
        byte[] body = answer == null ? new byte[0] : answer.toJson(JsonWriter.OutputType.json).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Stores the user under the next UserID and returns it with that UserID. */
    public synchronized JsonValue addUser(JsonValue user) {
        user.remove("UserID");
        user.addChild("UserID", new JsonValue(users.size() + 1));
        users.add(user);
        return user;
    }

    public synchronized void addScore(JsonValue score) {
        scores.add(score);
    }

    /** The last user stored under that name, or null. */
    private JsonValue findUser(String userName) {
        JsonValue found = null;
        for (JsonValue user : users) {
            if (userName.equals(user.getString("UserName", null))) found = user;
        }
        return found;
    }

    /** The scores ranked highest first, Rank counted from 1, the entries start to start + take - 1. */
    private JsonValue ranking(int start, int take) {
        List<JsonValue> ranked = new ArrayList<JsonValue>(scores);
        Collections.sort(ranked, new Comparator<JsonValue>() {
            @Override
            public int compare(JsonValue a, JsonValue b) {
                return b.getInt("Score", 0) - a.getInt("Score", 0);
            }
        });
        JsonValue list = new JsonValue(JsonValue.ValueType.array);
        for (int i = start; i < Math.min(start + take, ranked.size()); i++) {
            JsonValue score = ranked.get(i);
            int userID = score.getInt("UserID", 0);
            JsonValue user = userID > 0 && userID <= users.size() ? users.get(userID - 1) : null;
            JsonValue entry = new JsonValue(JsonValue.ValueType.object);
            entry.addChild("Rank", new JsonValue(i + 1));
            entry.addChild("Score", new JsonValue(score.getInt("Score", 0)));
            entry.addChild("UserID", new JsonValue(userID));
            entry.addChild("UserName", new JsonValue(user == null ? "" : user.getString("UserName", "")));
            entry.addChild("SubmitDate", new JsonValue(score.getString("SubmitDate", "")));
            entry.addChild("HighscoreID", new JsonValue(scores.indexOf(score) + 1));
            list.addChild(entry);
        }
        return list;
    }

    private static int parameter(String query, String name) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) return Integer.parseInt(pair.substring(name.length() + 1));
        }
        return 0;
    }
}
