package com.cyvator.zhuishu.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Smoke test of the backend stand-in alone (no app): its state changes with the calls, as the jobs need. */
public class StubServerTest {
    private StubServer server;

    @Before
    public void start() {
        server = new StubServer().start();
    }

    @After
    public void stop() {
        server.stop();
    }

    private String call(String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < kv.length; i += 2)
            form.append(form.length() == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return b.toString("UTF-8");
        }
    }

    private JsonObject json(String path, String... kv) throws Exception {
        return JsonParser.parseString(call(path, kv)).getAsJsonObject();
    }

    private static String status(JsonObject o) {
        return o.get("status").getAsString();
    }

    @Test
    public void startPathsAnswerWithTheSeed() throws Exception {
        JsonObject store = json("/channel/bookstore.php", "sex_channel", "2", "uid", "");
        assertEquals("200", status(store));
        assertEquals(200, store.get("code").getAsInt());
        assertFalse(store.getAsJsonObject("result").getAsJsonArray("a1").isEmpty());
        JsonObject guest = json("/bookshelf_default_book.php", "sex_channel", "1");
        assertEquals("青锋问道", guest.getAsJsonArray("result").get(0).getAsJsonObject().get("title").getAsString());
        assertEquals("200", status(json("/search_for.php%20", "kw", "孟川行")));
        assertEquals(3, json("/class_list.php").getAsJsonArray("result").size());
    }

    @Test
    public void tokensShelvesAndPaidChapters() throws Exception {
        assertEquals("1005", status(json("/p/member_login.php", "username", "reader01", "password", "wrong")));
        JsonObject user = json("/p/member_login.php", "username", "lanlan", "password", "654321").getAsJsonObject("result");
        String uid = user.get("id").getAsString(), token = user.get("token").getAsString();
        assertEquals("1006", status(json("/p/member_bookshelf.php", "uid", uid, "token", "nope")));
        json("/p/member_bookshelf_add.php", "uid", uid, "token", token, "bid", "1001");
        assertTrue(server.shelf(uid).contains("1001"));

        JsonObject locked = json("/chapter.php", "bid", "2001", "aid", "200105", "uid", uid, "token", token).getAsJsonObject("result");
        assertEquals(0, locked.get("is_buy").getAsInt());
        assertTrue(locked.get("content").getAsString().endsWith("……"));
        server.setCoins(uid, 5);
        assertEquals("1005", status(json("/p/member_download_pay.php", "uid", uid, "token", token, "bid", "2001", "aid", "200105")));
        server.setCoins(uid, 50);
        JsonObject paid = json("/p/member_download_pay.php", "uid", uid, "token", token, "bid", "2001", "aid", "200105");
        assertEquals(40, server.coins(uid));
        String link = paid.getAsJsonObject("result").get("download_link").getAsString();
        JsonArray file = JsonParser.parseString(call(link.substring(server.baseUrl().length()))).getAsJsonArray();
        String text = new String(Base64.getDecoder().decode(file.get(0).getAsJsonObject().get("txt").getAsString()), StandardCharsets.UTF_8);
        assertTrue(text.contains("满屋皆惊"));
        assertEquals(1, json("/chapter.php", "bid", "2001", "aid", "200105", "uid", uid, "token", token)
                .getAsJsonObject("result").get("is_buy").getAsInt());

        server.expireToken(uid);
        assertEquals(1006, json("/p/member_money_refresh.php", "uid", uid, "token", token).get("code").getAsInt());
    }

    @Test
    public void signInVouchersAndUnpaidOrders() throws Exception {
        JsonObject user = json("/p/member_login.php", "username", "reader01", "password", "123456").getAsJsonObject("result");
        String uid = user.get("id").getAsString(), token = user.get("token").getAsString();
        int before = server.vouchers(uid);
        assertEquals(1, json("/p/member_checkin.php", "uid", uid, "token", token, "act", "checkin").getAsJsonObject("result").get("isin").getAsInt());
        assertEquals("1005", status(json("/p/member_checkin.php", "uid", uid, "token", token, "act", "checkin")));
        assertEquals(before + 5, server.vouchers(uid));
        assertEquals("200", status(json("/api/vouchers/exchange", "uid", uid, "token", token, "code", "READ2024")));
        assertEquals("1005", status(json("/api/vouchers/exchange", "uid", uid, "token", token, "code", "READ2024")));

        int coins = server.coins(uid);
        assertEquals("200", status(json("/wxpay/native_wxpay.php", "uid", uid, "token", token, "money", "30")));
        assertEquals(coins, server.coins(uid));
        assertEquals("1005", status(json("/p/member_recharge_record.php", "uid", uid, "token", token, "p", "1")));
        server.markPaid(server.orders().get(0).id);
        assertEquals(coins + 3000, server.coins(uid));
        assertEquals("200", status(json("/p/member_recharge_record.php", "uid", uid, "token", token, "p", "1")));
    }
}
