// Stand-in for the ads report server: an HTTP server on 127.0.0.1 that keeps and prints the query of each report it receives.
package reportserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ReportServer {
    private final HttpServer server;
    /** The query string of every report received, oldest first. */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<>());

    private ReportServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            reports.add(query);
            System.out.println("report " + exchange.getRequestURI().getPath() + "?" + query);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
    }

    public static ReportServer start(int port) throws IOException {
        ReportServer reportServer = new ReportServer(port);
        reportServer.server.start();
        return reportServer;
    }

    public void stop() {
        server.stop(0);
    }

    /** Usage: ReportServer [port], 18090 by default; runs until stopped. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18090;
        start(port);
        System.out.println("report server on http://127.0.0.1:" + port + "/");
    }
}
