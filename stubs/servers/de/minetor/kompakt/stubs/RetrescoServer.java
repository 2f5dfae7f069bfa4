// Stand-in for the Retresco adjective API: keeps each story's adjectives and their votes in
// memory and classifies each term by the word list stubs/servers/retresco-words.txt.
package de.minetor.kompakt.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GET /stories/{id}/adjectives lists a story's adjectives; POST /stories/{id}/adjectives with
 * {"term"} votes for one; POST /stories/{id}/test with {"terms"} adds terms without votes. Each
 * answer is the story's list of {"term", "tonality", "count"}.
 */
public class RetrescoServer {

    private final Gson gson = new Gson();
    private final Map<String, Integer> tonality = new HashMap<>();
    private final Map<String, Map<String, Integer>> stories = new HashMap<>();
    private HttpServer server;

    public RetrescoServer start() throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/servers/retresco-words.txt"))) {
            String[] parts = line.split("\t");
            tonality.put(parts[0], Integer.parseInt(parts[1]));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/stories/", this::handle);
        server.start();
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        Map<String, Integer> votes = stories.computeIfAbsent(path[2], id -> new LinkedHashMap<>());
        if ("POST".equals(exchange.getRequestMethod())) {
            JsonObject body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            if ("test".equals(path[3])) {
                body.getAsJsonArray("terms").forEach(term -> votes.putIfAbsent(term.getAsString().toLowerCase(), 0));
            } else {
                votes.merge(body.get("term").getAsString().toLowerCase(), 1, Integer::sum);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        votes.forEach((term, count) -> {
            Map<String, Object> adjective = new HashMap<>();
            adjective.put("term", term);
            adjective.put("tonality", tonality.getOrDefault(term, 0));
            adjective.put("count", count);
            list.add(adjective);
        });
        byte[] answer = gson.toJson(list).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }
}
