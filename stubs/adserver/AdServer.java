/*
 * Stand-in for the ad server (a server that can't be had), on this machine: GET /adverts answers the
 * advert list {"data":[AdvertModel…]} from a data file (adverts.json beside this file, or the text
 * handed in), with {server} replaced by its own address; GET /ad.png is the placeholder advert image
 * beside it; GET /report?event=…&location=… is recorded in reports, as AdTracker sends it.
 */
package adserver;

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
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer {
    public static final Path DIR = Paths.get("stubs", "adserver");

    public final List<String> reports = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    /** Serves the data file on the given port (0: any free one). */
    public static AdServer start(int port) throws IOException {
        return new AdServer(port, new String(Files.readAllBytes(DIR.resolve("adverts.json")), StandardCharsets.UTF_8));
    }

    public AdServer(int port, String adverts) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/adverts", exchange -> send(exchange, adverts.replace("{server}", url())
                .getBytes(StandardCharsets.UTF_8)));
        server.createContext("/ad.png", exchange -> send(exchange, Files.readAllBytes(DIR.resolve("ad.png"))));
        server.createContext("/report", exchange -> {
            reports.add(exchange.getRequestURI().getQuery());
            send(exchange, new byte[0]);
        });
        server.start();
    }

    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
