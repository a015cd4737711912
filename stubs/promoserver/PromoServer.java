// Stand-in for the maker's promotion server (it can't be had): serves the plain files under
// stubs/promoserver/files (relative to the working directory, the project folder under Maven)
// on 127.0.0.1. Point AppConfig.BASE_URL at start() + "service/" and AppConfig.IMAGE_BASE_URL at
// start() + "images/".
package promoserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class PromoServer {

    public static final int PORT = 18734;

    private static final File ROOT = new File("stubs/promoserver/files");

    // A system property, not a static field: Robolectric loads this class once per sandbox, and
    // each sandbox would otherwise try to take the port again.
    private static final String STARTED = "promoserver.started";

    private PromoServer() {
    }

    /** Starts the server once per JVM and returns its base URL, "http://127.0.0.1:18734/". */
    public static synchronized String start() {
        if (System.getProperty(STARTED) == null) {
            HttpServer server;
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            } catch (IOException e) {
                throw new UncheckedIOException("port " + PORT + " is taken", e);
            }
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange);
                }
            });
            server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "PromoServer");
                    thread.setDaemon(true);
                    return thread;
                }
            }));
            server.start();
            System.setProperty(STARTED, "true");
        }
        return "http://127.0.0.1:" + PORT + "/";
    }

    // The app's ads path has doubled slashes ("service//app_link/..."): they count as one.
    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        File file = new File(ROOT, path);
        if (path.contains("..") || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        String type = path.endsWith(".png") ? "image/png"
                : path.endsWith(".html") ? "text/html; charset=utf-8" : "application/json";
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
