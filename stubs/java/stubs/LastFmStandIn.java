/*
 * Stand-in for the Last.fm web service, which can't be reached here: a small HTTP server on
 * loopback. It answers ?method=artist.getinfo&artist=NAME&format=json from the artists in
 * lastfm/artists.json (stubs/data), as the service does: the artist object with its image array,
 * whose file names it turns into its own URLs; an unknown artist gets error 6 and no artist object.
 * It also serves those image files (lastfm/images/). Point the app's lastfm_base_url setting at
 * baseUrl().
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class LastFmStandIn implements Closeable {
    private final ServerSocket server;
    private final JsonObject artists;

    public static LastFmStandIn start() throws IOException {
        InputStream in = LastFmStandIn.class.getResourceAsStream("/lastfm/artists.json");
        return new LastFmStandIn(new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
    }

    public LastFmStandIn(JsonObject artists) throws IOException {
        this.artists = artists;
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                serve();
            }
        }, "lastfm-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getLocalPort() + "/2.0/";
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                handle(socket);
            } catch (IOException e) {
                // closed, or a client that went away
            }
        }
    }

    private void handle(Socket socket) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        String requestLine = reader.readLine();
        String header;
        do {
            header = reader.readLine();
        } while (header != null && !header.isEmpty());
        if (requestLine == null) return;
        String target = requestLine.split(" ")[1];
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        Map<String, String> query = new HashMap<>();
        if (q >= 0) {
            for (String pair : target.substring(q + 1).split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        OutputStream out = socket.getOutputStream();
        if (path.startsWith("/images/")) {
            InputStream image = getClass().getResourceAsStream("/lastfm" + path);
            if (image == null) respond(out, "404 Not Found", "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else respond(out, "200 OK", "image/png", readAll(image));
        } else if ("artist.getinfo".equals(query.get("method"))) {
            // Only the method parameter is checked here. The api_key that the real service
            // requires is ignored, and the answer is always JSON, while the real service sends XML
            // unless format=json is given.
            respond(out, "200 OK", "application/json", artistInfo(query.get("artist")).getBytes(StandardCharsets.UTF_8));
        } else {
            respond(out, "400 Bad Request", "application/json",
                    "{\"error\":3,\"message\":\"Invalid Method - No method with that name in this package\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private String artistInfo(String name) {
        for (Map.Entry<String, JsonElement> entry : artists.entrySet()) {
            if (name != null && entry.getKey().equalsIgnoreCase(name)) {
                JsonObject artist = entry.getValue().getAsJsonObject().deepCopy();
                if (artist.has("image")) {
                    for (JsonElement image : artist.getAsJsonArray("image")) {
                        JsonObject object = image.getAsJsonObject();
                        String file = object.get("#text").getAsString();
                        if (!file.isEmpty()) {
                            object.addProperty("#text", "http://127.0.0.1:" + server.getLocalPort() + "/images/" + file);
                        }
                    }
                }
                JsonObject answer = new JsonObject();
                answer.add("artist", artist);
                return new Gson().toJson(answer);
            }
        }
        return "{\"error\":6,\"message\":\"The artist you supplied could not be found\",\"links\":[]}";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        in.close();
        return bytes.toByteArray();
    }

    private static void respond(OutputStream out, String status, String type, byte[] body) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }
}
