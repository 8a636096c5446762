/*
 * Drives the login screens end to end through AppTest's helpers against the test server held in
 * server. It checks toasts, progress dialogs, started intents and the shared login state in
 * Constants. Each test begins logged out through AccountSteps. The helpers at the end open
 * LoginActivity from 我的, open the account form and fill it in. A process restart is modelled by
 * calling Constants.init and starting MainActivity again.
 */
package com.cyvator.zhuishu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.activity.MainActivity;
import com.cyvator.zhuishu.activity.system.AccountsLoginActivity;
import com.cyvator.zhuishu.activity.system.InviteForFreeActivity;
import com.cyvator.zhuishu.activity.system.LoginActivity;
import com.cyvator.zhuishu.activity.system.SettingActivity;
import com.cyvator.zhuishu.fragment.Tab_5_Fragment;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.utils.CodeUtil;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The ways to log in, register, a forgotten password, log out and the forced re-login. */
public class LoginTest extends AccountSteps {

    /** 我的 → 登录 → 帐号登录; the form refuses empty fields; the next start logs in by itself. */
    @Test
    public void accountLoginFromMineTabAndAgainOnNextStart() {
        MainActivity main = start(MainActivity.class, null);
        Activity login = loginScreen(main);
        Activity form = accountForm(login);
        // The empty form is refused by the app with a toast before any request is made, and the
        // name is checked first.
        click(form, "登录");
        assertEquals("请填写用户名", toast());
        type(form, R.id.name_et, "reader01");
        // clickAgain rather than click, because a tap on the same button straight after the first
        // one would be ignored.
        clickAgain(form, "登录");
        assertEquals("请填写密码", toast());
        type(form, R.id.psw_et, "123456");
        clickAgain(form, "登录");
        // The reply comes back from the server asynchronously, so the toast is polled instead of
        // read once.
        waitFor("登录成功", () -> "登录成功".equals(toast()));
        assertTrue(Constants.isLogin());
        // The progress dialog shown while the request ran must be gone once the reply has been
        // handled.
        assertFalse(((BaseActivity) form).progressDialog.isShowing());
        // A successful login from the form starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shows(main, "书虫阿青"));

        Constants.init();                                   // the process ends; the next start
        MainActivity next = start(MainActivity.class, null);
        // Nothing is tapped: the saved login is restored on its own while MainActivity starts.
        waitFor("auto-login", Constants::isLogin);
        click(next, "我的");
        assertTrue(shows(next, "书虫阿青"));
    }

    /** A wrong password: the server refuses it, the app shows why, stays on the form and takes its spinner down. */
    @Test
    public void wrongPasswordIsRefused() {
        // The form is reached through settings here, a second route besides 我的.
        Activity setting = start(SettingActivity.class, null);
        click(setting, "账号与安全");
        Activity login = follow(setting);
        Activity form = accountForm(login);
        submit(form, "reader01", "654321");
        waitFor("the refusal", () -> "密码错误".equals(toast()));
        assertFalse(Constants.isLogin());
        assertFalse(((BaseActivity) form).progressDialog.isShowing());
        // A refusal keeps the form open and starts nothing, so the user can correct the password.
        assertFalse(form.isFinishing());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    /** 手机登录 with the SMS code the server issued; a bad number is refused by the app. */
    @Test
    public void phoneLogin() {
        MainActivity main = start(MainActivity.class, null);
        Activity login = loginScreen(main);
        click(login, "手机登录");
        Activity phone = follow(login);
        // Ten digits, one short of a mobile number, so the app refuses it itself.
        type(phone, R.id.phone, "1370013700");
        click(phone, "获取验证码");
        assertEquals("电话号码错误", toast());
        // The number now passes, but the picture code field is still empty, so the next check
        // refuses it.
        type(phone, R.id.phone, "19900199000");
        clickAgain(phone, "获取验证码");
        assertEquals("校验码错误", toast());
        type(phone, R.id.phone, "13700137000");
        // CodeUtil's current code string is what the app checks against, so typing it passes the
        // picture-code check.
        type(phone, R.id.code_et, CodeUtil.getInstance().getCodeStr());
        clickAgain(phone, "获取验证码");
        View send = phone.findViewById(R.id.identifying_code);
        // The send button is disabled once the SMS request has succeeded, which shows that the
        // server has issued a code.
        waitFor("the SMS code", () -> !send.isEnabled());
        // Picks a code that always differs from the issued one: 111111 when the issued code
        // happens to be 000000, and 000000 otherwise.
        type(phone, R.id.identifying_code_et, "000000".equals(server.smsCode("13700137000")) ? "111111" : "000000");
        click(phone, "登录");
        // Read straight after the tap, so this refusal comes without waiting for the server.
        assertEquals("验证码错误", toast());
        type(phone, R.id.identifying_code_et, server.smsCode("13700137000"));
        clickAgain(phone, "登录");
        waitFor("登录成功", () -> "登录成功".equals(toast()));
        // The account logged in is the one belonging to this phone number.
        assertEquals("13700137000", Constants.UserInfo.getResult().getPhone());
        // A phone login closes the phone screen, and then the login screen as well.
        assertTrue(phone.isFinishing());
        assertBackWhereItStarted(login);
        assertTrue(shows(main, "书友7000"));
    }

    /** QQ, WeChat and Weibo sign-in is refused by the stand-in; its spinner goes, and the login screen says so. */
    @Test
    public void socialSignInIsRefused() {
        MainActivity main = start(MainActivity.class, null);
        // A first start shows a login dialog by itself; the wait covers its delayed appearance.
        waitFor("the first start's login dialog", () -> dialog(main, "login_in_dialog") != null);
        click(dialog(main, "login_in_dialog"), "QQ登录");
        assertTrue(main.progressDialog.isShowing());
        idle(100);
        // The attempt from the dialog ends without a toast, yet it still takes its spinner down.
        assertNull(toast());
        assertFalse(main.progressDialog.isShowing());

        Activity login = loginScreen(main);
        BaseActivity base = (BaseActivity) login;
        for (String way : new String[]{"微信登录", "QQ登录", "微博登录"}) {
            // Cleared so the toast from the previous way cannot satisfy this way's assertion.
            org.robolectric.shadows.ShadowToast.reset();
            click(login, way);
            assertTrue(way, base.progressDialog.isShowing());
            idle(100);
            assertEquals(way, "登录失败", toast());
            assertFalse(way, base.progressDialog.isShowing());
        }
        assertFalse(Constants.isLogin());
    }

    /** 注册 (the app checks lengths and the repeat, the server a taken name), then log in with the new account. */
    @Test
    public void registerThenLogIn() {
        MainActivity main = start(MainActivity.class, null);
        Activity login = loginScreen(main);
        click(login, "注册");
        Activity reg = follow(login);
        // "abc" has three characters, under the four the app requires, so the length error comes
        // first even though the passwords also differ.
        type(reg, R.id.name_et, "abc");
        type(reg, R.id.psw_et, "secret1");
        type(reg, R.id.copy_psw_et, "secret2");
        // The first tap on the register button needs no wait; later taps go through the id form of
        // clickAgain.
        reg.findViewById(R.id.register_tv).performClick();
        assertEquals("用户名长度4-20", toast());
        type(reg, R.id.name_et, "reader01");
        clickAgain(reg, R.id.register_tv);
        assertEquals("密码不一致", toast());
        type(reg, R.id.copy_psw_et, "secret1");
        clickAgain(reg, R.id.register_tv);
        // The app's own checks now pass, and the taken name is reported by the server, so the
        // toast is waited for.
        waitFor("the taken name", () -> "用户名已存在".equals(toast()));
        type(reg, R.id.name_et, "newreader");
        clickAgain(reg, R.id.register_tv);
        waitFor("注册成功", () -> "注册成功".equals(toast()));
        // Registering closes the register screen but does not log in.
        assertTrue(reg.isFinishing());
        assertFalse(Constants.isLogin());

        // The login screen is still open, so the new account logs in through a fresh account form.
        Activity form = accountForm(login);
        submit(form, "newreader", "secret1");
        waitFor("登录成功", () -> "登录成功".equals(toast()));
        assertEquals("newreader", Constants.UserInfo.getResult().getContact());
    }

    /** 忘记密码 with an SMS code, a new password, then back on the login form it began from, log in with it. */
    @Test
    public void forgottenPassword() {
        MainActivity main = start(MainActivity.class, null);
        Activity login = loginScreen(main);
        Activity form = accountForm(login);
        click(form, "忘记密码？");
        // Followed from the form, because 忘记密码？ is opened by the account form and not by the login
        // screen.
        Activity forget = follow(form);
        type(forget, R.id.phone, "13800138000");
        type(forget, R.id.code_et, CodeUtil.getInstance().getCodeStr());
        click(forget, "获取验证码");
        View send = forget.findViewById(R.id.identifying_code);
        waitFor("the SMS code", () -> !send.isEnabled());
        type(forget, R.id.identifying_code_et, server.smsCode("13800138000"));
        click(forget, "下一步");
        Activity newPsw = follow(forget);
        type(newPsw, R.id.psw_et, "abcdef9");
        click(newPsw, "确定");
        waitFor("修改成功", () -> "修改成功".equals(toast()));
        // Finishing the change starts the account form with CLEAR_TOP, which returns to the open
        // form rather than a new one, so the test keeps using form.
        Intent back = shadowOf(newPsw).getNextStartedActivity();
        assertEquals(AccountsLoginActivity.class.getName(), back.getComponent().getClassName());
        assertTrue("back to the form it began from", (back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        submit(form, "reader01", "123456");
        // The server now refuses the old password, which shows the change took effect there.
        waitFor("the old password refused", () -> "密码错误".equals(toast()));
        type(form, R.id.psw_et, "abcdef9");
        clickAgain(form, "登录");
        waitFor("登录成功", () -> "登录成功".equals(toast()));
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    /** A login asked for by another screen (the invite page) ends logged in and back on that screen. */
    @Test
    public void loginFromAnotherScreenReturnsToIt() {
        InviteForFreeActivity invite = start(InviteForFreeActivity.class, null);
        // The invite page loads its books from the server, and one must be chosen before share
        // asks for a login.
        android.widget.GridView books = invite.findViewById(R.id.books_gv);
        waitFor("the invite books", () -> books.getAdapter().getCount() > 0);
        books.performItemClick(books.getAdapter().getView(0, null, books), 0, 0);
        invite.findViewById(R.id.share).performClick();
        assertEquals("登录后邀请", toast());
        Activity login = follow(invite);
        Activity form = accountForm(login);
        submit(form, "reader01", "123456");
        waitFor("登录成功", () -> "登录成功".equals(toast()));
        assertTrue(form.isFinishing());
        // Unlike a login from the form opened from 我的, nothing new is started: the form just
        // closes and the invite page shows again.
        assertNull(shadowOf(form).getNextStartedActivity());
        assertBackWhereItStarted(login);
    }

    /** 设置 → 退出登录 → 退出; the 我的 tab shows 登录 again and the next start stays logged out. */
    @Test
    public void logOut() {
        MainActivity main = mine("reader01", "123456");
        click(main, "设置");
        Activity setting = follow(main);
        click(setting, "退出登录");
        // The log-out dialog is found by its tag "123".
        waitFor("the log-out dialog", () -> dialog(setting, "123") != null);
        click(dialog(setting, "123"), "退出");
        assertFalse(Constants.isLogin());
        // Logging out starts MainActivity, whose 我的 tab then shows the 登录 row.
        assertEquals(MainActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shows(main, "登录"));

        Constants.init();                                   // the next start stays logged out
        MainActivity next = start(MainActivity.class, null);
        // Checked before anything is tapped: after a log-out, no saved session restores itself.
        assertFalse(Constants.isLogin());
        click(next, "我的");
        assertTrue(shows(next, "登录"));
    }

    /** A token the server no longer takes (1006) brings up ReLoginDialog; 重新登录 ends logged in, back on 我的. */
    @Test
    public void forcedReLogin() {
        MainActivity main = mine("reader01", "123456");
        // From here on, the server answers this account's old token with 1006.
        server.expireToken("10001");
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments())   // pull 我的 down
            if (f instanceof Tab_5_Fragment) ((TwinklingRefreshLayout) f.getView().findViewById(R.id.twinklingRefreshLayout)).startRefresh();
        waitFor("the re-login dialog", () -> dialog(main, "re_login") != null);
        click(dialog(main, "re_login"), "重新登录");
        // Tapping 重新登录 clears the login before LoginActivity opens.
        assertFalse(Constants.isLogin());
        Activity login = follow(main);
        // The login screen lists the last method used as its own entry.
        click(login, "帐号登录（上次）");
        Activity form = follow(login);
        submit(form, "reader01", "123456");
        waitFor("登录成功", () -> "登录成功".equals(toast()));
        assertTrue(form.isFinishing());
        assertBackWhereItStarted(login);
        assertTrue(shows(main, "书虫阿青"));
        // The app now holds the new token the server issued at the re-login, not the expired one.
        assertEquals(server.token("10001"), Constants.UserInfo.getResult().getToken());
    }

    /** The saved session has ended on the server; the calls made at the start all answer 1006 and show one dialog. */
    @Test
    public void startWithAnEndedSessionShowsTheReLoginDialogOnce() {
        mine("lanlan", "654321");
        // The account's server-side id is looked up rather than written in.
        server.expireToken(server.accountId("lanlan"));
        Constants.init();                                   // the process ends; the next start
        MainActivity main = start(MainActivity.class, null);
        waitFor("the re-login dialog", () -> dialog(main, "re_login") != null);
        // Two more seconds let every start-up request come back with 1006, so the count below can
        // show that several refusals added only one dialog.
        idle(2000);
        // Dialogs are counted by tag in the framework fragment manager.
        assertEquals(1, main.getFragmentManager().getFragments().stream().filter(f -> "re_login".equals(f.getTag())).count());
        click(dialog(main, "re_login"), "重新登录");
        Activity login = follow(main);
        click(login, "帐号登录（上次）");
        submit(follow(login), "lanlan", "654321");
        waitFor("登录成功", () -> "登录成功".equals(toast()));
        assertEquals(server.token(server.accountId("lanlan")), Constants.UserInfo.getResult().getToken());
    }

    // ---------------------------------------------------------------- helpers

    /** 我的 → 登录 (the name row when logged out) opens LoginActivity. */
    private Activity loginScreen(MainActivity main) {
        // When logged out, the 我的 tab shows a 登录 row that opens LoginActivity.
        click(main, "我的");
        click(main, "登录");
        Activity login = follow(main);
        assertTrue(login instanceof LoginActivity);
        return login;
    }

    /** 帐号登录 on the login screen opens the account form. */
    private Activity accountForm(Activity login) {
        click(login, "帐号登录");
        return follow(login);
    }

    /** Fills in the account form and taps 登录. */
    private static void submit(Activity form, String name, String password) {
        type(form, R.id.name_et, name);
        type(form, R.id.psw_et, password);
        click(form, "登录");
    }

    /** The screens opened for the login close: LoginActivity finishes when it comes back logged in. */
    private void assertBackWhereItStarted(Activity login) {
        // onRestart is called directly, as it would be when the user returns to the screen;
        // LoginActivity then sees the login and finishes.
        ReflectionHelpers.callInstanceMethod(login, "onRestart");
        assertTrue(login.isFinishing());
    }

    private void clickAgain(Activity a, int id) {
        // The same 600 ms wait as AccountSteps.clickAgain, for views found by id rather than by
        // text.
        idle(600);
        a.findViewById(id).performClick();
    }
}
