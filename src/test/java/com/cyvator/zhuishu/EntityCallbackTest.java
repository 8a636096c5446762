/*
 * Runs a loopback HTTP server for each test that answers any path with the text the test put in
 * reply, and points the app at it through the server system property. It then sends a form post
 * through OkHttpUtils with an EntityCallback built on JsonGenericsSerializable. The post helper
 * pumps the Robolectric main looper until onResponse or onError has fired, so callbacks delivered
 * to the main thread are seen. Passing an error holder tells post that a failure is expected.
 * Passing null makes post insist on success itself.
 */
package com.cyvator.zhuishu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvator.zhuishu.entity.BaseEntity;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.sun.net.httpserver.HttpServer;
import com.zhy.http.okhttp.OkHttpUtils;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** EntityCallback as the screens use it: the reply parsed into the entity on the main thread, or onError when it isn't one. */
@RunWith(RobolectricTestRunner.class)
public class EntityCallbackTest {
    private HttpServer server;
    /**
     * Read by the handler on the server's own thread when a request arrives, so each test sets it
     * before calling post.
     */
    private String reply;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back through getAddress for the
        // property; a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // The byte length is sent, not the character count, because each Chinese character in
            // the messages takes several bytes in UTF-8.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The post URL names another host; these tests rely on the app sending requests to this
        // property's value instead.
        System.setProperty(MainApplication.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        // Cleared so that later tests in the same JVM are not sent to a stopped server.
        System.clearProperty(MainApplication.SERVER_PROPERTY);
        server.stop(0);
    }

    @Test
    public void successReplyArrivesAsTheEntity() throws Exception {
        reply = "{\"status\":\"200\",\"code\":200,\"msg\":\"修改成功\"}";
        BaseEntity entity = post(null);
        assertEquals("200", entity.getStatus());
        assertEquals(200, entity.getCode());
        assertEquals("修改成功", entity.getMsg());
    }

    @Test
    public void reloginReplyArrivesAsTheEntityWith1006() throws Exception {
        reply = "{\"status\":\"1006\",\"code\":1006,\"msg\":\"请重新登录\"}";
        // A 1006 reply still parses as an entity and comes through onResponse, not onError.
        assertEquals(1006, post(null).getCode());
    }

    @Test
    public void replyThatIsNotTheEntityGoesToOnError() throws Exception {
        // This is not JSON, so parsing it into BaseEntity fails and the callback must report
        // through onError.
        reply = "<html>502 Bad Gateway</html>";
        AtomicReference<Exception> error = new AtomicReference<>();
        assertNull(post(error));
        assertNotNull(error.get());
    }

    /** Posts as ChangePswActivity does; returns the entity onResponse got, or null after onError (kept in error). */
    private BaseEntity post(AtomicReference<Exception> error) throws Exception {
        AtomicReference<BaseEntity> response = new AtomicReference<>();
        // Without a holder from the caller, a fresh one still lets the wait loop stop on a
        // failure.
        AtomicReference<Exception> failure = error != null ? error : new AtomicReference<>();
        OkHttpUtils.post().url("https://portal.example/p/member_pass_edit.php").params(new HashMap<>()).build()
                .execute(new EntityCallback<BaseEntity>(new JsonGenericsSerializable()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        failure.set(e);
                    }

                    @Override
                    public void onResponse(BaseEntity entity, int id) {
                        response.set(entity);
                    }
                });
        // Runs at most 100 rounds of 50 ms, about five seconds. Each round sleeps so the network
        // thread can finish, then idles the paused main looper so that callbacks posted to it run.
        for (int i = 0; i < 100 && response.get() == null && failure.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only when no failure was asked for does post check for success itself; when a holder is
        // passed, the caller checks the outcome.
        if (error == null) {
            assertNull(failure.get());
            assertNotNull(response.get());
        }
        return response.get();
    }
}
