/*
 * Stand-in for the app's servers (api.example, api-host.example, app-server.example, push.example,
 * promo.example, promo-host.example, presentation.example, studdy.example), which these machines can't
 * reach. One loopback server answers them all by path: the app reaches it as its HTTP proxy
 * (http.proxyHost / http.proxyPort), so no URL in the app changes. Paths are served from the data files
 * under stubs/server/data; a POST to /studdy/{uni}/news/getToken.php keeps its "token" for that
 * university. An unknown university or path answers 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {
    private static final Pattern TOKEN_PATH = Pattern.compile("/studdy/([^/]+)/news/getToken\\.php");

    private final HttpServer server;
    private final Path data;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    /** Starts on the port and with the data folder that the JVM settings name. */
    public static StandInServer start() throws IOException {
        return new StandInServer(Integer.getInteger("http.proxyPort", 18089),
                Paths.get(System.getProperty("standin.data", "stubs/server/data")));
    }

    public StandInServer(int port, Path data) throws IOException {
        this.data = data.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The push token last posted for this university, or null. */
    public String token(String university) {
        return tokens.get(university);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher token = TOKEN_PATH.matcher(path);
        if (token.matches() && Files.isDirectory(data.resolve(token.group(1)))) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length == 2 && keyValue[0].equals("token")) {
                    tokens.put(token.group(1), URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
                }
            }
            respond(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Path file = data.resolve(path.substring(1)).normalize();
        if (file.startsWith(data) && Files.isRegularFile(file)) {
            respond(exchange, 200, contentType(file.toString()), Files.readAllBytes(file));
        } else {
            respond(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Text goes out as UTF-8 bytes with no charset named: the app reads the body as ISO-8859-1 and re-decodes it. */
    private static String contentType(String name) {
        if (name.endsWith(".php")) return "application/json";
        if (name.endsWith(".html")) return "text/html";
        if (name.endsWith(".png")) return "image/png";
        return "text/plain";
    }

    private static void respond(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
