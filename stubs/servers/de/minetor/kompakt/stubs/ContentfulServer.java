// Stand-in for the Contentful delivery API: serves one space from stubs/servers/contentful-space.json
// (read relative to the working directory, the project root) on 127.0.0.1, plus its images.
package de.minetor.kompakt.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

/**
 * A small Contentful delivery API for one space at /spaces/kompakt: its content types, its
 * entries filtered by content_type or by sys.id[in] with the linked entries and assets included
 * to the asked depth (include, 1 by default), the bearer token checked, gzip when asked. The data
 * file names the content types by id, and writes entries by id with their content type id under
 * "type" and links as "@id"; an asset is a colour, served at /images/RRGGBB.png in that colour.
 */
public class ContentfulServer {

    private static final String SPACE = "/spaces/kompakt";
    private final String accessToken;
    private final JsonObject types;
    private final JsonObject assets;
    private final JsonObject entries;
    private HttpServer server;
    /**
     * When set, a request whose URI contains this text is answered with status 500.
     */
    public volatile String failOn;
    /**
     * When set, a request whose URI contains this text is answered half a second late.
     */
    public volatile String slowOn;

    public ContentfulServer(String accessToken) throws IOException {
        this.accessToken = accessToken;
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs/servers/contentful-space.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        types = data.getAsJsonObject("types");
        assets = data.getAsJsonObject("assets");
        entries = data.getAsJsonObject("entries");
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String spaceUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + SPACE;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        if (slowOn != null && uri.toString().contains(slowOn)) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (failOn != null && uri.toString().contains(failOn)) {
            send(exchange, HttpURLConnection.HTTP_INTERNAL_ERROR, "application/json", error("ServerError"));
        } else if (path.startsWith("/images/")) {
            // Every image is a 120 by 80 PNG filled with the one colour named in its path,
            // whatever file the asset holds, unlike Contentful, which serves each asset's uploaded
            // file.
            BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
            int rgb = Integer.parseInt(path.substring(8, 14), 16);
            for (int i = 0; i < 120 * 80; i++) {
                image.setRGB(i % 120, i / 120, rgb);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(exchange, HttpURLConnection.HTTP_OK, "image/png", png.toByteArray());
        } else if (!("Bearer " + accessToken).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            send(exchange, HttpURLConnection.HTTP_UNAUTHORIZED, "application/json", error("AccessTokenInvalid"));
        } else if (path.equals(SPACE + "/content_types")) {
            JsonArray items = new JsonArray();
            for (String id : types.keySet()) {
                JsonObject type = new JsonObject();
                type.add("sys", sys("ContentType", id));
                type.add("name", types.get(id));
                items.add(type);
            }
            send(exchange, HttpURLConnection.HTTP_OK, "application/json", page(items, new JsonObject()));
        } else if (path.equals(SPACE + "/entries")) {
            send(exchange, HttpURLConnection.HTTP_OK, "application/json", entries(uri.getQuery()));
        } else {
            send(exchange, HttpURLConnection.HTTP_NOT_FOUND, "application/json", error("NotFound"));
        }
    }

    private byte[] entries(String query) {
        Map<String, String> params = new HashMap<>();
        for (String param : query.split("&")) {
            String[] pair = param.split("=", 2);
            params.put(pair[0], pair.length > 1 ? pair[1] : "");
        }
        List<String> ids = new ArrayList<>();
        // When sys.id[in] is given, content_type is ignored, unlike Contentful, which applies
        // every filter in the query together.
        if (params.containsKey("sys.id[in]")) {
            ids.addAll(Arrays.asList(params.get("sys.id[in]").split(",")));
        } else {
            for (String id : entries.keySet()) {
                if (entries.getAsJsonObject(id).get("type").getAsString().equals(params.get("content_type"))) {
                    ids.add(id);
                }
            }
        }
        JsonArray items = new JsonArray();
        List<String> links = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (String id : ids) {
            if (entries.has(id) && seen.add(id)) {
                items.add(entry(id, links));
            }
        }
        JsonArray includedEntries = new JsonArray();
        JsonArray includedAssets = new JsonArray();
        int depth = params.containsKey("include") ? Integer.parseInt(params.get("include")) : 1;
        for (int level = 0; level < depth; level++) {
            List<String> next = new ArrayList<>();
            for (String id : links) {
                if (!seen.add(id)) {
                    continue;
                }
                if (assets.has(id)) {
                    includedAssets.add(asset(id));
                } else {
                    includedEntries.add(entry(id, next));
                }
            }
            links = next;
        }
        JsonObject includes = new JsonObject();
        includes.add("Entry", includedEntries);
        includes.add("Asset", includedAssets);
        return page(items, includes);
    }

    /**
     * The entry in Contentful's form; the ids that it links are added to links.
     */
    private JsonObject entry(String id, List<String> links) {
        JsonObject fields = expand(entries.get(id), links).getAsJsonObject();
        JsonObject sys = sys("Entry", id);
        sys.add("contentType", link("ContentType", fields.remove("type").getAsString()));
        // Every entry gets the same fixed updatedAt, unlike Contentful, where sys.updatedAt
        // changes with each entry's own updates.
        sys.addProperty("updatedAt", "2026-12-01T08:00:00.000Z");
        JsonObject entry = new JsonObject();
        entry.add("sys", sys);
        entry.add("fields", fields);
        return entry;
    }

    private JsonElement expand(JsonElement element, List<String> links) {
        if (element.isJsonArray()) {
            JsonArray array = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                array.add(expand(item, links));
            }
            return array;
        }
        if (element.isJsonObject()) {
            JsonObject object = new JsonObject();
            for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                object.add(field.getKey(), expand(field.getValue(), links));
            }
            return object;
        }
        String text = element.getAsString();
        if (!text.startsWith("@")) {
            return element;
        }
        String id = text.substring(1);
        links.add(id);
        return link(assets.has(id) ? "Asset" : "Entry", id);
    }

    private JsonObject asset(String id) {
        String name = assets.get(id).getAsString() + ".png";
        JsonObject file = new JsonObject();
        file.addProperty("url", "//127.0.0.1:" + server.getAddress().getPort() + "/images/" + name);
        file.addProperty("fileName", name);
        file.addProperty("contentType", "image/png");
        JsonObject fields = new JsonObject();
        fields.addProperty("title", id);
        fields.add("file", file);
        JsonObject asset = new JsonObject();
        asset.add("sys", sys("Asset", id));
        asset.add("fields", fields);
        return asset;
    }

    private static JsonObject sys(String type, String id) {
        JsonObject sys = new JsonObject();
        sys.addProperty("type", type);
        sys.addProperty("id", id);
        return sys;
    }

    private static JsonObject link(String linkType, String id) {
        JsonObject sys = sys("Link", id);
        sys.addProperty("linkType", linkType);
        JsonObject link = new JsonObject();
        link.add("sys", sys);
        return link;
    }

    /**
     * The page has no skip or limit, and every match comes back at once, with total equal to the
     * items sent. Contentful instead pages its collections, with a default limit of 100, and
     * reports skip and limit beside total.
     */
    private static byte[] page(JsonArray items, JsonObject includes) {
        JsonObject page = new JsonObject();
        page.add("sys", sys("Array", null));
        page.addProperty("total", items.size());
        page.add("items", items);
        page.add("includes", includes);
        return page.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] error(String id) {
        JsonObject error = new JsonObject();
        error.add("sys", sys("Error", id));
        return error.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        String encoding = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (encoding != null && encoding.contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(body);
            }
            body = zipped.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
