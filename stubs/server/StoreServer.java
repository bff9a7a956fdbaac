/*
 * Stand-in for the store's server, which can't be had here. It serves the files under stubs/store
 * on 127.0.0.1 with the JDK's own HTTP server, found by the request: GET /a/b?k=v&… answers
 * stubs/store/a/b/v….json (each query value one more folder level, the last one the file), or
 * stubs/store/a/b.json, or the file stubs/store/a/b itself; anything else is 404. In JSON
 * answers, {base} stands for this server's own address, so that data can point at its images and
 * packs.
 *
 * Run from the project's root: java stubs/server/StoreServer.java [port [folder]]
 * (port 18080 and folder stubs/store when none is given)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class StoreServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        Path root = Paths.get(args.length > 1 ? args[1] : "stubs/store").toAbsolutePath().normalize();
        String base = "http://127.0.0.1:" + port;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, root, base));
        server.start();
        System.out.println("store stand-in on " + base + ", serving " + root);
    }

    static void answer(HttpExchange exchange, Path root, String base) throws IOException {
        Path file = find(root, exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery());
        byte[] body;
        int status;
        if (file == null) {
            status = 404;
            body = "not found".getBytes(StandardCharsets.UTF_8);
        } else {
            status = 200;
            body = Files.readAllBytes(file);
            if (file.toString().endsWith(".json")) {
                body = new String(body, StandardCharsets.UTF_8).replace("{base}", base)
                        .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
            }
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Path find(Path root, String path, String query) {
        StringBuilder name = new StringBuilder(path);
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String value = URLDecoder.decode(eq < 0 ? pair : pair.substring(eq + 1), StandardCharsets.UTF_8);
                name.append('/').append(value);
            }
        }
        for (String candidate : new String[] {name + ".json", name.toString()}) {
            Path file = root.resolve(candidate.substring(1)).normalize();
            // Paths that climb out of the store folder are not served.
            if (file.startsWith(root) && Files.isRegularFile(file)) {
                return file;
            }
        }
        return null;
    }
}
