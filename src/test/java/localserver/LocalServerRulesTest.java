/*
 * JUnit tests of LocalServer over real HTTP, using a new server per test that is stopped
 * afterwards. call sends one request with HttpURLConnection, asserts status 200 and returns the
 * answer as UTF-8 text. body reads a GET answer as a JSON object and returns its "body" member.
 * put POSTs JSON to a path. The tests use put both to set the server's rules, through the
 * localserver/ paths, and to seed the rows a path serves, then read them back with body or call.
 */
package localserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/**
 * The stand-in server's rules that jobs rest on, over HTTP as the app's client sends them: a
 * write's reply (outcome, new id, the seed tables' extra names), pulls of newer rows, an id of 0,
 * bare replies, raw UTF-8 in a URL and uploads kept at their address.
 */
public class LocalServerRulesTest {

    private LocalServer server;

    @Before
    public void start() throws Exception {
        // Each test gets its own server, so rules and rows seeded by one test do not reach the
        // next.
        server = LocalServer.start(0, null);
    }

    @After
    public void stop() {
        server.stop();
    }

    private String call(String method, String pathAndQuery, String contentType, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + pathAndQuery).openConnection();
        c.setRequestMethod(method);
        // Only requests with a body send output and a Content-Type; a GET sends neither.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            OutputStream out = c.getOutputStream();
            out.write(body);
            out.close();
        }
        // The path is the assertion message, so a failure names the request that was refused.
        assertEquals(pathAndQuery, 200, c.getResponseCode());
        InputStream in = c.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // The loop reads until read gives -1 at the end of the stream.
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        // Decoding as UTF-8 lets Chinese text in an answer compare exactly.
        return new String(bytes.toByteArray(), "UTF-8");
    }

    private JsonElement body(String pathAndQuery) throws Exception {
        // Answers read this way come inside an envelope whose "body" member holds the data.
        return new JsonParser().parse(call("GET", pathAndQuery, null, null)).getAsJsonObject().get("body");
    }

    private void put(String path, String json) throws Exception {
        // A put has no check of its own beyond call's status-200 assertion.
        call("POST", path, "application/json", json.getBytes("UTF-8"));
    }

    @Test
    public void aWriteAnswersItsOutcomeAndTheNewIdUnderTheNamesTheTableGives() throws Exception {
        // These rules name extra reply fields. sendGift also answers its new id as open_id, and
        // x.update answers id as an array.
        put("localserver/replies", "{\"c/sendGift\":{\"open_id\":\"id\"},\"c/x.update.groovy\":{\"id\":[\"id\"]}}");
        JsonElement comment = body("n/interest.comment.add.groovy?content=hi");
        assertEquals(1, comment.getAsJsonObject().get("status").getAsInt());
        assertEquals(1, comment.getAsJsonObject().get("state").getAsInt());
        assertEquals("1", comment.getAsJsonObject().get("code").getAsString());
        assertEquals("ok", comment.getAsJsonObject().get("msg").getAsString());
        // comment_id and commentId come from the server's own table rather than the rules just
        // put, and both carry the new id.
        assertEquals(comment.getAsJsonObject().get("id"), comment.getAsJsonObject().get("comment_id"));
        assertEquals(comment.getAsJsonObject().get("id"), comment.getAsJsonObject().get("commentId"));
        JsonElement gift = body("c/sendGift?amount=5");
        assertEquals(gift.getAsJsonObject().get("giftId"), gift.getAsJsonObject().get("open_id"));
        // An id given with type=add is kept as the string "7" inside the array.
        assertEquals("[\"7\"]", body("c/x.update.groovy?type=add&id=7").getAsJsonObject().get("id").toString());
        // "null" is no id: the new item gets one
        assertTrue(body("c/x.update.groovy?type=add&id=null").getAsJsonObject().getAsJsonArray("id").get(0).getAsJsonPrimitive().isNumber());
        // a cancel is a delete that says how it went
        assertEquals(1, body("u/cancel.groovy?userId=3").getAsJsonObject().get("status").getAsInt());
        // a service's root keeps what it is sent
        assertEquals("2.5", body("location/?lng=2.5").getAsJsonObject().get("lng").getAsString());
    }

    @Test
    public void aPullWithFirstIdGetsTheNewerRowsAndAnIdOfZeroAsksForAll() throws Exception {
        put("a/list.groovy", "{\"newsList\":[{\"id\":3,\"cateId\":1},{\"id\":2,\"cateId\":2},{\"id\":1,\"cateId\":1}]}");
        // With firstId=2 only rows whose id is above 2 come back; of ids 3, 2 and 1 that leaves 3.
        assertEquals("[{\"id\":3,\"cateId\":1}]", body("a/list.groovy?firstId=2").getAsJsonObject().get("newsList").toString());
        assertEquals(3, body("a/list.groovy?firstId=0").getAsJsonObject().getAsJsonArray("newsList").size());
        // cateId=0 also means all, while cateId=1 keeps the two rows with ids 3 and 1.
        assertEquals(3, body("a/list.groovy?cateId=0").getAsJsonObject().getAsJsonArray("newsList").size());
        assertEquals(2, body("a/list.groovy?cateId=1").getAsJsonObject().getAsJsonArray("newsList").size());
    }

    @Test
    public void aPostIsListedNewestFirstInTheFeedsThatShowIt() throws Exception {
        // Under this feed rule, posts to c/blog.add.groovy are listed in n/home.groovy's newsList,
        // with title taken from content and srpId taken from srp_id.
        put("localserver/feeds", "[{\"list\":\"n/home.groovy\",\"name\":\"newsList\",\"posts\":\"c/blog.add.groovy\","
                + "\"fields\":{\"title\":\"content\",\"srpId\":\"srp_id\"}}]");
        put("n/home.groovy", "{\"newsList\":[{\"id\":900,\"srpId\":\"s1\",\"title\":\"old\"}]}");
        body("c/blog.add.groovy?srp_id=s1&content=first");
        body("c/blog.add.groovy?srp_id=s2&content=elsewhere");
        body("c/blog.add.groovy?srp_id=s1&content=second");
        // Filtering on s1 drops the s2 post. That leaves the two s1 posts, newest first, then the
        // seeded row "old", for 3 in all.
        JsonElement list = body("n/home.groovy?srpId=s1").getAsJsonObject().get("newsList");
        assertEquals(3, list.getAsJsonArray().size());
        assertEquals("second", list.getAsJsonArray().get(0).getAsJsonObject().get("title").getAsString());
        assertEquals("old", list.getAsJsonArray().get(2).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void aBarePathAnswersInTheTablesShapeAndRawUtf8InAUrlIsRead() throws Exception {
        // A bare path answers without the envelope, shaped by its template. ${keyword} is the
        // query's keyword and ${body} is the seeded table.
        put("localserver/bare", "{\"tip\":[\"${keyword}\",\"${body}\"],\"s/search\":{\"data\":\"${body}\"}}");
        put("tip", "[{\"n\":\"tea\"}]");
        put("s/search", "[{\"organization\":\"Tea club\"}]");
        // the JVM's client sends the Chinese keyword as raw UTF-8 bytes
        assertEquals("[\"茶\",[{\"n\":\"tea\"}]]", call("GET", "tip?keyword=茶", null, null));
        assertEquals("{\"data\":[{\"organization\":\"Tea club\"}]}", call("GET", "s/search?keyword=tea", null, null));
    }

    @Test
    public void anUploadIsKeptAndServedAtItsAddress() throws Exception {
        File file = File.createTempFile("cover", ".jpg");
        // The 0xff byte checks that bytes outside ASCII are kept unchanged.
        Files.write(file.toPath(), new byte[] {1, 2, 3, (byte) 0xff});
        String address = server.getBaseUrl() + "images/2026/cover.jpg";
        // UploadService.put answers the address the file is now served at.
        assertEquals(address, UploadService.put(file, address));
        HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
        // The content type follows the .jpg name.
        assertEquals("image/jpeg", c.getContentType());
        assertArrayEquals(new byte[] {1, 2, 3, (byte) 0xff}, c.getInputStream().readAllBytes());
    }
}
