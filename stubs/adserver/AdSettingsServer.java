// Stand-in for the ad settings server that AdInitializer asks (not the real server). It serves
// GET /adview-api/ads/init/v2/{versionCode}/{md5 of the package name} from a tab-separated file
// of apps (stubs/apps.tsv): a header of "package" and the setting names, then a line an app.
// Start: java stubs/adserver/AdSettingsServer.java PORT [APPS_FILE]
package adserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdSettingsServer {

    public static HttpServer start(int port, Path apps) throws IOException {
        List<String> lines = Files.readAllLines(apps);
        String[] keys = lines.get(0).split("\t");
        Map<String, String> settings = new HashMap<>();
        for (String line : lines.subList(1, lines.size())) {
            String[] cols = line.split("\t");
            StringBuilder json = new StringBuilder("{");
            for (int i = 1; i < cols.length; i++) {
                json.append(i > 1 ? "," : "").append('"').append(keys[i]).append("\":").append(cols[i]);
            }
            settings.put(md5(cols[0]), json.append('}').toString());
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/adview-api/ads/init/v2/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String data = settings.get(path.substring(path.lastIndexOf('/') + 1));
            String body = data == null ? "{\"code\":404,\"message\":\"unknown app\",\"data\":\"\"}"
                    : "{\"code\":200,\"message\":\"ok\",\"data\":\"" + URLEncoder.encode(data, StandardCharsets.UTF_8) + "\"}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders("GET".equals(exchange.getRequestMethod()) ? 200 : 405, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/apps.tsv"));
        System.out.println("ad settings server on 127.0.0.1:" + args[0]);
    }
}
