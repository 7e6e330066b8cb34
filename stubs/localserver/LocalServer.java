package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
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

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's servers: a small HTTP server on localhost that answers every path the
 * app's requests call from an in-memory {@link Store}. Replies use the head/body envelope
 * ({"head":{"status":200,"hasMore":..},"body":..}); live requests that come in the AES envelope
 * (lv_c, lv_c_us, lv_c_random) are decrypted, and answered encrypted with the same key.
 * <p>
 * A POST whose Content-Type is JSON replaces the data kept at that path, JSON null takes it away
 * (this is how the cloud configuration or any list is changed); every other request is the app's
 * own and is read, written or deleted by {@link Store} (but the IM groups' requests, which {@link ImGroups}
 * answers, the pay platform's orders, which {@link PayOrders} answers, the live gifts' balance
 * and payment, which {@link LiveGifts} answers, a meeting's groups, which {@link LiveGroups}
 * answers, a person's posts and the live room's favourites, which {@link UserLists} answers, and a wrestle
 * video's delete, which {@link WrestleVideos} answers);
 * a path that the
 * seed's "localserver/bare" table names is answered in the shape given there instead of the
 * envelope. A PUT is an upload (see
 * {@link UploadService}): its bytes are kept and served at that path. The public socket is a
 * {@link Front}, which lets URLs with raw UTF-8 bytes in. A GET of any other image address (.png,
 * .jpg, .gif, .webp) answers a plain grey picture, as the image host would answer with the picture.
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
    private final LiveGifts liveGifts;
    private final LiveGroups liveGroups;
    private PayOrders payOrders;
    private final ExecutorService executor;
    private Front front;
    private final String secret = java.util.UUID.randomUUID().toString();

    private LocalServer(HttpServer server, Store store, ExecutorService executor) {
        this.server = server;
        this.store = store;
        this.imGroups = new ImGroups(store);
        this.liveGifts = new LiveGifts(store);
        this.liveGroups = new LiveGroups(store);
        this.executor = executor;
    }

    /**
     * Starts a server on the loopback address; port 0 takes any free port. The store is seeded
     * from the seed file when it exists.
     */
    public static LocalServer start(int port, File seed) throws IOException {
        Store store = new Store();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        Front front = new Front(port, http.getAddress().getPort());
        if (seed != null && seed.isFile()) {
            // "${server}" in the seed data stands for this server's base address.
            String text = new String(Files.readAllBytes(seed.toPath()), UTF8)
                    .replace("${server}", "http://127.0.0.1:" + front.getPort() + "/");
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
        local.front = front;
        local.payOrders = new PayOrders(store, local.getBaseUrl());
        front.start(executor);
        return local;
    }

    /** Starts with the seed file named by the system property priritor.seed (or the default). */
    public static LocalServer start(int port) throws IOException {
        return start(port, new File(System.getProperty("priritor.seed", DEFAULT_SEED)));
    }

    public int getPort() {
        return front.getPort();
    }

    /** The base address to give the app as the system property priritor.server. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public Store getStore() {
        return store;
    }

    public void stop() {
        try {
            front.stop();
        } catch (IOException ignored) {
        }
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
        byte[] bytes = readBytes(exchange.getRequestBody());
        String body = new String(bytes, UTF8);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        JsonObject reply;
        String key = null;
        JsonElement bare = null;
        // an upload (PUT) is kept and then served at its own address
        byte[] file = "PUT".equals(method) ? null : store.file(path);
        if (file != null) {
            send(exchange, file, java.net.URLConnection.guessContentTypeFromName(path));
            return;
        }
        if ("GET".equals(method) && path.toLowerCase().matches(".*\\.(png|jpe?g|gif|webp)$")) {
            sendImage(exchange);
            return;
        }
        boolean meeting = path.endsWith("live/pgc/" + INTRODUCTION);
        if ("GET".equals(method) && (meeting || path.endsWith(UserLists.POST_PAGE))) {
            Map<String, String> query = new LinkedHashMap<String, String>();
            decodeForm(exchange.getRequestURI().getRawQuery(), query);
            String dir = path.substring(0, path.lastIndexOf('/') + 1);
            send(exchange, (meeting ? meetingPage(dir, query.get("foreshowId")) : postPage(dir, query.get("id"))).getBytes(UTF8),
                    "text/html; charset=utf-8");
            return;
        }
        try {
            if ("PUT".equals(method)) {
                store.putFile(path, bytes);
                JsonObject kept = new JsonObject();
                kept.addProperty("url", getBaseUrl() + path);
                reply = Store.envelope(200, false, kept);
            } else if ("POST".equals(method) && contentType != null && contentType.toLowerCase().contains("json")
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
                reply = imGroups.handles(path) ? imGroups.answer(path, params)
                        : payOrders.handles(path) ? payOrders.answer(path, params)
                        : liveGifts.handles(path) ? liveGifts.answer(path, params)
                        : liveGroups.handles(path) ? liveGroups.answer(path, params)
                        : UserLists.handles(path) ? UserLists.answer(store, path, params, getBaseUrl())
                        : WrestleVideos.handles(path) ? WrestleVideos.answer(store, path, params) : live(path, params);
                bare = store.bare(path, params, reply);
            }
        } catch (Exception e) {
            reply = Store.envelope(500, false, new com.google.gson.JsonPrimitive(String.valueOf(e.getMessage())));
        }
        String text = bare != null ? bare.toString() : reply.toString();
        if (key != null) {
            String iv = Cipher.newIv();
            JsonObject sealed = new JsonObject();
            sealed.addProperty("lv_c", Cipher.encrypt(text, key, iv));
            sealed.addProperty("lv_c_us", key);
            sealed.addProperty("lv_c_random", iv);
            text = sealed.toString();
        }
        send(exchange, text.getBytes(UTF8), "application/json; charset=utf-8");
    }

    /** An image address answers a plain grey picture (the stand-in keeps no images but the uploaded ones). */
    private static void sendImage(HttpExchange exchange) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.LIGHT_GRAY);
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, png.toByteArray(), "image/png");
    }

    private static void send(HttpExchange exchange, byte[] out, String contentType) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType == null ? "application/octet-stream" : contentType);
        // the front socket serves one request per connection: the client is told so, and keeps no
        // connection that the front has closed for its next request
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    /**
     * The live module's replies over the store. A created live ("live/live.create.groovy") is
     * kept as an entry of the live list (viewType 10000) with its room (numbered by its id), its
     * anchor (the posted host) and its share address, and answered with status 1; the live list
     * answers its lives inside {"liveList": [...]}; the live search adds the kept lives whose
     * title holds the keyword, as search results (viewType 10005); the sign request answers the
     * user's IM signature; the viewer list answers the kept viewers as {"user": [...]}; a meeting's
     * stream request is answered from its foreshow (see meetingStream). Other paths go to the store.
     */
    private JsonObject live(String path, Map<String, String> params) {
        String dir = path.substring(0, path.lastIndexOf('/') + 1);
        if (dir.endsWith("live/pgc/") && path.endsWith("/live.pgc.info.groovy")) {
            return meetingStream(dir, params.get("foreshowId"));
        }
        if (dir.endsWith("live/pgc/") && path.endsWith("/validate.live.password.groovy")) {
            return meetingPassword(dir, params.get("foreshowId"), params.get("password"));
        }
        if (dir.endsWith("live/pgc/") && path.endsWith("/live.pgc.xiaoyu.poll.groovy")) {
            return meetingState(dir, params.get("liveId"));
        }
        if (!dir.endsWith("live/")) {
            return store.answer(path, params);
        }
        String name = path.substring(dir.length());
        if ("live.create.groovy".equals(name)) {
            JsonObject reply = store.answer(path, params);
            String id = reply.getAsJsonObject("body").get("id").getAsString();
            synchronized (store) {
                JsonObject live = store.kept(path, id);
                live.addProperty("status", 1);
                live.addProperty("viewType", 10000);
                live.addProperty("invokeType", 10000);
                live.addProperty("liveStatus", 1);
                live.addProperty("beginTime", System.currentTimeMillis());
                live.addProperty("roomId", id);
                live.addProperty("shortUrl", getBaseUrl() + dir + "live.info.groovy?liveId=" + id);
                JsonObject room = new JsonObject();
                room.addProperty("roomId", Long.parseLong(id));
                room.addProperty("watchCount", 0);
                live.add("liveRoom", room);
                if (live.has("host") && live.get("host").getAsString().startsWith("{")) {
                    live.add("anchorInfo", new JsonParser().parse(live.get("host").getAsString()));
                }
                if (!live.has("foreshowId") || live.get("foreshowId").getAsString().isEmpty()) {
                    live.addProperty("foreshowId", 0);
                }
                reply.add("body", live.deepCopy());
            }
            return reply;
        }
        if ("watch.list.groovy".equals(name)) {
            // the room's viewers as the list "user" ({"user": []} while nobody watches)
            JsonObject reply = store.answer(path, params);
            JsonElement viewers = reply.get("body");
            JsonObject body = viewers.isJsonObject() ? viewers.getAsJsonObject() : new JsonObject();
            if (!body.has("user")) {
                body.add("user", viewers.isJsonArray() ? viewers : new JsonArray());
            }
            reply.add("body", body);
            return reply;
        }
        if ("live.get.sign.groovy".equals(name)) {
            // the user's IM signature: the user id signed with this server's own secret
            JsonObject body = new JsonObject();
            body.addProperty("signId", java.util.UUID.nameUUIDFromBytes((secret + params.get("userId")).getBytes(UTF8)).toString());
            return Store.envelope(200, false, body);
        }
        if ("live.list.groovy".equals(name)) {
            JsonObject reply = store.answer(path, params);
            if (reply.get("body").isJsonArray()) {
                JsonObject body = new JsonObject();
                body.add("liveList", reply.get("body"));
                reply.add("body", body);
            }
            return reply;
        }
        if ("live.search.result.groovy".equals(name) && params.get("keyword") != null) {
            JsonObject reply = store.answer(path, params);
            JsonObject body = reply.get("body").isJsonObject() ? reply.getAsJsonObject("body") : new JsonObject();
            JsonArray found = body.has("liveList") ? body.getAsJsonArray("liveList") : new JsonArray();
            JsonElement lives = store.answer(dir + "live.list.groovy", new LinkedHashMap<String, String>()).get("body");
            for (JsonElement e : lives.isJsonArray() ? lives.getAsJsonArray() : new JsonArray()) {
                JsonObject live = e.getAsJsonObject();
                if (live.has("title") && live.get("title").getAsString().contains(params.get("keyword"))) {
                    JsonObject hit = new JsonObject();
                    hit.addProperty("viewType", 10005);
                    hit.addProperty("liveStatus", 1);
                    for (String field : new String[]{"title", "liveThumb", "beginTime", "foreshowId", "liveId"}) {
                        if (live.has(field)) {
                            hit.add(field, live.get(field));
                        }
                    }
                    hit.add("url", live.get("shortUrl"));
                    found.add(hit);
                }
            }
            body.add("liveList", found);
            if (!body.has("groupList")) {
                body.add("groupList", new JsonArray());
            }
            reply.add("body", body);
            return reply;
        }
        return store.answer(path, params);
    }

    /** The foreshow kept under the live module's folder by "live.pgc.foreshow.create.groovy" (null for another id). */
    private JsonObject foreshow(String dir, String id) {
        return store.kept(dir + "live.pgc.foreshow.create.groovy", id);
    }

    /**
     * A meeting live's stream ("live/pgc/live.pgc.info.groovy"): for a kept foreshow (made by
     * "live.pgc.foreshow.create.groovy") its live id, its chat room (numbered by its id, as a
     * live's room is) and the address that the host pushes to and viewers play from, computed
     * from the foreshow's id; {} for any other id.
     */
    private JsonObject meetingStream(String dir, String foreshowId) {
        JsonObject body = new JsonObject();
        synchronized (store) {
            JsonObject foreshow = foreshow(dir, foreshowId);
            if (foreshow != null) {
                body.addProperty("foreshowId", foreshowId);
                body.addProperty("liveId", foreshow.has("liveId") ? foreshow.get("liveId").getAsString() : foreshowId);
                body.addProperty("chatId", foreshowId);
                body.addProperty("rtmpUrl", "rtmp" + getBaseUrl().substring("http".length()) + dir + "stream/" + foreshowId);
            }
        }
        return Store.envelope(200, false, body);
    }

    /** The page that a meeting's introduction address serves. */
    private static final String INTRODUCTION = "live.pgc.introduction.html";

    /**
     * A meeting's password check ("live/pgc/validate.live.password.groovy"): status 1 and a key
     * (the viewer's pass into the meeting, made from the foreshow and this server's secret) when
     * the password is the kept foreshow's, else status 0.
     */
    private JsonObject meetingPassword(String dir, String foreshowId, String password) {
        JsonObject body = new JsonObject();
        synchronized (store) {
            JsonObject foreshow = foreshow(dir, foreshowId);
            boolean right = foreshow != null && foreshow.has("livePassword") && password != null
                    && !password.isEmpty() && password.equals(foreshow.get("livePassword").getAsString());
            body.addProperty("status", right ? 1 : 0);
            if (right) {
                body.addProperty("key", java.util.UUID.nameUUIDFromBytes((secret + "meeting" + foreshowId).getBytes(UTF8)).toString());
            }
        }
        return Store.envelope(200, false, body);
    }

    /**
     * A meeting's state ("live/pgc/live.pgc.xiaoyu.poll.groovy", by the live id that meetingStream
     * gave): from its kept foreshow, its title, its mode (the foreshow type: 3 a paid one, which
     * stays unpaid here), its ticket price and the address of its introduction page; {} for any
     * other id.
     */
    private JsonObject meetingState(String dir, String liveId) {
        JsonObject body = new JsonObject();
        synchronized (store) {
            JsonObject foreshow = foreshow(dir, liveId);
            if (foreshow != null && (!foreshow.has("liveId") || liveId.equals(foreshow.get("liveId").getAsString()))) {
                int mode = (int) number(foreshow, "foreshowType", 2);
                body.addProperty("liveId", liveId);
                body.addProperty("foreshowId", foreshow.get("id").getAsString());
                body.addProperty("title", foreshow.has("title") ? foreshow.get("title").getAsString() : "");
                body.addProperty("liveMode", mode);
                body.addProperty("viewAuthority", mode == 3 ? 0 : 1);
                body.addProperty("price", number(foreshow, "ticketPrice", 0));
                body.addProperty("tryTime", 0);
                body.addProperty("collection", false);
                body.addProperty("introductionUrl", getBaseUrl() + dir + INTRODUCTION + "?foreshowId=" + foreshow.get("id").getAsString());
            }
        }
        return Store.envelope(200, false, body);
    }

    /** A meeting's introduction page: its title and its brief, from the kept foreshow. */
    private String meetingPage(String dir, String foreshowId) {
        String title = "";
        String brief = "";
        synchronized (store) {
            JsonObject foreshow = foreshow(dir, foreshowId);
            if (foreshow != null) {
                title = foreshow.has("title") ? foreshow.get("title").getAsString() : "";
                brief = foreshow.has("brief") ? foreshow.get("brief").getAsString() : "";
            }
        }
        return page(title, brief);
    }

    /** A published post's page: its title (else its keyword, else the nickname it came with) and its content, from the kept post. */
    private String postPage(String dir, String id) {
        String title = "";
        String content = "";
        synchronized (store) {
            JsonObject post = store.kept(dir + UserLists.POSTS, id);
            if (post != null) {
                for (String field : new String[] {"title", "keyword", "nickname"}) {
                    if (title.isEmpty() && post.has(field)) {
                        title = post.get(field).getAsString();
                    }
                }
                content = post.has("content") ? post.get("content").getAsString() : "";
            }
        }
        return page(title, content);
    }

    /** A plain page: the title, as the heading too, and one paragraph of text. */
    private static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title></head><body><h3>"
                + html(title) + "</h3><p>" + html(text) + "</p></body></html>";
    }

    /** A kept field as a number, or the default when it is missing or not a number. */
    private static double number(JsonObject item, String field, double otherwise) {
        try {
            return item.has(field) ? Double.parseDouble(item.get(field).getAsString()) : otherwise;
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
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
