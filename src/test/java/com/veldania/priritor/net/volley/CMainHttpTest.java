package com.veldania.priritor.net.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.priritor.business.net.BusinessCommIMGroupCheckRequest;
import com.priritor.business.net.BusinessCommIMGroupCheckSubmitRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.veldania.priritor.ProgramHarness;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.circle.MblogDeleteReq;
import com.veldania.priritor.utils.SYUserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * First-commit requests sent by {@link CMainHttp} over the wire: the parsed envelope reaches the
 * callback, GET params travel in the query and POST params in the form body, and a server error
 * status, an unreadable reply or a closed port reach the error callback.
 */
@RunWith(RobolectricTestRunner.class)
public class CMainHttpTest {

    /**
     * Null unless the running test called startRecorder, which is why the after-method checks it
     * before stopping.
     */
    private HttpServer mRecorder;
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile, as are
     * the four fields below.
     */
    private volatile String mMethod;
    private volatile String mQuery;
    private volatile String mBody;
    private volatile String mContentType;
    /**
     * Read on each exchange, so assigning it changes the next answer without restarting the
     * server.
     */
    private volatile String mReply;

    /** Before the application is created, so that the app's hosts point at the stand-in. */
    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHarness.startServer();
    }

    @After
    public void stopRecorderAndSignOut() {
        if (mRecorder != null) {
            // A zero delay stops it at once and frees its port for the next test.
            mRecorder.stop(0);
        }
        // The POST test signs a user in; without this, later tests would send that session's
        // params.
        SYUserManager.getInstance().setUser(null);
    }

    @Test
    public void replyOfTheServerReachesTheCallbackParsed() throws Exception {
        Callbacks callbacks = new Callbacks();
        BusinessCommIMGroupCheckSubmitRequest request = new BusinessCommIMGroupCheckSubmitRequest(31, callbacks);
        // The stand-in itself, whatever server the app's hosts were fixed to earlier in this run.
        request.url = ProgramHarness.startServer() + "ydy/interface/add_member";
        request.setParams("g-7", "晴 & 好");
        send(request, callbacks);

        // Exactly two entries: one start, then a single final callback, with no error in between.
        assertEquals(Arrays.asList("start", "response"), callbacks.calls);
        // The id 31 given to the constructor comes back unchanged on the request the callback
        // receives.
        assertEquals(31, callbacks.request.getmId());
        assertNull(callbacks.request.getVolleyError());
        HttpJsonResponse reply = (HttpJsonResponse) callbacks.request.getResponse();
        assertTrue(reply.isOk());
        // The stand-in keeps an added item as the params it received, so the body echoes them.
        JsonObject item = reply.getBody();
        assertEquals("g-7", item.get("gid").getAsString());
        assertEquals("晴 & 好", item.get("introduce").getAsString());
        assertTrue("the common params are added", item.has("appName"));
        // After its final callback, the request no longer counts as running under its URL.
        assertFalse(CMainHttp.getInstance().isRunning(request.getUrl()));
    }

    @Test
    public void getParamsGoInTheQueryAndPostParamsInTheFormBody() throws Exception {
        // An envelope with status 200 and an empty body, so both requests below end in the
        // response callback.
        String base = startRecorder("{\"head\":{\"status\":200,\"hasMore\":false},\"body\":{}}");

        Callbacks get = new Callbacks();
        BusinessCommIMGroupCheckRequest check = new BusinessCommIMGroupCheckRequest(1, get);
        check.url = base + "ydy/Interface/checkUserImgroup";
        check.setParams("g 1&2");
        send(check, get);
        assertEquals(Arrays.asList("start", "response"), get.calls);
        assertEquals("GET", mMethod);
        assertNotNull("no query", mQuery);
        // form splits on a raw '&' before decoding, so the field survives only if the app encoded
        // the value's '&': for example "gid=g+1%262" decodes to "gid=g 1&2".
        assertTrue(mQuery, form(mQuery).contains("gid=g 1&2"));
        // A GET carries no body, so the recorder reads an empty string.
        assertEquals("", mBody);

        // Signs in user 8 with its own token, to show which session params the app adds and which
        // it leaves alone.
        User user = new User();
        user.userId_$eq(8);
        user.token_$eq("user-token");
        SYUserManager.getInstance().setUser(user);
        Callbacks post = new Callbacks();
        MblogDeleteReq delete = new MblogDeleteReq(2, post);
        delete.deletePosts = base + "api/interest/blog.del.groovy";
        delete.setParams(55L, "tok-9");
        send(delete, post);
        assertEquals(Arrays.asList("start", "response"), post.calls);
        assertEquals("POST", mMethod);
        // getRawQuery gives null when the URI has no query, so the POST params went only into the
        // body.
        assertNull(mQuery);
        assertTrue(mContentType, mContentType.startsWith("application/x-www-form-urlencoded"));
        List<String> fields = form(mBody);
        assertTrue(mBody, fields.contains("blog_id=55"));
        // The signed-in user's session is added, but a param the request sets itself is kept.
        assertTrue(mBody, fields.contains("userId=8"));
        // "tok-9" from setParams wins over the session's "user-token".
        assertTrue(mBody, fields.contains("token=tok-9"));
    }

    @Test
    public void errorStatusAndUnreadableReplyReachTheErrorCallback() throws Exception {
        // The recorder always answers HTTP 200, so this error comes from the status 500 inside the
        // envelope, and the body string becomes the message.
        String base = startRecorder("{\"head\":{\"status\":500,\"hasMore\":false},\"body\":\"blog not found\"}");
        Callbacks callbacks = new Callbacks();
        MblogDeleteReq request = new MblogDeleteReq(3, callbacks);
        request.deletePosts = base + "api/interest/blog.del.groovy";
        request.setParams(1L, "t");
        send(request, callbacks);
        assertEquals(Arrays.asList("start", "error"), callbacks.calls);
        IHttpError error = callbacks.request.getVolleyError();
        assertEquals(IHttpError.ERROR_TYPE_SERVER, error.getErrorType());
        assertEquals(500, error.getErrorCode());
        assertEquals("blog not found", error.getmErrorMessage());
        assertEquals(500, error.getJson().getCode());
        assertNull(callbacks.request.getResponse());

        // Not JSON at all, so parsing fails before any envelope exists; this second request sets
        // no params.
        mReply = "<html>busy</html>";
        Callbacks garbled = new Callbacks();
        request = new MblogDeleteReq(4, garbled);
        request.deletePosts = base + "api/interest/blog.del.groovy";
        send(request, garbled);
        assertEquals(Arrays.asList("start", "error"), garbled.calls);
        assertEquals(IHttpError.ERROR_TYPE_PARSE, garbled.request.getVolleyError().getErrorType());
        // With no parsed envelope there is no JSON attached to the error.
        assertNull(garbled.request.getVolleyError().getJson());
    }

    @Test
    public void closedPortReachesTheErrorCallbackAsANetworkError() throws Exception {
        // Binds a free loopback port and closes it at once, so the port is very likely unused and
        // the connection is refused.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = socket.getLocalPort();
        socket.close();
        Callbacks callbacks = new Callbacks();
        BusinessCommIMGroupCheckRequest request = new BusinessCommIMGroupCheckRequest(5, callbacks);
        request.url = "http://127.0.0.1:" + port + "/ydy/Interface/checkUserImgroup";
        request.setParams("g");
        send(request, callbacks);

        assertEquals(Arrays.asList("start", "error"), callbacks.calls);
        assertEquals(5, callbacks.request.getmId());
        assertEquals(IHttpError.ERROR_TYPE_NETWORK, callbacks.request.getVolleyError().getErrorType());
        assertNull(callbacks.request.getResponse());
        // A failed request is also no longer counted as running.
        assertFalse(CMainHttp.getInstance().isRunning(request.getUrl()));
    }

    /** Sends the request as the app does and waits for its last callback. */
    private static void send(BaseUrlRequest request, final Callbacks callbacks) throws Exception {
        // doRequest returns before the reply arrives, so the assertions must wait for the
        // callbacks.
        CMainHttp.getInstance().doRequest(request);
        ProgramHarness.await("the request's callback", new ProgramHarness.Condition() {
            @Override
            public boolean holds() {
                // More than one entry means the start plus either the response or the error.
                return callbacks.calls.size() > 1;
            }
        });
    }

    /** A server that records the last request it got and answers mReply; returns its base address. */
    private String startRecorder(String reply) throws Exception {
        mReply = reply;
        // Port 0 lets the system choose a free port, and a backlog of 0 asks for the default queue
        // length.
        mRecorder = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mRecorder.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                mMethod = exchange.getRequestMethod();
                // The raw query keeps its percent-encoding, which form later decodes.
                mQuery = exchange.getRequestURI().getRawQuery();
                mContentType = exchange.getRequestHeaders().getFirst("Content-Type");
                ByteArrayOutputStream in = new ByteArrayOutputStream();
                InputStream body = exchange.getRequestBody();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = body.read(buffer)) > 0) {
                    in.write(buffer, 0, n);
                }
                mBody = new String(in.toByteArray(), "UTF-8");
                byte[] out = mReply.getBytes("UTF-8");
                // The length is set up front so the client gets a fixed-length reply.
                exchange.sendResponseHeaders(200, out.length);
                OutputStream os = exchange.getResponseBody();
                os.write(out);
                os.close();
            }
        });
        mRecorder.start();
        // Reads back the port actually bound, since the server was created with port 0.
        return "http://127.0.0.1:" + mRecorder.getAddress().getPort() + "/";
    }

    /** The decoded name=value fields of a form-encoded text. */
    private static List<String> form(String text) throws Exception {
        List<String> fields = new ArrayList<String>();
        // Each pair needs an '=', and an empty text yields one pair without one, so callers pass a
        // non-empty form.
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            // URLDecoder turns '+' and "%20" into a space, so "blog_id=55" stays as it is and
            // "gid=g+1" becomes "gid=g 1".
            fields.add(URLDecoder.decode(pair.substring(0, eq), "UTF-8") + "="
                    + URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    /**
     * Records callback names in arrival order and keeps the request from the final callback.
     */
    private static class Callbacks implements IVolleyResponse {
        final List<String> calls = new ArrayList<String>();
        IRequest request;

        @Override
        public void onHttpStart(IRequest request) {
            // The start request is not kept, so request stays null until a response or an error
            // arrives.
            calls.add("start");
        }

        @Override
        public void onHttpResponse(IRequest request) {
            calls.add("response");
            this.request = request;
        }

        @Override
        public void onHttpError(IRequest request) {
            calls.add("error");
            this.request = request;
        }
    }
}
