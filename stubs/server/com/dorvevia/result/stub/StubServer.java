// Stand-in for the app's server (BaseUrl's host), which can't be had here: a small HTTP server on
// 127.0.0.1 that answers the app's seven API calls from stubs/data/data.json and serves the files
// under stubs/data/public/. Users and their codes are kept in memory. Only runs and tests start it.
package com.dorvevia.result.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubServer {
    /**
     * Posts per page in both post listings. Page n holds the matching posts at positions (n-1)*6
     * up to n*6-1, so page 2 holds the 7th to 12th.
     */
    public static final int PAGE_SIZE = 6;

    private final HttpServer server;
    private final File folder;
    private final JsonObject data;
    /**
     * Maps a phone number to its user id. Ids are given in order of first login, starting at 1.
     */
    private final Map<String, Integer> users = new ConcurrentHashMap<>();
    /**
     * Maps a user id to the last code stored for it through /api/code/update/.
     */
    private final Map<Integer, String> codes = new ConcurrentHashMap<>();
    /** The API calls asked for, in order: each path and its JSON body. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    /** Starts on the given port of 127.0.0.1 (0 picks a free one), serving the given data folder. */
    public StubServer(int port, File folder) throws IOException {
        this.folder = folder;
        // data.json is read once here, so a change to the file needs a new server.
        data = new JsonParser().parse(new String(Files.readAllBytes(new File(folder, "data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // A backlog of 0 lets the system choose its default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::api);
        server.createContext("/public/", this::file);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void api(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonElement body = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        // Recorded before answering, so calls to unknown paths are listed too.
        requests.add(path + " " + body);
        // A body that is not a JSON object, such as an array, is handled as an empty request.
        JsonObject request = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        JsonObject answer = answer(path, request);
        // Only unknown paths give null. They get a 404 with no body.
        if (answer == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String path, JsonObject request) {
        JsonObject answer = new JsonObject();
        switch (path) {
            case "/api/categories/":
                answer.add("categories", data.get("categories"));
                return answer;
            case "/api/posts/":
            case "/api/category/post/":
                // Both listing calls share one paging. A missing page reads as 0, which gives an
                // empty array because no position is below 0. A missing category_id reads as 0,
                // which means all posts.
                answer.add("posts", page(number(request, "page"), number(request, "category_id")));
                return answer;
            case "/api/post/detail/":
                JsonObject post = post(number(request, "id"));
                // An unknown id leaves out "posts" and answers {} rather than a 404.
                if (post != null) {
                    answer.add("posts", post);
                }
                return answer;
            case "/api/login/":
                String phone = text(request, "phone_no");
                answer.addProperty("phone_no", phone);
                // A missing or empty phone_no gets status 0 and user_id 0, and no user is made.
                if (phone.isEmpty()) {
                    answer.addProperty("status", 0);
                    answer.addProperty("user_id", 0);
                } else {
                    answer.addProperty("status", 1);
                    // A phone seen before keeps its id. A new phone gets the current count plus
                    // one, so the first is 1 and the second 2.
                    answer.addProperty("user_id", users.computeIfAbsent(phone, p -> users.size() + 1));
                }
                return answer;
            case "/api/get/code/":
                answer.addProperty("id", number(request, "id"));
                // An id with no stored code gets an empty string.
                answer.addProperty("code", codes.getOrDefault(number(request, "id"), ""));
                return answer;
            case "/api/code/update/":
                // Replaces any earlier code for the id, and the id and code are echoed back.
                codes.put(number(request, "id"), text(request, "code"));
                answer.addProperty("id", number(request, "id"));
                answer.addProperty("code", text(request, "code"));
                return answer;
            default:
                return null;
        }
    }

    /** One page of posts, of one category or of all (category 0); past the end it is empty. */
    private JsonArray page(int page, int category) {
        JsonArray found = new JsonArray();
        int index = 0;
        for (JsonElement element : data.getAsJsonArray("posts")) {
            JsonObject post = element.getAsJsonObject();
            if (category == 0 || post.get("category_id").getAsInt() == category) {
                // index counts only matching posts, so posts of other categories don't shift the
                // pages. For example, page 2 takes matches 6 to 11, counting from 0.
                if (index >= (page - 1) * PAGE_SIZE && index < page * PAGE_SIZE) {
                    found.add(post);
                }
                index++;
            }
        }
        return found;
    }

    /** The post with the given id and its category's id and name, or null. */
    private JsonObject post(int id) {
        for (JsonElement element : data.getAsJsonArray("posts")) {
            JsonObject post = element.getAsJsonObject();
            if (post.get("id").getAsInt() == id) {
                // Copied so that adding "category" leaves the loaded data unchanged.
                JsonObject detail = post.deepCopy();
                for (JsonElement category : data.getAsJsonArray("categories")) {
                    // Matched on cate_id. If no category matches, the copy has no "category"
                    // field.
                    if (category.getAsJsonObject().get("cate_id").getAsInt() == post.get("category_id").getAsInt()) {
                        JsonObject named = new JsonObject();
                        named.addProperty("id", post.get("category_id").getAsInt());
                        named.add("name", category.getAsJsonObject().get("name"));
                        detail.add("category", named);
                    }
                }
                return detail;
            }
        }
        return null;
    }

    private void file(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(folder, path);
        // The path still starts with /public/, so files are looked up under folder/public/. Paths
        // holding "..", and anything that is not a regular file such as a folder, get a 404.
        if (path.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        // probeContentType can return null, and then application/octet-stream is sent.
        String type = Files.probeContentType(file.toPath());
        send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // For HttpServer, -1 means no body, while 0 would mean a chunked body of any length.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static int number(JsonObject request, String name) {
        // A missing or JSON-null field gives 0, and a value that is not a number throws from
        // getAsInt.
        return request.has(name) && !request.get(name).isJsonNull() ? request.get(name).getAsInt() : 0;
    }

    private static String text(JsonObject request, String name) {
        // A missing or null field gives "", which /api/login/ treats as no phone.
        return request.has(name) && !request.get(name).isJsonNull() ? request.get(name).getAsString() : "";
    }
}
