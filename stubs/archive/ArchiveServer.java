// Stand-in for the archive server that ApiServices asks: GET /metadata/ID lists the files of the
// folder ID ({} when there is none), GET /download/ID/NAME sends that file.
package archive;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ArchiveServer {
    public static HttpServer start(final File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/metadata/", exchange -> {
            File[] files = new File(folder, exchange.getRequestURI().getPath().substring(10)).listFiles();
            StringBuilder json = new StringBuilder(files == null ? "{}" : "{\"files\":[");
            for (int i = 0; files != null && i < files.length; i++) {
                String name = files[i].getName().replace("\\", "\\\\").replace("\"", "\\\"");
                json.append(i == 0 ? "" : ",").append("{\"name\":\"").append(name).append("\"}");
            }
            send(exchange, 200, json.append(files == null ? "" : "]}").toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/download/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath().substring(10));
            if (file.isFile()) {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, new byte[0]);
            }
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Archive at http://127.0.0.1:" + server.getAddress().getPort());
    }
}
