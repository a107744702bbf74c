// Small working replacement for the content server of the song section. It answers api.php
// (s=/Api/lists with id and page, s=/Api/getVideos with vid) from the catalogue file
// catalogue.json in its folder, read anew for every request, and serves the cover and video files
// that the catalogue names, with their lengths. Its JSON comes from org.json, so it runs where the
// app runs: in the Robolectric tests.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class ContentServer {

    private static final String BASE = "/leqibaobei/";

    private final File root;
    private final HttpServer server;

    /** Serves the folder root on 127.0.0.1 at port (0: any free port). */
    public ContentServer(File root, int port) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(BASE, this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "content-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(BASE.length());
            if (path.equals("api.php")) {
                api(exchange, query(exchange.getRequestURI().getRawQuery()));
            } else {
                file(exchange, path);
            }
        } catch (IOException | JSONException | RuntimeException e) {
            send(exchange, 500, error(e.toString()));
        } finally {
            exchange.close();
        }
    }

    private void api(HttpExchange exchange, Map<String, String> query) throws IOException, JSONException {
        JSONObject catalogue = new JSONObject(new String(
                Files.readAllBytes(new File(root, "catalogue.json").toPath()), StandardCharsets.UTF_8));
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + BASE;
        String route = String.valueOf(query.get("s"));
        if (route.equals("/Api/lists")) {
            JSONArray list = catalogue.getJSONObject("lists").optJSONArray(String.valueOf(query.get("id")));
            int size = list == null ? 0 : list.length();
            int pageSize = catalogue.optInt("pageSize", 10);
            int pages = (size + pageSize - 1) / pageSize;
            int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
            // A page past the end, or of an empty or unknown list, has no "datas".
            boolean found = page >= 1 && page <= pages;
            JSONObject reply = new JSONObject().put("totlePages", pages).put("status", found ? 1 : 0);
            if (found) {
                JSONArray datas = new JSONArray();
                for (int i = (page - 1) * pageSize; i < Math.min(size, page * pageSize); i++) {
                    JSONObject video = list.getJSONObject(i);
                    datas.put(new JSONObject().put("id", video.getInt("id")).put("title", video.getString("title"))
                            .put("cover", base + video.getString("cover")).put("seconds", video.getInt("seconds")));
                }
                reply.put("datas", datas);
            }
            send(exchange, 200, reply.toString());
        } else if (route.equals("/Api/getVideos")) {
            JSONObject video = findVideo(catalogue, query.get("vid"));
            if (video == null) {
                send(exchange, 404, error("no video " + query.get("vid")));
                return;
            }
            // A video with no file yet has no address.
            JSONArray normal = new JSONArray();
            if (video.has("video")) {
                normal.put(base + video.getString("video"));
            }
            send(exchange, 200, new JSONObject().put("normal", normal).put("seconds", video.getInt("seconds")).toString());
        } else {
            send(exchange, 404, error("no route " + route));
        }
    }

    private static JSONObject findVideo(JSONObject catalogue, String vid) throws JSONException {
        JSONObject lists = catalogue.getJSONObject("lists");
        for (java.util.Iterator<String> keys = lists.keys(); keys.hasNext(); ) {
            JSONArray list = lists.getJSONArray(keys.next());
            for (int i = 0; i < list.length(); i++) {
                if (String.valueOf(list.getJSONObject(i).getInt("id")).equals(vid)) {
                    return list.getJSONObject(i);
                }
            }
        }
        return null;
    }

    private void file(HttpExchange exchange, String path) throws IOException {
        File file = new File(root, path).getCanonicalFile();
        if (!file.getPath().startsWith(root.getPath() + File.separator) || !file.isFile()) {
            send(exchange, 404, error("no file " + path));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "video/mp4");
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private static String error(String message) {
        return "{\"status\":0,\"msg\":" + JSONObject.quote(message) + "}";
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
