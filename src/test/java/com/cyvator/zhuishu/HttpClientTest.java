/*
 * Checks end to end that a form post, built the way the screens build one, leaves through
 * MainApplication's client and reaches a loopback server at the request URL's path. It also checks
 * that the parameters arrive form-encoded and that the reply is delivered on the main looper's
 * thread. The handler records the method, path and decoded body in one string, so a single
 * assertion covers all three.
 */
package com.cyvator.zhuishu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's HTTP path: MainApplication's client sends a form post, as the screens make them, to zhuishu.server. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private HttpServer server;

    @After
    public void tearDown() {
        System.clearProperty(MainApplication.SERVER_PROPERTY);
        // Null when the test failed before it created the server.
        if (server != null) server.stop(0);
    }

    @Test
    public void formPostReachesTheSetServerAndAnswersOnTheMainThread() throws Exception {
        // The rest of the test depends on Robolectric having created the app's own application
        // class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        AtomicReference<String> seen = new AtomicReference<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The whole form body is drained before replying, so the recorded body is complete.
            try (InputStream in = exchange.getRequestBody()) { in.transferTo(body); }
            seen.set(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
            byte[] reply = "{\"status\":\"200\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        // Set only after the server has started, so the port in the value is the one that is
        // listening.
        System.setProperty(MainApplication.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());

        Map<String, String> params = new HashMap<>();
        params.put("book_id", "7");
        AtomicReference<String> reply = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        // The host here is not the loopback one; the assertion on seen shows the request reaches
        // the local server with only the path kept.
        OkHttpUtils.post().url("https://portal.example/p/member_bookshelf_add.php").params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        error.set(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        reply.set(response);
                        thread.set(Thread.currentThread());
                    }
                });
        // The same bounded wait as elsewhere: up to 100 rounds of 50 ms, idling the paused main
        // looper so the callback posted to it runs.
        for (int i = 0; i < 100 && reply.get() == null && error.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(error.get());
        assertEquals("POST /p/member_bookshelf_add.php book_id=7", seen.get());
        assertEquals("{\"status\":\"200\"}", reply.get());
        // Shows that onResponse ran on the main thread and not on the client's worker thread.
        assertSame(Looper.getMainLooper().getThread(), thread.get());
    }
}
