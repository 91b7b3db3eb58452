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
import com.google.gson.JsonPrimitive;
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
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public final class StubServer {

    /** One route: gets the request, returns the envelope's data (or throws ApiError). */
    interface Route {
        JsonElement handle(Request req) throws IOException;
    }

    /** A route that writes its own answer (pages, files, envelopes with more than data); key is a path prefix. */
    interface RawRoute {
        void handle(Request req, HttpExchange ex) throws IOException;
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
        final String path;
        final Map<String, String> query;
        final byte[] body;
        final String base; // this server as the client named it, "http://host:port"

        Request(String path, Map<String, String> query, byte[] body, String base) {
            this.path = path;
            this.query = query;
            this.body = body;
            this.base = base;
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
    private final Map<String, RawRoute> rawRoutes = new LinkedHashMap<>(); // key: "METHOD /prefix"
    private final Map<String, JsonArray> records = new HashMap<>(); // guarded by itself
    private final JsonArray feedback = new JsonArray();        // guarded by itself
    private final JsonArray beacons = new JsonArray();         // guarded by itself
    private final Map<String, JsonArray> videoFavourites = new HashMap<>(); // uid -> video ids; guarded by itself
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

        // list components: song covers by video id, and the favourite videos of each user (uid),
        // starting from data/video_favorites.json, kept in memory
        fileRoutes.put("/vi/", "vi");
        route("GET", "/api/video/fav/list", this::videoFavList);
        route("POST", "/api/video/fav/operation", this::videoFavOperation);

        // ---- the movie player (PlayerRoutes) ----
        PlayerRoutes player = new PlayerRoutes(this);
        rawRoute("GET", "/api/movie/info", player::movieInfo);
        route("GET", "/api/movie/recommend", player::recommend);
        route("GET", "/api/movie/list", player::movieList);
        route("GET", "/api/cast/movies", player::castMovies);
        rawRoute("GET", "/api/board", player::board);
        route("GET", "/api/business", req -> readData("player/business.json"));
        rawRoute("GET", "/api/invite", player::invite);
        route("GET", "/api/cloud/parse", player::cloudParse);
        route("GET", "/api/tb/link", player::tbLink);
        rawRoute("GET", "/api/subtitle/list", player::subtitles);
        for (String kind : new String[]{"event", "share/report", "subtitle/report", "subtitle/source"}) {
            route("POST", "/api/" + kind, req -> record(kind, req.jsonBody()));
            route("GET", "/api/" + kind, req -> records(kind));
        }
        rawRoute("GET", "/page/m123/", player::m123Page);
        rawRoute("POST", "/page/m123/", player::m123Page);
        rawRoute("GET", "/page/mflx/", player::videoPage);
        rawRoute("GET", "/page/afd/", player::videoPage);
        rawRoute("GET", "/page/subsrc/", player::subtitleSourcePage);
        fileRoutes.put("/subtitles/", "player/subtitles");

        // Search screen: search over data/search/catalogue.json (titles and playlist names that
        // contain the word, case ignored), suggestions from it, the trending list, a playlist's songs
        route("GET", "/api/search", this::search);
        route("GET", "/api/search/suggest", this::suggest);
        route("GET", "/api/search/trending", req -> withMediaUrls(readData("search/trending.json")));
        route("GET", "/api/playlist", this::playlist);

        // TV series: details from data/tv_series.json, the series' pages and their seasons' pages
        // (data/tv), and the episodes the app sends a season's page for
        route("GET", "/api/tv/detail", this::tvDetail);
        route("POST", "/api/season/episodes", this::seasonEpisodes);
        fileRoutes.put("/tv/", "tv");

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
    }

    private void rawRoute(String method, String prefix, RawRoute r) {
        rawRoutes.put(method + " " + prefix, r);
    }

    private RawRoute rawRouteFor(String method, String path) {
        for (Map.Entry<String, RawRoute> e : rawRoutes.entrySet()) {
            String prefix = e.getKey().substring(e.getKey().indexOf(' ') + 1);
            if (e.getKey().startsWith(method + " ") && (path.equals(prefix) || (prefix.endsWith("/") && path.startsWith(prefix)))) {
                return e.getValue();
            }
        }
        return null;
    }

    /** Keeps a record of one kind (events, reports) with its time; answers its number. */
    JsonElement record(String kind, JsonObject in) {
        JsonObject data = new JsonObject();
        synchronized (records) {
            JsonArray list = records.computeIfAbsent(kind, k -> new JsonArray());
            in.addProperty("time", Instant.now().toString());
            list.add(in);
            data.addProperty("id", list.size());
        }
        return data;
    }

    JsonElement records(String kind) {
        synchronized (records) {
            JsonArray list = records.get(kind);
            return list == null ? new JsonArray() : list.deepCopy();
        }
    }

    /** This server's own address, which data files name as {base}. */
    String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Reads a JSON data file with {base} replaced by this server's address. */
    JsonElement readLinked(String name) throws IOException {
        return JsonParser.parseString(gson.toJson(readData(name)).replace("{base}", baseUrl()));
    }

    /** Answers the envelope {"code":200,"msg":"ok","data":data} plus the extra members given. */
    void sendEnvelope(HttpExchange ex, JsonElement data, JsonObject extra) {
        JsonObject env = envelope(200, "ok");
        env.add("data", data);
        for (Map.Entry<String, JsonElement> e : extra.entrySet()) {
            env.add(e.getKey(), e.getValue());
        }
        send(ex, 200, env);
    }

    static void sendBytes(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }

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

    private JsonArray favouriteVideos(String uid) throws IOException {
        if (uid == null || uid.isEmpty()) {
            throw new ApiError(400, "not signed in");
        }
        synchronized (videoFavourites) {
            if (!videoFavourites.containsKey(uid)) {
                JsonElement start = readData("video_favorites.json").getAsJsonObject().get(uid);
                videoFavourites.put(uid, start == null ? new JsonArray() : start.getAsJsonArray());
            }
            return videoFavourites.get(uid);
        }
    }

    private JsonElement videoFavList(Request req) throws IOException {
        JsonArray list = new JsonArray();
        JsonArray ids = favouriteVideos(req.query.get("uid"));
        synchronized (videoFavourites) {
            for (JsonElement id : ids) {
                JsonObject video = new JsonObject();
                video.add("id", id);
                list.add(video);
            }
        }
        return list;
    }

    /** Form fields uid, video_id and op: 1 adds the video to the user's favourites, 0 removes it. */
    private JsonElement videoFavOperation(Request req) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : req.bodyText().split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        JsonArray ids = favouriteVideos(form.get("uid"));
        int id;
        try {
            id = Integer.parseInt(form.get("video_id"));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "bad video_id");
        }
        synchronized (videoFavourites) {
            ids.remove(new JsonPrimitive(id));
            if ("1".equals(form.get("op"))) {
                ids.add(id);
            }
        }
        return null;
    }

    /** The series with the query's id; its cover and page paths made links to this server. */
    private JsonElement tvDetail(Request req) throws IOException {
        for (JsonElement e : readData("tv_series.json").getAsJsonArray()) {
            JsonObject series = e.getAsJsonObject();
            if (series.get("id").getAsString().equals(req.query.get("id"))) {
                series.addProperty("cover", req.base + series.get("cover").getAsString());
                series.addProperty("source_link", req.base + series.get("source_link").getAsString());
                return series;
            }
        }
        throw new ApiError(404, "no such series");
    }

    private static final Pattern EPISODE = Pattern.compile("<a class=\"eps-item\" data-id=\"([^\"]*)\" href=\"([^\"]*)\">([^<]*)</a>");

    /** The episodes listed in the body's page (its season: sid), in order, their links on this server. */
    private JsonElement seasonEpisodes(Request req) {
        JsonElement page = req.jsonBody().get("page");
        java.util.regex.Matcher m = EPISODE.matcher(page == null || page.isJsonNull() ? "" : page.getAsString());
        JsonArray episodes = new JsonArray();
        while (m.find()) {
            JsonObject episode = new JsonObject();
            episode.addProperty("sid", m.group(1));
            episode.addProperty("slink", req.base + m.group(2));
            episode.addProperty("title", m.group(3));
            episodes.add(episode);
        }
        return episodes;
    }

    // ---- search ----

    /** The query's word, trimmed and lower-cased; 400 when missing or blank. */
    private static String word(Request req) {
        String word = req.query.get("word");
        if (word == null || word.trim().isEmpty()) {
            throw new ApiError(400, "missing word");
        }
        return word.trim().toLowerCase(Locale.ROOT);
    }

    /** The entries of the catalogue's list whose field contains the word. */
    private JsonArray matching(String list, String field, String word) throws IOException {
        JsonArray found = new JsonArray();
        for (JsonElement e : readData("search/catalogue.json").getAsJsonObject().getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(field).getAsString().toLowerCase(Locale.ROOT).contains(word)) {
                found.add(e);
            }
        }
        return found;
    }

    /** {movies: matching titles, playlists: matching playlists without their songs}. */
    private JsonElement search(Request req) throws IOException {
        String word = word(req);
        JsonArray playlists = matching("playlists", "name", word);
        for (JsonElement p : playlists) {
            p.getAsJsonObject().remove("songs");
        }
        JsonObject data = new JsonObject();
        data.add("movies", matching("titles", "title", word));
        data.add("playlists", playlists);
        return withMediaUrls(data);
    }

    /** {results: [{key}]}: the first ten matching titles, then playlist names. */
    private JsonElement suggest(Request req) throws IOException {
        String word = word(req);
        JsonArray matches = matching("titles", "title", word);
        matches.addAll(matching("playlists", "name", word));
        JsonArray results = new JsonArray();
        for (int i = 0; i < matches.size() && i < 10; i++) {
            JsonObject match = matches.get(i).getAsJsonObject();
            JsonObject result = new JsonObject();
            result.add("key", match.has("title") ? match.get("title") : match.get("name"));
            results.add(result);
        }
        JsonObject data = new JsonObject();
        data.add("results", results);
        return data;
    }

    /** The playlist of the query's id, with its songs; 404 for an unknown id. */
    private JsonElement playlist(Request req) throws IOException {
        for (JsonElement e : readData("search/catalogue.json").getAsJsonObject().getAsJsonArray("playlists")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(req.query.get("id"))) {
                return withMediaUrls(e);
            }
        }
        throw new ApiError(404, "no such playlist");
    }

    /** The data with each "media/NAME" text made this server's URL of that file. */
    private JsonElement withMediaUrls(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("media/")) {
            return new JsonPrimitive("http://127.0.0.1:" + getPort() + "/" + e.getAsString());
        }
        if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, withMediaUrls(array.get(i)));
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                field.setValue(withMediaUrls(field.getValue()));
            }
        }
        return e;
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
            RawRoute raw = r == null ? rawRouteFor(method, path) : null;
            if (r == null && raw == null) {
                throw new ApiError(404, "not found");
            }
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readNBytes(MAX_BODY + 1);
            }
            if (body.length > MAX_BODY) {
                throw new ApiError(400, "body too large");
            }
            Request req = new Request(path, parseQuery(ex.getRequestURI().getRawQuery()), body,
                    "http://" + ex.getRequestHeaders().getFirst("Host"));
            if (raw != null) {
                raw.handle(req, ex);
                return;
            }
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
