// Stand-in for the "more apps" cross-promotion server (an ad service) that MoreAppApi fetches
// from. It answers the one endpoint MoreAppService calls, GET moreapp.php?app_id=ID, with the
// JSON body the MoreApp model reads: {"moreApp":"<store path>"}, the store path of the app to
// promote to the asking app, taken from the plain list below. An app_id not in the list gets 404.
// Start by hand: java stubs/standin/MoreAppsServer.java [port]   (default 8932); the app finds it
// through the string resource more_apps_server_url.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class MoreAppsServer {
    public static final int DEFAULT_PORT = 8932;

    /** Asking app id -> store path of the app promoted to it. */
    static final Map<String, String> PROMOTED = new LinkedHashMap<>();

    static {
        PROMOTED.put("com.example.app", "details?id=com.example.musicplayer");
        PROMOTED.put("com.quateren.videoplayer", "details?id=com.example.gallery");
    }

    /** Starts serving on 127.0.0.1 at the port; stop() the returned server to end it. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/moreapp.php", MoreAppsServer::answer);
        server.start();
        return server;
    }

    static void answer(HttpExchange exchange) throws IOException {
        String appId = null;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals("app_id")) {
                    appId = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
        }
        String path = appId == null ? null : PROMOTED.get(appId);
        int status = path == null ? 404 : 200;
        byte[] body = (path == null ? "{}" : "{\"moreApp\":\"" + path + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("More apps stand-in serving on http://127.0.0.1:" + port + "/");
    }
}
