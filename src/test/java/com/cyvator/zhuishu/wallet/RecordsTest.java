/*
 * Runs the account's voucher, record and activity screens against the test server, checking both
 * what the phone shows and what the server stored. Login state lives in static Constants fields,
 * so each test clears them first and then logs in itself. The post helper plays another client: it
 * sends the session's uid and token straight to the server, so records made outside the app's
 * screens must still appear in its lists.
 */
package com.cyvator.zhuishu.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyvator.zhuishu.AppTest;
import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.MainActivity;
import com.cyvator.zhuishu.activity.personal.BuyChapterListActivity;
import com.cyvator.zhuishu.activity.personal.MyQActivity;
import com.cyvator.zhuishu.activity.personal.PreferentialActivity;
import com.cyvator.zhuishu.activity.system.ExchangeActivity;
import com.cyvator.zhuishu.activity.system.PayWebActivity;
import com.cyvator.zhuishu.entity.UserInfoEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.PublicApiUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** Vouchers and exchange codes, the records of the account, the newcomer packet and the activities. */
public class RecordsTest extends AppTest {

    /**
     * Constants fields are static, so without this reset one test's login and pay info would carry
     * into the next.
     */
    @Before
    public void loggedOut() {
        Constants.UserInfo = UserInfoEntity.getInstance();
        Constants.UserInfo.setResult(null);
        Constants.sPayInfoEntity = null;
    }

    /** What the reader or another device does meanwhile: a call to the server with this session. */
    private void post(String path, String... kv) throws Exception {
        // Must follow a login: the uid and token come from the current result, which loggedOut
        // sets to null.
        StringBuilder body = new StringBuilder("uid=" + Constants.UserInfo.getResult().getId() + "&token=" + Constants.UserInfo.getResult().getToken());
        // kv alternates names and values and must have an even length. Only values are
        // URL-encoded, so bid, 1001, aid, 100105,100106 adds &bid=1001&aid=100105%2C100106.
        for (int i = 0; i < kv.length; i += 2) body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        // With output enabled, HttpURLConnection sends the body as a POST.
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Reading the code sends the request and waits for the reply; the body is closed unread,
        // since only a 200 matters here.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    @Test
    public void vouchersAndExchangeCodes() {
        MainActivity main = mine("reader01", "123456");
        String uid = Constants.UserInfo.getResult().getId();
        waitFor("balances", () -> shows(main, "300\n书券"));
        click(main, "300\n书券");
        MyQActivity quan = (MyQActivity) follow(main);
        waitFor("usable vouchers", () -> shows(quan, "活动赠送书券"));
        click(main, "兑换码");
        ExchangeActivity exchange = (ExchangeActivity) follow(main);
        View button = exchange.findViewById(R.id.exchange);
        assertFalse(button.isEnabled());                       // an empty code cannot be sent
        type(exchange, R.id.exchange_code, "read2024");
        assertTrue(button.isEnabled());
        click(exchange, "立即兑换");
        waitFor("reward", () -> dialog(exchange, "'") != null);
        // 300 vouchers before plus 500 from the code; the server's count is checked first, the
        // phone's cached balance after.
        assertEquals(800, server.vouchers(uid));
        waitFor("balance", () -> Constants.UserInfo.getResult().getVouchers() == 800);
        click(exchange, "立即兑换");                            // the same code a second time
        waitFor("refused", () -> "该兑换码已被使用".equals(toast()));
        // A refused code must leave the count at 800, not add a second 500.
        assertEquals(800, server.vouchers(uid));
    }

    @Test
    public void recordsListWhatTheServerRecorded() throws Exception {
        MainActivity main = mine("reader01", "123456");
        // Places a 30 yuan WeChat order, which the server keeps unpaid until markPaid; its record
        // then reads 30元 and +3000书币.
        PublicApiUtils.getPayBookInfo(main, "https://pay.example/wxpay/native_wxpay.php", "", "", "feat", 30);
        waitFor("order", () -> server.orders().size() == 1);
        server.markPaid(server.orders().get(0).id);                                // paid by the test's own call
        post("/p/member_subscribe.php", "bid", "1001", "aid", "100105,100106");     // chapters bought in the reader
        post("/p/member_purchase_book.php", "bid", "2002");                          // a book bought whole
        // The values 15 and 1 come back in the monthly record as 1个月 and -1500书币, 100 coins to the
        // yuan as in the recharge.
        PublicApiUtils.openMonthly(main, "15", "1");
        // Waiting for the toast first means the monthly record exists before the records screen
        // loads.
        waitFor("monthly", () -> "包月成功".equals(toast()));
        click(main, "消费记录");
        Activity records = follow(main);
        click(records, "充值记录");
        Activity recharges = follow(records);
        waitFor("recharge record", () -> shows(recharges, "通过 微信支付 充值金额：30元") && shows(recharges, "+3000书币"));
        // Each list is opened from records again, not from the list before it; only 查看详情 is
        // followed from a list.
        click(records, "购买章节");
        Activity chapters = follow(records);
        // Two chapter ids were posted for book 1001, hence 已购2章.
        waitFor("bought chapters", () -> shows(chapters, "青锋问道") && shows(chapters, "已购2章"));
        click(chapters, "查看详情");
        BuyChapterListActivity bought = (BuyChapterListActivity) follow(chapters);
        waitFor("chapters of the book", () -> shows(bought, "第五章 剑冢") && shows(bought, "第六章 第一课"));
        click(records, "购买完本");
        Activity books = follow(records);
        // 1990 coins show as 19.90元, the same 100 coins to the yuan.
        waitFor("the whole book's cost", () -> shows(books, "雨巷来信") && shows(books, "-19.90元（1990书币）"));
        click(records, "包月记录");
        Activity monthly = follow(records);
        waitFor("monthly record", () -> shows(monthly, "1个月\n-1500书币"));
    }

    @Test
    public void newcomerCouponsAtStart() {
        MainActivity first = start(MainActivity.class, null);
        login(first, "reader01", "123456");
        String uid = Constants.UserInfo.getResult().getId();
        MainActivity main = start(MainActivity.class, null);      // the next start: logged in from the saved session
        waitFor("newcomer packet", () -> dialog(main, "new_user_hb") != null);
        assertEquals(800, server.vouchers(uid));                 // 500 newcomer vouchers claimed
        dialog(main, "new_user_hb").findViewById(R.id.user_now).performClick();
        idle(100);
        dialog(main, "choice_pay_way").findViewById(R.id.wx_pay).performClick();
        PayWebActivity pay = (PayWebActivity) follow(main);
        String url = shadowOf((WebView) pay.findViewById(R.id.pay_webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://m.reader-site.example/api/app/pay/?at="));
        // Besides the fixed tid, source and money=5, the url must carry this session's uid and
        // token; the at value is not checked.
        assertTrue(url, url.contains("&tid=7&uid=" + uid + "&token=" + Constants.UserInfo.getResult().getToken() + "&source=10023&money=5&"));
    }

    @Test
    public void activitiesOpenTheirTargets() {
        MainActivity main = start(MainActivity.class, null);
        login(main, "reader01", "123456");
        PreferentialActivity list = start(PreferentialActivity.class, null);
        waitFor("activities", () -> shows(list, "首充礼包"));
        ListView lv = list.findViewById(R.id.activity_lv);
        // Each row gives the simple class name the item must start, and the typename its map extra
        // must hold, or null where no extra is checked.
        String[][] targets = {{"PayActivity", null}, {"ClassifyListForTypesOrTagsActivity", "限免专区"},
                {"ClassifyListForTypesOrTagsActivity", "一分专区"}, {"SignInActivity", null}};
        assertEquals(targets.length, lv.getCount());
        for (int i = 0; i < targets.length; i++) {
            lv.performItemClick(null, i, i);
            // getNextStartedActivity removes the intent from Robolectric's queue, so each pass
            // sees only the intent of its own click.
            Intent next = shadowOf(list).getNextStartedActivity();
            // The leading dot keeps a class such as XPayActivity from passing for PayActivity.
            assertTrue(next.getComponent().getClassName().endsWith("." + targets[i][0]));
            if (targets[i][1] != null) assertEquals(targets[i][1], ((Map<?, ?>) next.getSerializableExtra("map")).get("typename"));
        }
    }
}
