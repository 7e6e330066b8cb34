package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the app's servers: a small HTTP server on localhost that answers every path the
 * app's requests call from an in-memory {@link Store}. Replies use the head/body envelope
 * ({"head":{"status":200,"hasMore":..},"body":..}); live requests that come in the AES envelope
 * (lv_c, lv_c_us, lv_c_random) are decrypted, and answered encrypted with the same key.
 * <p>
 * A POST whose Content-Type is JSON replaces the data kept at that path (this is how the cloud
 * configuration or any list is changed); every other request is the app's own and is read,
 * written or deleted by {@link Store}, but for the IM groups' requests, which {@link ImGroups}
 * answers.
 * <p>
 * Run: {@code java localserver.LocalServer [port]} (port 0 or none: any free port; also the
 * system property {@code priritor.server.port}); the seed data file is the system property
 * {@code priritor.seed}, by default {@code stubs/localserver/seed.json}, in which "${server}"
 * stands for the server's own base address.
 */
public class LocalServer {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    public static final String DEFAULT_SEED = "stubs/localserver/seed.json";

    private final HttpServer server;
    private final Store store;
    private final ImGroups imGroups;
    private final ExecutorService executor;

    private LocalServer(HttpServer server, Store store, ExecutorService executor) {
        this.server = server;
        this.store = store;
        this.imGroups = new ImGroups(store);
        this.executor = executor;
    }

    /**
     * Starts a server on the loopback address; port 0 takes any free port. The store is seeded
     * from the seed file when it exists.
     */
    public static LocalServer start(int port, File seed) throws IOException {
        Store store = new Store();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        if (seed != null && seed.isFile()) {
            // "${server}" in the seed data stands for this server's base address.
            String text = new String(Files.readAllBytes(seed.toPath()), UTF8)
                    .replace("${server}", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
            store.seed(new JsonParser().parse(text).getAsJsonObject());
        }
        ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "localserver");
                t.setDaemon(true);
                return t;
            }
        });
        final LocalServer local = new LocalServer(http, store, executor);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                local.handle(exchange);
            }
        });
        http.setExecutor(executor);
        http.start();
        return local;
    }

    /** Starts with the seed file named by the system property priritor.seed (or the default). */
    public static LocalServer start(int port) throws IOException {
        return start(port, new File(System.getProperty("priritor.seed", DEFAULT_SEED)));
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base address to give the app as the system property priritor.server. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public Store getStore() {
        return store;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            answer(exchange);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private void answer(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        String method = exchange.getRequestMethod();
        String body = read(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        JsonObject reply;
        String key = null;
        try {
            if ("POST".equals(method) && contentType != null && contentType.toLowerCase().contains("json")
                    && !(path.startsWith(ImGroups.OP) && imGroups.handles(path))) {
                store.put(path, new JsonParser().parse(body));
                reply = Store.envelope(200, false, new JsonParser().parse(body));
            } else {
                Map<String, String> params = new LinkedHashMap<String, String>();
                decodeForm(exchange.getRequestURI().getRawQuery(), params);
                String trimmed = body.trim();
                if (trimmed.startsWith("{")) {
                    Store.flatten(new JsonParser().parse(trimmed).getAsJsonObject(), params);
                } else {
                    decodeForm(body, params);
                }
                if (params.containsKey("lv_c")) {
                    key = params.get("lv_c_us");
                    String json = Cipher.decrypt(params.get("lv_c"), key, params.get("lv_c_random"));
                    params.remove("lv_c");
                    params.remove("lv_c_us");
                    params.remove("lv_c_random");
                    Store.flatten(new JsonParser().parse(json).getAsJsonObject(), params);
                }
                reply = imGroups.handles(path) ? imGroups.answer(path, params) : store.answer(path, params);
            }
        } catch (Exception e) {
            reply = Store.envelope(500, false, new com.google.gson.JsonPrimitive(String.valueOf(e.getMessage())));
        }
        String text = reply.toString();
        if (key != null) {
            String iv = Cipher.newIv();
            JsonObject sealed = new JsonObject();
            sealed.addProperty("lv_c", Cipher.encrypt(text, key, iv));
            sealed.addProperty("lv_c_us", key);
            sealed.addProperty("lv_c_random", iv);
            text = sealed.toString();
        }
        byte[] out = text.getBytes(UTF8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), UTF8);
    }

    private static void decodeForm(String text, Map<String, String> params) throws IOException {
        if (text == null || text.length() == 0) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(name, value);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("priritor.server.port", 0);
        LocalServer server = start(port);
        System.out.println("localserver listening at " + server.getBaseUrl());
        Thread.currentThread().join();
    }

    /** Lets a caller (the tests) read what a path answers, as the app would. */
    public JsonElement bodyOf(String path, Map<String, String> params) {
        return store.answer(path, params).get("body");
    }
}
