package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stands in for the app's servers that can't be had: the app-list server of AppNecessaryActivity
 * (sjapi.example, /cms/sdw/android/zjbb/app_data.php), the cloud app store of CloudDataStore
 * (/zlhd/packages, /zlhd/apps), and the game centre's servers (game list, member info and calls,
 * play-time reports). A small HTTP server on 127.0.0.1 that answers a request with the file under
 * its data directory at the request's path (the query is ignored), or 404.
 * The app and the game SDK reach it when the system property talrobex.server is "127.0.0.1:port"
 * (see HttpClientProvider).
 *
 * Run: java unnamed.LocalDataServer DATA_DIR PORT
 */
public final class LocalDataServer {

    public final HttpServer server;

    public LocalDataServer(final File dataDir, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(dataDir, exchange.getRequestURI().getPath());
                boolean found = file.isFile();

                byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
                exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    /** The address to put in talrobex.server. */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        LocalDataServer server = new LocalDataServer(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("serving " + args[0] + " at " + server.address());
    }
}
