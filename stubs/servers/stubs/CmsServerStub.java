/*
 * Stand-in for the content server (the CMS that holds the promotions, which can't be had here).
 * It listens over HTTP on 127.0.0.1 and serves, from the data file stubs/servers/cms-data.json
 * ({language: {category: [post..]}}):
 *   GET /categories?lang=L          ->  {"categories": [{"name": c}..]}  (none for an unknown language)
 *   GET /posts?category=C&lang=L    ->  {"posts": [{"title", "content", "image", "date"}..]}
 *                                       (404 for a category that the language lacks)
 *   GET /images/RRGGBB.png          ->  a small PNG of that one colour
 * A post's image path in the file is answered as a full URL on this server.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class CmsServerStub {
    private final HttpServer server;
    private final JsonObject data;
    private final String base;

    /**
     * Reads the data file (by its path from the project folder, where Maven runs the tests) and
     * listens at once on the port.
     */
    public CmsServerStub(int port) throws IOException {
        data = JsonParser.parseString(Files.readString(Paths.get("stubs/servers/cms-data.json"))).getAsJsonObject();
        base = "http://127.0.0.1:" + port;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        JsonObject language = data.has(query.get("lang")) ? data.getAsJsonObject(query.get("lang")) : new JsonObject();
        JsonObject answer = new JsonObject();
        if (path.equals("/categories")) {
            JsonArray categories = new JsonArray();
            for (String name : language.keySet()) {
                JsonObject category = new JsonObject();
                category.addProperty("name", name);
                categories.add(category);
            }
            answer.add("categories", categories);
        } else if (path.equals("/posts")) {
            if (!language.has(query.get("category"))) {
                send(exchange, 404, "text/plain", ("No such category: " + query.get("category")).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonArray posts = new JsonArray();
            for (JsonElement post : language.getAsJsonArray(query.get("category"))) {
                JsonObject copy = post.getAsJsonObject().deepCopy();
                copy.addProperty("image", base + copy.get("image").getAsString());
                posts.add(copy);
            }
            answer.add("posts", posts);
        } else if (path.matches("/images/[0-9a-f]{6}\\.png")) {
            BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
            Graphics graphics = image.getGraphics();
            graphics.setColor(new Color(Integer.parseInt(path.substring(8, 14), 16)));
            graphics.fillRect(0, 0, 160, 90);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(exchange, 200, "image/png", png.toByteArray());
            return;
        } else {
            send(exchange, 404, "text/plain", ("No such path: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] nameValue = pair.split("=", 2);
                query.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
