// Stand-in for the app's API server, which can't be had here. JDK only; on 127.0.0.1:8080 it
// answers GET api.php with the channel list and POST get_app_data.php with the app data, each
// read from the data file it is given (they stand for the server's database). Anything else: 404.
// Run: java stubs/ApiServer.java stubs/channels.json stubs/app_data.json

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

public class ApiServer {
    public static void main(String[] args) throws Exception {
        Map<String, Path> routes = Map.of(
                "GET /api.php", Path.of(args[0]),
                "POST /get_app_data.php", Path.of(args[1]));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        server.createContext("/", exchange -> {
            Path file = routes.get(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            byte[] body = file == null ? "Not found".getBytes() : Files.readAllBytes(file);
            exchange.getResponseHeaders().set("Content-Type", file == null ? "text/plain" : "application/json");
            exchange.sendResponseHeaders(file == null ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }
}
