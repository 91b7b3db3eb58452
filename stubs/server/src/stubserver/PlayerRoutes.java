/*
 * The movie player's part of the server stand-in: movie details, links and the pages the app's
 * link parsing reads, subtitles, recommendations, movie lists, casts, boards, the business config,
 * the invite link, and media files with HTTP Range. All of it comes from data/player/*.json
 * (movies, casts, lists, boards) and the files under data/media and data/player/subtitles; the
 * search catalogue's movies and series' episodes are served as movies too (catalogueMovie).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class PlayerRoutes {
    private final StubServer server;

    PlayerRoutes(StubServer server) {
        this.server = server;
    }

    // ---- catalogue ----

    private JsonObject movie(String id) throws IOException {
        JsonElement m = id == null ? null : server.readLinked("player/movies.json").getAsJsonObject().get(id);
        if (m == null) {
            m = catalogueMovie(id);
        }
        if (m == null) {
            throw new StubServer.ApiError(404, "no such movie");
        }
        return m.getAsJsonObject();
    }

    /**
     * A movie of data/search/catalogue.json, or an episode (sid) of one of its series titled with the
     * series' title and its own, as the player's movie: the title's fields, played from the sample
     * media file; null when the catalogue has no such id.
     */
    private JsonObject catalogueMovie(String id) throws IOException {
        for (JsonElement e : server.readData("search/catalogue.json").getAsJsonObject().getAsJsonArray("titles")) {
            JsonObject title = e.getAsJsonObject();
            String name = title.get("id").getAsString().equals(id) && title.get("data_type").getAsInt() == 1
                    ? title.get("title").getAsString() : null;
            for (JsonElement episode : title.has("eps_list") ? title.getAsJsonArray("eps_list") : new JsonArray()) {
                if (episode.getAsJsonObject().get("sid").getAsString().equals(id)) {
                    name = title.get("title").getAsString() + " " + episode.getAsJsonObject().get("title").getAsString();
                }
            }
            if (name != null) {
                JsonObject detail = new JsonObject();
                for (String field : new String[]{"rate", "pub_date", "country", "tags", "description"}) {
                    detail.addProperty(field, title.has(field) ? title.get(field).getAsString() : "");
                }
                detail.addProperty("title", name);
                detail.addProperty("cover", server.baseUrl() + "/" + title.get("cover").getAsString());
                detail.addProperty("play_lock", "0");
                detail.addProperty("v_720p", server.baseUrl() + "/media/sample.mp4");
                JsonObject movie = new JsonObject();
                movie.add("detail", detail);
                movie.add("zones", new JsonArray());
                movie.add("recommend", new JsonArray());
                return movie;
            }
        }
        return null;
    }

    private JsonObject entry(String file, String id) throws IOException {
        JsonElement e = id == null ? null : server.readData(file).getAsJsonObject().get(id);
        if (e == null) {
            throw new StubServer.ApiError(404, "not found");
        }
        return e.getAsJsonObject();
    }

    /** Movie or cast ids as items {id, title, cover}: a movie's title, a cast member's name. */
    private JsonArray items(JsonArray ids) throws IOException {
        JsonObject movies = server.readLinked("player/movies.json").getAsJsonObject();
        JsonObject casts = server.readData("player/casts.json").getAsJsonObject();
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject item = new JsonObject();
            item.addProperty("id", id.getAsString());
            if (movies.has(id.getAsString())) {
                JsonObject detail = movies.getAsJsonObject(id.getAsString()).getAsJsonObject("detail");
                item.add("title", detail.get("title"));
                item.add("cover", detail.get("cover"));
            } else if (casts.has(id.getAsString())) {
                item.add("title", casts.getAsJsonObject(id.getAsString()).get("name"));
            } else {
                continue;
            }
            out.add(item);
        }
        return out;
    }

    void movieInfo(StubServer.Request req, HttpExchange ex) throws IOException {
        JsonObject movie = movie(req.query.get("id"));
        JsonArray zones = new JsonArray();
        for (JsonElement element : movie.getAsJsonArray("zones")) {
            JsonObject zone = element.getAsJsonObject().deepCopy();
            zone.add("data", items(zone.getAsJsonArray("data")));
            zones.add(zone);
        }
        JsonObject extra = new JsonObject();
        extra.add("data_2", zones);
        server.sendEnvelope(ex, movie.get("detail"), extra);
    }

    JsonElement recommend(StubServer.Request req) throws IOException {
        JsonObject group = new JsonObject();
        group.add("cmlist", items(movie(req.query.get("id")).getAsJsonArray("recommend")));
        JsonArray groups = new JsonArray();
        groups.add(group);
        return groups;
    }

    JsonElement movieList(StubServer.Request req) throws IOException {
        JsonArray all = items(entry("player/lists.json", req.query.get("id")).getAsJsonArray("movies"));
        int page = Math.max(1, intParam(req, "page", 1));
        int size = Math.max(1, intParam(req, "size", 30));
        JsonArray pageItems = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            pageItems.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("movies_info", pageItems);
        return data;
    }

    private static int intParam(StubServer.Request req, String name, int def) {
        try {
            return Integer.parseInt(req.query.getOrDefault(name, String.valueOf(def)));
        } catch (NumberFormatException e) {
            throw new StubServer.ApiError(400, "bad " + name);
        }
    }

    /** A cast member's movies and shows, each list also as one zone that sees all. */
    JsonElement castMovies(StubServer.Request req) throws IOException {
        String id = req.query.get("id");
        JsonObject cast = entry("player/casts.json", id);
        JsonObject data = new JsonObject();
        for (String kind : new String[]{"movie", "tvshow"}) {
            JsonArray list = items(cast.getAsJsonArray(kind + "s"));
            data.add("cast_" + kind, list);
            JsonArray zones = new JsonArray();
            if (list.size() > 0) {
                JsonObject zone = new JsonObject();
                zone.addProperty("module_key", "cast_" + kind);
                zone.addProperty("secname", "cast_" + kind);
                zone.addProperty("playlist_key", id + "_" + kind);
                zone.addProperty("name", cast.get("name").getAsString());
                zone.add("data", list);
                zones.add(zone);
            }
            data.add("cast_" + kind + "_20", zones);
        }
        return data;
    }

    void board(StubServer.Request req, HttpExchange ex) throws IOException {
        String id = req.query.get("id1");
        JsonObject board = entry("player/boards.json", id);
        JsonObject conf = new JsonObject();
        conf.addProperty("id", id);
        conf.add("sub", board.get("sub"));
        JsonArray confs = new JsonArray();
        confs.add(conf);
        JsonObject extra = new JsonObject();
        extra.add("conf", confs);
        server.sendEnvelope(ex, items(board.getAsJsonArray("movies")), extra);
    }

    void invite(StubServer.Request req, HttpExchange ex) throws IOException {
        JsonObject invite = server.readData("player/invite.json").getAsJsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("invite_link", server.baseUrl() + invite.get("invite_path").getAsString() + "&para1=");
        data.add("invite_text", invite.get("invite_text"));
        data.addProperty("client_ip", ex.getRemoteAddress().getAddress().getHostAddress());
        server.sendEnvelope(ex, data, new JsonObject());
    }

    /** The links of the movie whose page (the last part of url) the app asks about. */
    JsonElement cloudParse(StubServer.Request req) throws IOException {
        String url = req.query.getOrDefault("url", "");
        JsonElement links = movie(url.substring(url.lastIndexOf('/') + 1)).get("cloud");
        if (links == null) {
            throw new StubServer.ApiError(404, "no links");
        }
        return links;
    }

    JsonElement tbLink(StubServer.Request req) throws IOException {
        JsonObject data = new JsonObject();
        data.add("url", movie(req.query.get("id")).get("tb_link"));
        return data;
    }

    /** A movie's subtitles; one without any answers 404 "fail". */
    void subtitles(StubServer.Request req, HttpExchange ex) throws IOException {
        JsonArray list = movie(req.query.get("id")).getAsJsonArray("subtitles");
        if (list == null || list.size() == 0) {
            StubServer.sendBytes(ex, 404, "text/plain; charset=utf-8", "fail".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject data = new JsonObject();
        data.add("subtitle", list);
        server.sendEnvelope(ex, data, new JsonObject());
    }

    // ---- pages ----

    private static String html(String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
    }

    private static String lastPart(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The m123 page: its links as {"l":"label","u":"url"} entries, and the player frame. */
    void m123Page(StubServer.Request req, HttpExchange ex) throws IOException {
        String id = lastPart(req.path);
        JsonObject links = movie(id).getAsJsonObject("m123");
        StringBuilder entries = new StringBuilder();
        if (links != null) {
            for (Map.Entry<String, JsonElement> e : links.entrySet()) {
                entries.append("{\"").append(e.getKey()).append("\",\"u\":\"").append(e.getValue().getAsString()).append("\"}\n");
            }
        }
        String frame = "<iframe src=\"" + server.baseUrl() + "/page/cloud/" + id + "\"></iframe>";
        sendHtml(ex, html("<pre>" + entries + "</pre>" + frame));
    }

    /** A web player page: its video, the fast link marked data-type="fast". */
    void videoPage(StubServer.Request req, HttpExchange ex) throws IOException {
        JsonObject movie = movie(lastPart(req.path));
        JsonObject mflx = movie.getAsJsonObject("mflx");
        StringBuilder video = new StringBuilder("<video controls>");
        if (mflx != null) {
            for (Map.Entry<String, JsonElement> e : mflx.entrySet()) {
                video.append("<source src=\"").append(e.getValue().getAsString()).append("\" data-type=\"")
                        .append(e.getKey()).append("\">");
            }
        }
        sendHtml(ex, html(video.append("</video>").toString()));
    }

    /** The subtitle source page: a link per subtitle file of the movie. */
    void subtitleSourcePage(StubServer.Request req, HttpExchange ex) throws IOException {
        StringBuilder links = new StringBuilder();
        for (JsonElement s : movie(lastPart(req.path)).getAsJsonArray("subtitles")) {
            JsonObject sub = s.getAsJsonObject();
            links.append("<a href=\"").append(sub.get("sub").getAsString()).append("\">")
                    .append(sub.get("lang").getAsString()).append("</a>");
        }
        sendHtml(ex, html(links.toString()));
    }

    private static void sendHtml(HttpExchange ex, String page) throws IOException {
        StubServer.sendBytes(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
