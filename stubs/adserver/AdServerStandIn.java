// Stand-in for the ad server that lists the promoted apps, which can't be had here.
// It answers GET /applist?link=<the asking app's package> with {"playstorelist": [...]}, made from
// apps.tsv beside this file (the asking app itself left out), and serves each app's icon, a
// square of the app's colour, at /icon/<package>.png.
// Start it with: java stubs/adserver/AdServerStandIn.java [port]   (8089 unless given)
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class AdServerStandIn {
    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Ad server stand-in on http://localhost:" + server.getAddress().getPort() + "/applist");
    }

    /** Starts the server on this port of localhost, or on a free one for 0. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/applist", AdServerStandIn::appList);
        server.createContext("/icon/", AdServerStandIn::icon);
        server.start();
        return server;
    }

    /**
     * Each app as {name, colour, package}, from the data file's lines that are not comments; the
     * system property adserver.apps names another data file.
     */
    static List<String[]> apps() throws IOException {
        Path file = Paths.get(System.getProperty("adserver.apps", "stubs/adserver/apps.tsv"));
        return Files.readAllLines(file, StandardCharsets.UTF_8).stream()
                .filter(line -> !line.isEmpty() && !line.startsWith("#"))
                .map(line -> line.split("\t"))
                .collect(Collectors.toList());
    }

    static void appList(HttpExchange exchange) throws IOException {
        String asker = parameter(exchange.getRequestURI().getRawQuery(), "link");
        if (asker == null) {
            send(exchange, 400, "text/plain", "link is missing".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String list = apps().stream()
                .filter(app -> !app[2].equals(asker))
                .map(app -> "{\"name\":" + quote(app[0]) + ",\"image\":" + quote(base + "/icon/" + app[2] + ".png")
                        + ",\"link\":" + quote("https://play.google.com/store/apps/details?id=" + app[2]) + "}")
                .collect(Collectors.joining(","));
        send(exchange, 200, "application/json", ("{\"playstorelist\":[" + list + "]}").getBytes(StandardCharsets.UTF_8));
    }

    static void icon(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/icon/".length());
        for (String[] app : apps()) {
            if (name.equals(app[2] + ".png")) {
                BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(new Color(Integer.parseInt(app[1], 16)));
                g.fillRect(0, 0, 96, 96);
                g.dispose();
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                send(exchange, 200, "image/png", png.toByteArray());
                return;
            }
        }
        send(exchange, 404, "text/plain", "no such icon".getBytes(StandardCharsets.UTF_8));
    }

    static String parameter(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].equals(name) && kv.length == 2) {
                    return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
