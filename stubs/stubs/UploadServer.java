// Stand-in for the web app's upload page: a server on 127.0.0.1 that takes a multipart/form-data
// POST at /upload, saves its "file" part in a folder and answers with the name it saved it under.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class UploadServer {
    private final HttpServer server;
    private final File folder;
    private int saved = 0;

    public UploadServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", this::save);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void save(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        int part = body.indexOf("name=\"file\"; filename=\"");
        if (type == null || !type.contains("boundary=") || part == -1) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }

        String boundary = "\r\n--" + type.substring(type.indexOf("boundary=") + 9);
        int nameStart = part + 23;
        String fileName = body.substring(nameStart, body.indexOf('"', nameStart));
        int start = body.indexOf("\r\n\r\n", part) + 4;
        int end = body.indexOf(boundary, start);

        String name = (++saved) + "_" + new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        Files.write(new File(folder, name).toPath(), body.substring(start, end).getBytes(StandardCharsets.ISO_8859_1));

        byte[] answer = name.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }
}
