// Stand-in for the app's own server: the drawing categories (/api/jsonFile/drawing/ChibiCharacters/),
// the more-apps list (/api/otherApps/drawing/) and the images they name (/images/NAME.png),
// computed from stubs/data/drawings.json, other_apps.json and images.json.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class AppServer extends StubServer {

    /** Image name -> "#RRGGBB"; each is served as a square PNG of that colour. */
    private final JsonObject images = read("images.json").getAsJsonObject();
    private static final int IMAGE_SIZE = 256;

    /** Listens on 127.0.0.1 at the port given, or at any free port for 0. */
    public static AppServer start(int port) {
        AppServer server = new AppServer();
        server.listen(port);
        return server;
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return root();
    }

    @Override
    void handle(HttpExchange ex, String path, Map<String, String> query) throws IOException {
        if (path.equals("/api/jsonFile/drawing/ChibiCharacters/")) {
            drawings(ex);
        } else if (path.equals("/api/otherApps/drawing/")) {
            otherApps(ex);
        } else if (path.startsWith("/images/") && path.endsWith(".png")
                && images.has(path.substring(8, path.length() - 4))) {
            png(ex, images.get(path.substring(8, path.length() - 4)).getAsString(), IMAGE_SIZE, IMAGE_SIZE);
        } else {
            send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Categories with absolute image URLs; count is the number of step images. */
    private void drawings(HttpExchange ex) throws IOException {
        JsonArray categories = read("drawings.json").getAsJsonArray();
        for (JsonElement c : categories) {
            JsonObject category = c.getAsJsonObject();
            category.addProperty("background", root() + str(category, "background"));
            for (JsonElement d : category.getAsJsonArray("drawings")) {
                JsonObject drawing = d.getAsJsonObject();
                drawing.addProperty("icon", root() + str(drawing, "icon"));
                JsonArray steps = new JsonArray();
                for (JsonElement step : drawing.getAsJsonArray("images")) steps.add(root() + step.getAsString());
                drawing.add("images", steps);
                drawing.addProperty("count", steps.size());
            }
        }
        json(ex, 200, categories);
    }

    /** Categories of apps with absolute icon URLs; appCount is the number of apps in the category. */
    private void otherApps(HttpExchange ex) throws IOException {
        JsonArray categories = read("other_apps.json").getAsJsonArray();
        for (JsonElement c : categories) {
            JsonObject category = c.getAsJsonObject();
            JsonArray apps = category.getAsJsonArray("apps");
            category.addProperty("appCount", apps.size());
            for (JsonElement a : apps) {
                a.getAsJsonObject().addProperty("appIcon", root() + str(a.getAsJsonObject(), "appIcon"));
                a.getAsJsonObject().addProperty("appCount", apps.size());
            }
        }
        json(ex, 200, categories);
    }
}
