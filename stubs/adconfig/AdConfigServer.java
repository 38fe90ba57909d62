// Stand-in for the ad-config server (stubs/, see README): answers
// GET /index.php/Home/Index/getApi?appid=..&version=.. with the JSON of a settings file.
// Run: java adconfig.AdConfigServer [port] [settings file], then start the app with
// -Dpswd.api.url=http://127.0.0.1:<port>.
package adconfig;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AdConfigServer {
    public static final String PATH = "/index.php/Home/Index/getApi";

    private final HttpServer server;
    private final Path settings;

    /** Listens on this machine's loopback address; port 0 picks a free one. */
    public AdConfigServer(int port, Path settings) throws IOException {
        this.settings = settings;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this::answer);
    }

    public AdConfigServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address the app is pointed at (its pswd.api.url). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void answer(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        int status;
        byte[] body;
        if (!PATH.equals(exchange.getRequestURI().getPath())) {
            status = 404;
            body = new byte[0];
        } else if (query == null || !query.contains("appid=") || !query.contains("version=")) {
            status = 400;
            body = "appid and version are needed".getBytes(StandardCharsets.UTF_8);
        } else {
            status = 200;
            // Read at each request, so an edit of the file shows at the next one.
            body = Files.readAllBytes(settings);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path settings = Paths.get(args.length > 1 ? args[1] : "stubs/adconfig/api.json");
        AdConfigServer server = new AdConfigServer(port, settings).start();
        System.out.println("ad-config server at " + server.url() + PATH);
    }
}
