/*
 * Plain stand-in for the maker's ad-settings and promoted-apps services, which are not rebuilt.
 * It answers the splash's settings request (adservice/get_media_apps.php, system property
 * adservice.settings.url) and AppController's promoted-apps request
 * (localadservice/getalladsnew.php, system property adservice.apps.url) with the contents of
 * ad_settings.json and start_apps.json from the folder in system property stubs.data (default
 * "stubs/data"). The files are read at each request, so a test can change the settings between
 * requests. The posted packagename is not looked at.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class AdSettingsServer {
    static final String SETTINGS_PATH = "/adservice/get_media_apps.php";
    static final String APPS_PATH = "/localadservice/getalladsnew.php";

    private final HttpServer server;

    private AdSettingsServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1 at port (0 = a free port). */
    public static AdSettingsServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
        return new AdSettingsServer(server);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        try {
            // The form body (packagename=...) is read and ignored.
            InputStream in = exchange.getRequestBody();
            while (in.read() != -1) {
            }
            String path = exchange.getRequestURI().getPath();
            String file;
            if (SETTINGS_PATH.equals(path)) {
                file = "ad_settings.json";
            } else if (APPS_PATH.equals(path)) {
                file = "start_apps.json";
            } else {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            String dataDir = System.getProperty("stubs.data", "stubs/data");
            byte[] body = Files.readAllBytes(Paths.get(dataDir, file));
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } finally {
            exchange.close();
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** What adservice.settings.url is set to. */
    public String settingsUrl() {
        return "http://127.0.0.1:" + port() + SETTINGS_PATH;
    }

    /** What adservice.apps.url is set to. */
    public String appsUrl() {
        return "http://127.0.0.1:" + port() + APPS_PATH;
    }

    public void stop() {
        server.stop(0);
    }

    /** Port from args[0] (default 8090); prints both addresses and keeps running. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        AdSettingsServer server = start(port);
        System.out.println(server.settingsUrl());
        System.out.println(server.appsUrl());
    }
}
