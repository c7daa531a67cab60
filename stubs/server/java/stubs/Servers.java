// Starts the two replacement servers (AppServer, YouTubeDataApi) once per JVM, on the ports of the
// settings drawing.server.url and youtube.api.url that point the app at them.
package stubs;

import java.net.URI;

public final class Servers {

    public static void start() {
        // A system property marks them started: classes are loaded anew in each Robolectric sandbox.
        if (System.getProperty("stubs.running") != null) return;
        AppServer.start(URI.create(System.getProperty("drawing.server.url")).getPort());
        YouTubeDataApi.start(URI.create(System.getProperty("youtube.api.url")).getPort());
        System.setProperty("stubs.running", "true");
    }
}
