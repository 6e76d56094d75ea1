/*
 * Stand-in for the app's servers (api.example, api-host.example, app-server.example, push.example,
 * promo.example, promo-host.example, presentation.example, studdy.example), which these machines can't
 * reach. One loopback server answers them all by path: the app reaches it as its HTTP proxy
 * (http.proxyHost / http.proxyPort), so no URL in the app changes. Paths are served from the data files
 * under stubs/server/data; a POST to /studdy/{uni}/news/getToken.php keeps its "token" for that
 * university. An unknown university or path answers 404.
 * HTTPS requests reach it as their proxy too (https.proxyHost / https.proxyPort): each CONNECT tunnel speaks TLS
 * with the key pair that the build makes for api-host.example (standin.keystore, password "standin"; the app's
 * JVM trusts it as javax.net.ssl.trustStore) and hands the requests on to a loopback side with the same paths.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class StandInServer {
    private static final Pattern TOKEN_PATH = Pattern.compile("/studdy/([^/]+)/news/getToken\\.php");

    private final HttpServer server;
    private final HttpServer secure;
    private final ServerSocket tunnels;
    private final Path data;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Set<String> securePaths = ConcurrentHashMap.newKeySet();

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
        secure = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        secure.createContext("/", exchange -> {
            securePaths.add(exchange.getRequestURI().getPath());
            handle(exchange);
        });
        secure.start();
        tunnels = new ServerSocket(Integer.getInteger("https.proxyPort", port + 1), 0, InetAddress.getLoopbackAddress());
        startThread(() -> {
            while (!tunnels.isClosed()) {
                try {
                    Socket client = tunnels.accept();
                    startThread(() -> tunnel(client));
                } catch (IOException closed) {
                    return;
                }
            }
        });
    }

    /** Made for each tunnel: the JVM's security providers may have changed since the server started. */
    private static SSLContext tls() throws IOException {
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin.p12"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, "standin".toCharArray());
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, "standin".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(managers.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static void startThread(Runnable task) {
        Thread thread = new Thread(task, "stand-in tunnel");
        thread.setDaemon(true);
        thread.start();
    }

    /** Answers one CONNECT, then carries the requests inside its TLS to the secure side and the answers back. */
    private void tunnel(Socket plain) {
        try (plain; Socket upstream = new Socket(InetAddress.getLoopbackAddress(), secure.getAddress().getPort())) {
            InputStream head = plain.getInputStream();
            String end = "\r\n\r\n";
            for (int matched = 0; matched < end.length(); ) {
                int b = head.read();
                if (b < 0) return;
                matched = b == end.charAt(matched) ? matched + 1 : b == '\r' ? 1 : 0;
            }
            plain.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket client = (SSLSocket) tls().getSocketFactory().createSocket(plain, "127.0.0.1", plain.getPort(), true);
            client.setUseClientMode(false);
            startThread(() -> {
                try {
                    client.getInputStream().transferTo(upstream.getOutputStream());
                    upstream.shutdownOutput();
                } catch (IOException closed) {
                    // the other direction ends the tunnel
                }
            });
            upstream.getInputStream().transferTo(client.getOutputStream());
            client.close();
        } catch (IOException closed) {
            // the app or the TLS side hung up
        }
    }

    /** Whether this path was asked for over HTTPS. */
    public boolean servedSecurely(String path) {
        return securePaths.contains(path);
    }

    /** The push token last posted for this university, or null. */
    public String token(String university) {
        return tokens.get(university);
    }

    public void stop() {
        server.stop(0);
        secure.stop(0);
        try {
            tunnels.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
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
