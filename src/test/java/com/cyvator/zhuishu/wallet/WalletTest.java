/*
 * Checks the 我的 wallet flows against a server whose coins, vouchers and orders the tests read and
 * set directly: balances and pull-to-refresh, the daily sign-in and make-up days, recharge orders
 * that stay unpaid, and monthly VIP bought with coins. The Before method clears the shared user,
 * pay and sign state held in Constants, so each test starts logged out. The class also fixes the
 * default time zone so the day the calendar marks is the server's day. Tests log in, follow the
 * activity each tap starts, and wait on screen text, toasts or server state before asserting.
 */
package com.cyvator.zhuishu.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyvator.zhuishu.AppTest;
import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.MainActivity;
import com.cyvator.zhuishu.activity.personal.MonthlyActivity;
import com.cyvator.zhuishu.activity.personal.SignInActivity;
import com.cyvator.zhuishu.activity.system.GhostPaySelectActivity;
import com.cyvator.zhuishu.activity.system.PayActivity;
import com.cyvator.zhuishu.activity.system.PayWebActivity;
import com.cyvator.zhuishu.custom_views.calendar.CustomSignedSpan;
import com.cyvator.zhuishu.entity.UserInfoEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.server.StubServer;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** From the 我的 tab: balances, the daily sign-in, recharge (billing stays unpaid), monthly VIP bought with coins. */
public class WalletTest extends AppTest {

    /**
     * The zone is set once before any test in the class, before any Calendar is read.
     */
    @BeforeClass
    public static void chinaTime() {
        // the server counts sign-in days in China's time; the phone's calendar shows the same day
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @Before
    public void loggedOut() {
        // The shared UserInfo instance keeps its object but loses its result, so no earlier login
        // carries over.
        Constants.UserInfo = UserInfoEntity.getInstance();
        Constants.UserInfo.setResult(null);
        Constants.sPayInfoEntity = null;
        Constants.sSignEntity = null;
    }

    /** The pull on 我的. */
    private static void pullMine(MainActivity main) {
        // This walks up from mine_b to the nearest TwinklingRefreshLayout and starts its refresh
        // directly instead of simulating a drag. With no such ancestor, the cast of a non-View
        // parent fails.
        View v = main.findViewById(R.id.mine_b);
        while (!(v instanceof TwinklingRefreshLayout)) v = (View) v.getParent();
        ((TwinklingRefreshLayout) v).startRefresh();
    }

    @Test
    public void balancesOnMeAndPullToRefresh() {
        MainActivity main = mine("reader01", "123456");
        // Before any change, 我的 shows 2000 coins, 300 vouchers, VIP1 and the 开通 button of a reader
        // who is not yet a monthly member.
        waitFor("balances", () -> shows(main, "2000\n书币") && shows(main, "300\n书券") && shows(main, "VIP1") && shows(main, "开通"));
        // Only the server balance changes, so the screen stays at 2000 until the refresh reads it.
        server.setCoins(Constants.UserInfo.getResult().getId(), 2600);   // coins that came in elsewhere
        pullMine(main);
        waitFor("refreshed balance", () -> shows(main, "2600\n书币"));
    }

    @Test
    public void dailySignInOnceADayAndMakeUpAMissedDay() {
        MainActivity main = start(MainActivity.class, null);
        login(main, "reader01", "123456");
        String uid = Constants.UserInfo.getResult().getId();
        click(main, "书架");
        // The 去签到 card on 书架 is present only while today is still unsigned.
        waitFor("sign-in card", () -> findText(main.getWindow().getDecorView(), "去签到") != null);
        click(main, "去签到");
        SignInActivity sign = (SignInActivity) follow(main);
        waitFor("not signed yet", () -> shows(sign, "签到\n可获得5-10书券") && shows(sign, "总签到（天）\n0"));
        View button = sign.findViewById(R.id.is_sign_in);
        button.performClick();
        button.performClick();   // a second tap before the reply: the server signs in once a day only
        // The toast is the server's reply to the second tap, while the first tap gives the
        // 5-voucher sign-in.
        waitFor("signed", () -> shows(sign, "已签到\n获得5书券") && "今天已经签到过了，明天再来吧".equals(toast()));
        assertFalse(button.isEnabled());
        // 300 vouchers before signing in plus the 5 earned gives 305.
        assertEquals(305, server.vouchers(uid));
        waitFor("record and calendar", () -> shows(sign, "总签到（天）\n1") && signedDays(sign.findViewById(R.id.calendarView)) == 1);
        waitFor("balance", () -> Constants.UserInfo.getResult().getVouchers() == 305);
        // Once the day is signed, the card leaves 书架.
        assertNull(findText(main.getWindow().getDecorView(), "去签到"));
        // a missed day before today in this month is made up for 20 coins; a day still to come is not
        View calendar = sign.findViewById(R.id.calendarView);
        // On the first of the month no earlier day exists, so day 2, still to come, is tapped
        // instead, and no make-up request may be sent.
        if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) > 1) {
            findText(calendar, "1").performClick();
            waitFor("made up", () -> toast().startsWith("补签成功") && signedDays(calendar) == 2);
            // The make-up costs 20 coins: 2000 − 20 = 1980.
            assertEquals(1980, server.coins(uid));
        } else {
            findText(calendar, "2").performClick();
            idle(500);
            assertEquals(0, count("/api/checkin/remain"));
        }
    }

    /** Days of the calendar that the signed decorator marks. */
    private static int signedDays(View v) {
        int n = 0;
        // Each CustomSignedSpan in a Spanned text counts, and a single text can carry more than
        // one.
        if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
            Spanned t = (Spanned) ((TextView) v).getText();
            n += t.getSpans(0, t.length(), CustomSignedSpan.class).length;
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += signedDays(((ViewGroup) v).getChildAt(i));
        return n;
    }

    @Test
    public void rechargeStaysUnpaid() {
        MainActivity main = mine("reader01", "123456");
        click(main, "充值");
        PayActivity pay = (PayActivity) follow(main);
        waitFor("amounts", () -> shows(pay, "30元\n3000书币+300书券\n（多送3元）"));
        click(pay, "立即支付");                                            // WeChat, the default; the 30 yuan tile is chosen
        // The first tap creates exactly one WeChat order.
        waitFor("WeChat order", () -> server.orders().size() == 1);
        click(pay, "微信支付");
        idle(100);
        // The dialog tagged pay_way offers the ways, and ali switches to Alipay.
        dialog(pay, "pay_way").findViewById(R.id.ali).performClick();
        assertEquals("支付宝支付", text(pay.getWindow().getDecorView(), R.id.pay_way));
        // The pay button is waited on until it is clickable again before the second order is
        // placed.
        waitFor("pay button back", () -> pay.findViewById(R.id.pay_now).isClickable());
        click(pay, "立即支付");
        waitFor("Alipay unpaid", () -> "支付失败".equals(toast()));
        List<StubServer.Order> orders = server.orders();
        assertEquals(2, orders.size());
        assertEquals("wxpay", orders.get(0).way);
        assertEquals("alipay", orders.get(1).way);
        for (StubServer.Order o : orders) {
            assertEquals(30, o.rmb);
            assertFalse(o.paid);
        }
        // Neither unpaid order changed the balance, on the server or in the phone's copy.
        assertEquals(2000, server.coins(Constants.UserInfo.getResult().getId()));
        assertEquals(2000, Constants.UserInfo.getResult().getBi());
    }

    @Test
    public void payWebPageStaysUnpaid() {
        MainActivity main = mine("reader01", "123456");
        Map<String, Object> map = new HashMap<>();
        map.put("bid", "1001");
        map.put("cid", "100105");
        // bid and cid match the extras the reader passes for a chapter.
        GhostPaySelectActivity chooser = start(GhostPaySelectActivity.class, map);    // as the reader opens it for a chapter
        chooser.findViewById(R.id.AliPay_ll).performClick();
        PayWebActivity web = (PayWebActivity) follow(chooser);
        String url = shadowOf((WebView) web.findViewById(R.id.pay_webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://m.bookpay.example/api/app/pay/?at="));
        // The token comes from the logged-in user. The at and bvc values are not fixed, so only
        // the parts around them are matched.
        assertTrue(url, url.contains("&tid=1&uid=10001&token=" + Constants.UserInfo.getResult().getToken() + "&source=10023&bvc="));
        // The chapter's cid is sent as aid.
        assertTrue(url, url.endsWith("&bid=1001&aid=100105"));
        // The count is taken before the back press, so the wait below can only pass on a newer
        // request.
        long refreshes = count("/api/recharge/amountList");
        web.onBackPressed();                                                         // left without paying
        // a balance refresh, once its reply is read, asks for the amount list again
        waitFor("balance refreshed", () -> count("/api/recharge/amountList") > refreshes);
        // Leaving the page unpaid leaves the balance at 2000.
        assertEquals(2000, Constants.UserInfo.getResult().getBi());
        assertTrue(shows(main, "2000\n书币"));
    }

    @Test
    public void monthlyVipWithCoins() {
        MainActivity main = mine("reader01", "123456");
        String uid = Constants.UserInfo.getResult().getId();
        click(main, "开通");
        MonthlyActivity monthly = (MonthlyActivity) follow(main);
        waitFor("plans", () -> shows(monthly, "1个月15元") && shows(monthly, "您还不是包月会员"));
        click(monthly, "开通");
        idle(100);
        View dialog = dialog(monthly, "open monthly");
        // The dialog shows the current 2000 coins and 1500 coins for the 15-yuan plan, which
        // leaves 2000 − 1500 = 500.
        assertEquals("2000书币", text(dialog, R.id.yue));
        assertEquals("合计：1500书币", text(dialog, R.id.price));
        dialog.findViewById(R.id.open_btn).performClick();
        // dialog returns null once the dialog tagged open monthly is gone.
        waitFor("opened", () -> "包月成功".equals(toast()) && dialog(monthly, "open monthly") == null);
        waitFor("我的", () -> shows(main, "续费") && shows(main, "500\n书币"));
        assertEquals(500, server.coins(uid));
        assertEquals(1, Constants.UserInfo.getResult().getMon());
        // right_iv opens the rules page and tq_1 the privileges page, and follow reads each one as
        // it starts.
        monthly.findViewById(R.id.right_iv).performClick();
        assertTrue(shows(follow(monthly), "包月规则"));
        monthly.findViewById(R.id.tq_1).performClick();
        assertTrue(shows(follow(monthly), "包月特权"));
    }

    @Test
    public void monthlyRefusedForWantOfCoins() {
        MainActivity main = mine("reader01", "123456");
        String uid = Constants.UserInfo.getResult().getId();
        click(main, "开通");
        MonthlyActivity monthly = (MonthlyActivity) follow(main);
        waitFor("plans", () -> shows(monthly, "1个月15元"));
        server.setCoins(uid, 100);                                  // spent on another device meanwhile
        click(monthly, "开通");
        idle(100);
        dialog(monthly, "open monthly").findViewById(R.id.open_btn).performClick();   // the phone still believes 2000
        waitFor("refused by the server", () -> "书币不足，请先充值".equals(toast()));
        assertEquals(100, server.coins(uid));
        // The refusal changed nothing on either side: the server keeps 100 coins and the user
        // stays without a monthly plan.
        assertEquals(0, Constants.UserInfo.getResult().getMon());
        pullMine(main);
        waitFor("refreshed", () -> Constants.UserInfo.getResult().getBi() == 100);
        ((DialogFragment) monthly.getFragmentManager().findFragmentByTag("open monthly")).dismiss();
        click(monthly, "开通");
        idle(100);
        View dialog = dialog(monthly, "open monthly");
        assertEquals("充值并开通", text(dialog, R.id.open_btn));   // the dialog's own check
        dialog.findViewById(R.id.open_btn).performClick();
        // With too few coins the button starts PayActivity for a result. No coins are taken and no
        // order is made.
        Intent next = shadowOf(monthly).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(100, server.coins(uid));
        assertTrue(server.orders().isEmpty());
    }
}
