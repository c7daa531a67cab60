// Stand-in for the YouTube Data API v3 (playlistItems and videos lists, with the i.ytimg.com
// style thumbnails it names), computed from stubs/data/youtube.json.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

public final class YouTubeDataApi extends StubServer {

    /** Thumbnail name in the answer, its file under /vi/ID/, width, height. */
    private static final String[][] THUMBNAILS = {{"default", "default.png", "120", "90"},
            {"medium", "mqdefault.png", "320", "180"}, {"high", "hqdefault.png", "480", "360"}};
    private final JsonObject data = read("youtube.json").getAsJsonObject();

    /** Listens on 127.0.0.1 at the port given, or at any free port for 0. */
    public static YouTubeDataApi start(int port) {
        YouTubeDataApi api = new YouTubeDataApi();
        api.listen(port);
        return api;
    }

    /** "http://127.0.0.1:PORT/youtube/v3/" */
    public String baseUrl() {
        return root() + "youtube/v3/";
    }

    @Override
    void handle(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        if (path.startsWith("/vi/")) {
            thumbnail(ex, path.split("/"));
        } else if (!path.equals("/youtube/v3/playlistItems") && !path.equals("/youtube/v3/videos")) {
            error(ex, 404, "Not Found", "global", "notFound", null);
        } else if (q.get("key") == null || q.get("key").isEmpty()) {
            // Any non-empty key is accepted in this stub, unlike the YouTube Data API, which
            // rejects a key it does not recognise; only a missing or empty key gets the 403 here.
            error(ex, 403, "The request is missing a valid API key.", "global", "forbidden", null);
        } else if (q.get("part") == null || q.get("part").isEmpty()) {
            error(ex, 400, "Required parameter: part", "global", "required", "part");
        } else if (path.endsWith("/videos")) {
            videos(ex, q);
        } else {
            playlistItems(ex, q);
        }
    }

    private void playlistItems(HttpExchange ex, Map<String, String> q) throws IOException {
        JsonObject playlist = find(data.getAsJsonArray("playlists"), q.get("playlistId"));
        if (playlist == null) {
            error(ex, 404, "The playlist identified with the request's <code>playlistId</code> parameter cannot be found.",
                    "youtube.playlistItem", "playlistNotFound", "playlistId");
            return;
        }
        JsonArray ids = playlist.getAsJsonArray("videos");
        int max, offset;
        try {
            max = q.containsKey("maxResults") ? Integer.parseInt(q.get("maxResults")) : 5;
        } catch (NumberFormatException e) {
            max = -1;
        }
        if (max < 0 || max > 50) {
            error(ex, 400, "Invalid value '" + q.get("maxResults") + "'. Values must be within the range: [0, 50]",
                    "global", "invalidParameter", "maxResults");
            return;
        }
        try {
            offset = q.getOrDefault("pageToken", "").isEmpty() ? 0 : Integer.parseInt(new String(Base64.getUrlDecoder().decode(q.get("pageToken")), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            offset = -1;
        }
        if (offset < 0 || offset > ids.size()) {
            error(ex, 400, "The request specifies an invalid page token.", "youtube.parameter", "invalidPageToken", "pageToken");
            return;
        }
        String part = "," + q.get("part").replace(" ", "") + ",";
        JsonArray items = new JsonArray();
        int end = Math.min(ids.size(), offset + max);
        for (int position = offset; position < end; position++) {
            items.add(playlistItem(playlist.get("id").getAsString(), position, find(data.getAsJsonArray("videos"), ids.get(position).getAsString()), part));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("kind", "youtube#playlistItemListResponse");
        if (max > 0 && end < ids.size()) answer.addProperty("nextPageToken", token(end));
        if (offset > 0) answer.addProperty("prevPageToken", token(Math.max(0, offset - max)));
        answer.add("pageInfo", pageInfo(ids.size(), max));
        answer.add("items", items);
        json(ex, 200, answer);
    }

    private JsonObject playlistItem(String playlistId, int position, JsonObject video, String part) {
        String videoId = video.get("id").getAsString();
        JsonObject item = new JsonObject();
        item.addProperty("kind", "youtube#playlistItem");
        item.addProperty("id", Base64.getUrlEncoder().withoutPadding().encodeToString((playlistId + "." + videoId).getBytes(StandardCharsets.UTF_8)));
        if (part.contains(",snippet,")) {
            JsonObject snippet = new JsonObject();
            snippet.addProperty("publishedAt", str(video, "publishedAt"));
            snippet.addProperty("channelId", str(data.getAsJsonObject("channel"), "id"));
            snippet.addProperty("title", str(video, "title"));
            snippet.addProperty("description", str(video, "description"));
            JsonObject thumbnails = new JsonObject();
            for (int i = 0; i < THUMBNAILS.length; i++) {
                JsonObject thumbnail = new JsonObject();
                // Thumbnail URLs point at this server's /vi/ID/ path with .png names, unlike the
                // API, which links JPEG files such as default.jpg on i.ytimg.com.
                thumbnail.addProperty("url", root() + "vi/" + videoId + "/" + THUMBNAILS[i][1]);
                thumbnail.addProperty("width", Integer.parseInt(THUMBNAILS[i][2]));
                thumbnail.addProperty("height", Integer.parseInt(THUMBNAILS[i][3]));
                thumbnails.add(THUMBNAILS[i][0], thumbnail);
            }
            snippet.add("thumbnails", thumbnails);
            snippet.addProperty("channelTitle", str(data.getAsJsonObject("channel"), "title"));
            snippet.addProperty("playlistId", playlistId);
            snippet.addProperty("position", position);
            JsonObject resourceId = new JsonObject();
            resourceId.addProperty("kind", "youtube#video");
            resourceId.addProperty("videoId", videoId);
            snippet.add("resourceId", resourceId);
            item.add("snippet", snippet);
        }
        if (part.contains(",contentDetails,")) {
            JsonObject details = new JsonObject();
            details.addProperty("videoId", videoId);
            details.addProperty("videoPublishedAt", str(video, "publishedAt"));
            item.add("contentDetails", details);
        }
        if (part.contains(",status,")) {
            JsonObject status = new JsonObject();
            status.addProperty("privacyStatus", str(video, "privacyStatus"));
            item.add("status", status);
        }
        return item;
    }

    /** The known public videos among the comma-separated ids, in the order asked. */
    private void videos(HttpExchange ex, Map<String, String> q) throws IOException {
        JsonArray items = new JsonArray();
        for (String id : q.getOrDefault("id", "").split(",")) {
            JsonObject video = find(data.getAsJsonArray("videos"), id.trim());
            if (video == null || !"public".equals(str(video, "privacyStatus"))) continue;
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#video");
            item.addProperty("id", id.trim());
            // Only the contentDetails part is built here; a part such as snippet or statistics
            // adds nothing to the item, unlike the API, which returns each part it is asked for.
            if (q.get("part").contains("contentDetails")) {
                JsonObject details = new JsonObject();
                details.addProperty("duration", str(video, "duration"));
                // These four values are fixed for every video in this stub, while the API reports
                // each video's own dimension, definition, caption state and licensing.
                details.addProperty("dimension", "2d");
                details.addProperty("definition", "hd");
                details.addProperty("caption", "false");
                details.addProperty("licensedContent", false);
                details.addProperty("projection", "rectangular");
                item.add("contentDetails", details);
            }
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("kind", "youtube#videoListResponse");
        answer.add("items", items);
        answer.add("pageInfo", pageInfo(items.size(), items.size()));
        json(ex, 200, answer);
    }

    /** /vi/ID/{default,mqdefault,hqdefault}.png in the video's colour. */
    private void thumbnail(HttpExchange ex, String[] parts) throws IOException {
        JsonObject video = parts.length == 4 ? find(data.getAsJsonArray("videos"), parts[2]) : null;
        for (int i = 0; video != null && i < THUMBNAILS.length; i++) {
            if (THUMBNAILS[i][1].equals(parts[3])) {
                // Each thumbnail is a plain PNG filled with the video's colour at the listed size,
                // not a frame of the video as YouTube serves.
                png(ex, str(video, "colour"), Integer.parseInt(THUMBNAILS[i][2]), Integer.parseInt(THUMBNAILS[i][3]));
                return;
            }
        }
        send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject find(JsonArray array, String id) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String token(int offset) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(String.valueOf(offset).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject pageInfo(int total, int perPage) {
        JsonObject info = new JsonObject();
        info.addProperty("totalResults", total);
        info.addProperty("resultsPerPage", perPage);
        return info;
    }

    /** The API's error body: {"error":{"code","message","errors":[{message,domain,reason,location?}]}}. */
    private static void error(HttpExchange ex, int code, String message, String domain, String reason, String location) throws IOException {
        JsonObject detail = new JsonObject();
        detail.addProperty("message", message);
        detail.addProperty("domain", domain);
        detail.addProperty("reason", reason);
        if (location != null) {
            detail.addProperty("location", location);
            detail.addProperty("locationType", "parameter");
        }
        JsonArray errors = new JsonArray();
        errors.add(detail);
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.add("errors", errors);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        json(ex, code, answer);
    }
}
