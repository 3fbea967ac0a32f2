/*
 * Stand-in for the app's backend servers, run as its own process (the tests' setup and the start command launch it).
 * A hosts file given to the app's JVM maps every backend host to backend.ip; this process listens there on port 80
 * and, with a key pair made at build time, on 443 (the paths in TLS_ONLY there alone). It routes by path: a route
 * registered in Java answers first, else the data file data/<path>.json, else an image path gets a plain placeholder
 * picture.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    /** One request: its path and its form fields (query, url-encoded body or multipart fields). */
    public static class Request {
        public final String path;
        public final Map<String, String> form;

        Request(String path, Map<String, String> form) {
            this.path = path;
            this.form = form;
        }

        public String get(String key) {
            String value = form.get(key);
            return value == null ? "" : value;
        }

        public int getInt(String key, int otherwise) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }
    }

    /** A route answers one path with a JSON text. */
    public interface Route {
        String answer(Request request) throws Exception;
    }

    public static final Gson GSON = new Gson();
    /** Paths that carry passwords, codes, addresses or payments: like a real server, answered over TLS (port 443) only. */
    static final Set<String> TLS_ONLY = Set.of("/app/login_app/login", "/app/sms_app/sms_code", "/app/register/reg",
            "/app/member/updpwd", "/app/address/add_address", "/app/address/upd_address", "/app/address/default_address",
            "/app/order/add_order", "/app/order/neworder", "/app/bespeaks/bespeaks_from", "/app/jyk/add_recharge",
            "/app/login_app/app_upgrade");
    static final Map<String, Route> ROUTES = new HashMap<>();
    static Path data;

    public static void route(String path, Route route) {
        ROUTES.put(path, route);
    }

    /** The data file data/<name>.json, parsed. */
    public static JsonElement load(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(data.resolve(name + ".json")), StandardCharsets.UTF_8));
    }

    /** {"status":"y","info":info} */
    public static String ok(Object info) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "y");
        answer.add("info", info instanceof JsonElement ? (JsonElement) info : GSON.toJsonTree(info));
        return answer.toString();
    }

    /** The rows whose field key holds the value. */
    public static JsonArray find(Iterable<? extends JsonElement> rows, String key, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement row : rows) {
            JsonElement held = row.getAsJsonObject().get(key);
            if (held != null && !held.isJsonNull() && held.getAsString().equals(value)) {
                found.add(row);
            }
        }
        return found;
    }

    /** {"status":"y",key:value} */
    public static String ok(String key, JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "y");
        answer.add(key, value);
        return answer.toString();
    }

    /** {"status":"n","info":message} */
    public static String fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "n");
        answer.addProperty("info", message);
        return answer.toString();
    }

    /** The rows from the request's offset, at most its limit of them (else the given default). */
    public static JsonArray page(List<? extends JsonElement> rows, Request request, int limit) {
        JsonArray page = new JsonArray();
        int offset = request.getInt("offset", 0);
        for (int i = offset; i < rows.size() && i < offset + request.getInt("limit", limit); i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    public static void main(String[] args) throws Exception {
        String ip = System.getProperty("backend.ip", "127.0.0.1");
        data = Paths.get(System.getProperty("backend.data", "stubs/backend/data"));
        Core.register();
        Home.register();
        Shop.register();
        Services.register();
        Users.register();
        Oil.register();

        HttpServer http = HttpServer.create(new InetSocketAddress(ip, 80), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(tls(System.getProperty("backend.keystore"))));
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", Backend::handle);
            server.setExecutor(Executors.newFixedThreadPool(8));
            server.start();
        }
        System.out.println("backend stand-in on " + ip + ":80 and :443");
    }

    private static SSLContext tls(String keystore) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            Request request = new Request(path, form(exchange));
            Route route = ROUTES.get(path);
            Path file = data.resolve(path.substring(1) + ".json").normalize();
            if (TLS_ONLY.contains(path) && !(exchange instanceof HttpsExchange)) {
                status = 403;
                body = ("only over TLS: " + path).getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
            } else if (route != null) {
                body = route.answer(request).getBytes(StandardCharsets.UTF_8);
            } else if (file.startsWith(data) && Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
            } else if (path.matches(".*(\\.(jpe?g|png|gif)|_imgs/.*|staticimage.*)")) {
                body = picture(path);
                type = "image/png";
            } else {
                status = 404;
                body = ("no route for " + path).getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A plain one-colour picture, its colour taken from the path so that pictures tell apart. */
    private static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int colour = 0x404040 | (path.hashCode() & 0xbfbfbf);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), form);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(new String(body, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9), form);
        } else {
            decode(new String(body, StandardCharsets.UTF_8), form);
        }
        return form;
    }

    private static void decode(String text, Map<String, String> form) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Text fields keep their value; a file field keeps its file name. */
    private static void multipart(String body, String boundary, Map<String, String> form) {
        for (String part : body.split("--" + boundary)) {
            int end = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (end < 0 || name < 0 || name > end) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            int file = part.indexOf("filename=\"");
            String value = file >= 0 && file < end
                    ? part.substring(file + 10, part.indexOf('"', file + 10))
                    : new String(part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            form.put(key, value);
        }
    }
}
