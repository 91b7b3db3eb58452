/*
 * Stand-in for the app's server: serves the app's API from the JSON data files beside it
 * (stubs/server/data). Data files are read on every request, so edits show at once.
 * Only the JDK's com.sun.net.httpserver and Gson are used.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public final class StubServer {

    /** One route: gets the request, returns the envelope's data (or throws ApiError). */
    interface Route {
        JsonElement handle(Request req) throws IOException;
    }

    /** An error answered as HTTP status + envelope {"code":status,"msg":msg}. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiError(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** What a route sees of a request. */
    static final class Request {
        final String method;
        final String path;
        final Map<String, String> query;
        final byte[] body;

        Request(String method, String path, Map<String, String> query, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as a JSON object; 400 "bad json" otherwise. */
        JsonObject jsonBody() {
            try {
                JsonElement e = JsonParser.parseString(bodyText());
                if (e != null && e.isJsonObject()) {
                    return e.getAsJsonObject();
                }
            } catch (JsonParseException | IllegalStateException e) {
                // fall through
            }
            throw new ApiError(400, "bad json");
        }
    }

    static final int DEFAULT_PORT = 8866;
    static final String DEFAULT_DATA_DIR = "stubs/server/data";
    private static final int MAX_BODY = 64 * 1024;
    private static final Pattern LANG = Pattern.compile("[A-Za-z]+(-[A-Za-z]+)*");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Route> routes = new HashMap<>(); // key: "METHOD /path"
    private final Map<String, String> fileRoutes = new HashMap<>(); // GET path prefix -> folder under dataDir
    private final JsonArray feedback = new JsonArray();        // guarded by itself
    private final JsonArray beacons = new JsonArray();         // guarded by itself
    private final JsonArray events = new JsonArray();          // guarded by itself
    private final File dataDir;
    private HttpServer http;
    private ExecutorService pool;

    private StubServer(File dataDir) {
        this.dataDir = dataDir.getAbsoluteFile();
        registerRoutes();
    }

    /** All routes, in one place. Add new ones here. */
    private void registerRoutes() {
        route("GET", "/api/config", req -> readData("config.json"));
        route("GET", "/api/language", this::language);
        route("POST", "/api/feedback", this::addFeedback);
        route("GET", "/api/feedback", req -> {
            synchronized (feedback) {
                return feedback.deepCopy();
            }
        });
        // Category screen: the category list
        route("GET", "/api/category", req -> readData("categories.json"));

        // Ads (com.calsavex.ads): the beacons ads call are recorded, GET /api/beacons lists them;
        // the images of image ads are the files in data/ads.
        route("GET", "/api/beacon", this::addBeacon);
        route("GET", "/api/beacons", req -> {
            synchronized (beacons) {
                return beacons.deepCopy();
            }
        });
        fileRoutes.put("/ads/", "ads");

        // history and song downloads: posters and songs, as files with HTTP Range
        fileRoutes.put("/media/", "media");

        // downloads screen: subscriptions and trailers, the ttids of movie ids and the new-episode
        // flags of the posted ttids, from data/downloads.json; the movies to download are in /media/
        route("GET", "/api/movie_lists", req -> {
            JsonObject lists = new JsonObject();
            lists.add("subscribes", downloadsData().get("subscribes"));
            lists.add("trailers", downloadsData().get("trailers"));
            return lists;
        });
        route("GET", "/api/ttids", req -> downloadsData().get("ttids"));
        route("POST", "/api/new_flags", this::newFlags);

        // the app's events (EventTracker) are recorded, GET /api/events lists them
        route("POST", "/api/event", this::addEvent);
        route("GET", "/api/events", req -> {
            synchronized (events) {
                return events.deepCopy();
            }
        });
    }

    private void route(String method, String path, Route r) {
        routes.put(method + " " + path, r);
    }

    // ---- routes ----

    private JsonElement language(Request req) throws IOException {
        String lang = req.query.get("lang");
        if (lang == null || lang.isEmpty()) {
            throw new ApiError(400, "missing lang");
        }
        if (lang.length() > 32 || !LANG.matcher(lang).matches()) {
            throw new ApiError(400, "bad lang");
        }
        String name = "language/" + lang + ".json";
        return new File(dataDir, name).isFile() ? readData(name) : readData("language/en.json");
    }

    private JsonElement addFeedback(Request req) {
        JsonObject in = req.jsonBody();
        JsonElement content = in.get("content");
        if (content == null || content.isJsonNull()
                || (content.isJsonPrimitive() && content.getAsString().trim().isEmpty())) {
            throw new ApiError(400, "empty content");
        }
        if (!content.isJsonPrimitive() || !content.getAsJsonPrimitive().isString()) {
            throw new ApiError(400, "bad content");
        }
        JsonElement contact = in.get("contact");
        if (contact != null && !contact.isJsonNull()
                && !(contact.isJsonPrimitive() && contact.getAsJsonPrimitive().isString())) {
            throw new ApiError(400, "bad contact");
        }
        JsonObject record = new JsonObject();
        int id;
        synchronized (feedback) {
            id = feedback.size() + 1;
            record.addProperty("id", id);
            record.addProperty("content", content.getAsString());
            if (contact != null && !contact.isJsonNull()) {
                record.addProperty("contact", contact.getAsString());
            }
            record.addProperty("time", Instant.now().toString());
            feedback.add(record);
        }
        System.out.println("feedback " + gson.toJson(record));
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        return data;
    }

    /** Records a beacon call: its query parameters and the time. */
    private JsonElement addBeacon(Request req) {
        JsonObject record = new JsonObject();
        req.query.forEach(record::addProperty);
        record.addProperty("time", Instant.now().toString());
        synchronized (beacons) {
            beacons.add(record);
        }
        System.out.println("beacon " + gson.toJson(record));
        return null;
    }

    /** Records an event: its name, arguments and the time. */
    private JsonElement addEvent(Request req) {
        JsonObject record = req.jsonBody();
        record.addProperty("time", Instant.now().toString());
        synchronized (events) {
            events.add(record);
        }
        return null;
    }

    private JsonObject downloadsData() throws IOException {
        return readData("downloads.json").getAsJsonObject();
    }

    /** The flags of the ttids in the body's "ids" ("tt1,tt2,"), in the data file's order. */
    private JsonElement newFlags(Request req) throws IOException {
        JsonElement ids = req.jsonBody().get("ids");
        if (ids == null || !ids.isJsonPrimitive()) {
            throw new ApiError(400, "missing ids");
        }
        java.util.List<String> wanted = java.util.Arrays.asList(ids.getAsString().split(","));
        JsonArray flags = new JsonArray();
        for (JsonElement flag : downloadsData().getAsJsonArray("new_flags")) {
            if (wanted.contains(flag.getAsJsonObject().get("ttid").getAsString())) {
                flags.add(flag);
            }
        }
        return flags;
    }

    // ---- data ----

    /** Reads a JSON file under dataDir, fresh on each call. Missing or broken file: 500. */
    JsonElement readData(String name) throws IOException {
        File f = new File(dataDir, name).getCanonicalFile();
        if (!f.toPath().startsWith(dataDir.getCanonicalFile().toPath()) || !f.isFile()) {
            throw new ApiError(500, "missing data file " + name);
        }
        try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        } catch (JsonParseException e) {
            throw new ApiError(500, "broken data file " + name);
        }
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod().toUpperCase();
            String path = ex.getRequestURI().getPath();
            for (Map.Entry<String, String> files : fileRoutes.entrySet()) {
                if (method.equals("GET") && path.startsWith(files.getKey())) {
                    sendFile(ex, files.getValue() + "/" + path.substring(files.getKey().length()));
                    return;
                }
            }
            Route r = routes.get(method + " " + path);
            if (r == null) {
                throw new ApiError(404, "not found");
            }
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readNBytes(MAX_BODY + 1);
            }
            if (body.length > MAX_BODY) {
                throw new ApiError(400, "body too large");
            }
            Request req = new Request(method, path, parseQuery(ex.getRequestURI().getRawQuery()), body);
            JsonObject env = envelope(200, "ok");
            JsonElement data = r.handle(req);
            if (data != null) {
                env.add("data", data);
            }
            send(ex, 200, env);
        } catch (ApiError e) {
            send(ex, e.status, envelope(e.status, e.getMessage()));
        } catch (RuntimeException | IOException e) {
            send(ex, 500, envelope(500, "server error: " + e));
        } finally {
            ex.close();
        }
    }

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    /** A file under dataDir, whole (200) or the part a "Range: bytes=a-b" header asks for (206, 416 if none). */
    private void sendFile(HttpExchange ex, String name) throws IOException {
        File f = new File(dataDir, name).getCanonicalFile();
        if (!f.toPath().startsWith(dataDir.getCanonicalFile().toPath()) || !f.isFile()) {
            throw new ApiError(404, "not found");
        }
        long size = f.length();
        long start = 0;
        long end = size - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        java.util.regex.Matcher m = range == null ? null : RANGE.matcher(range.trim());
        boolean partial = m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty());
        if (partial) {
            if (m.group(1).isEmpty()) {
                start = Math.max(0, size - Long.parseLong(m.group(2)));
            } else {
                start = Long.parseLong(m.group(1));
                end = m.group(2).isEmpty() ? end : Math.min(end, Long.parseLong(m.group(2)));
            }
            if (start > end) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + size);
        }
        String type = Files.probeContentType(f.toPath());
        ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        long length = end - start + 1;
        ex.sendResponseHeaders(partial ? 206 : 200, length == 0 ? -1 : length);
        try (InputStream in = Files.newInputStream(f.toPath()); OutputStream os = ex.getResponseBody()) {
            in.skipNBytes(start);
            byte[] buf = new byte[8192];
            for (long left = length; left > 0; ) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, left));
                if (n < 0) {
                    break;
                }
                os.write(buf, 0, n);
                left -= n;
            }
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return q;
        }
        try {
            for (String part : raw.split("&")) {
                if (part.isEmpty()) {
                    continue;
                }
                int eq = part.indexOf('=');
                String k = eq < 0 ? part : part.substring(0, eq);
                String v = eq < 0 ? "" : part.substring(eq + 1);
                q.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8),
                        URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        } catch (IllegalArgumentException e) {
            throw new ApiError(400, "bad query");
        }
        return q;
    }

    private static JsonObject envelope(int code, String msg) {
        JsonObject env = new JsonObject();
        env.addProperty("code", code);
        env.addProperty("msg", msg);
        return env;
    }

    private void send(HttpExchange ex, int status, JsonObject env) {
        try {
            byte[] out = gson.toJson(env).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (IOException e) {
            // client went away; nothing to do
        }
    }

    // ---- life cycle ----

    /** Starts a server on 127.0.0.1:port (0 = any free port) serving dataDir. */
    public static StubServer start(int port, File dataDir) {
        StubServer s = new StubServer(dataDir);
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot listen on 127.0.0.1:" + port, e);
        }
        s.pool = Executors.newFixedThreadPool(4);
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Args: [port] [dataDir]; defaults 8866 and stubs/server/data. Serves until killed. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File dir = new File(args.length > 1 ? args[1] : DEFAULT_DATA_DIR);
        StubServer s = start(port, dir);
        System.out.println("StubServer listening on http://127.0.0.1:" + s.getPort()
                + "/ serving " + s.dataDir);
    }
}
