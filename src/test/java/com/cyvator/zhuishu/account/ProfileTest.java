/*
 * Drives the account screens through Robolectric as a reader would: each test logs in, taps rows
 * by their visible text and follows the activity each tap starts. Results are checked in three
 * places: toasts, the right-hand text of settings rows read through row(), and the server's
 * records. The server's copy is checked by logging in again or by reading the static
 * Constants.UserInfo. Every server reply is awaited with waitFor before the next step. A second
 * tap on a button already used on the same screen goes through clickAgain.
 */
package com.cyvator.zhuishu.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.activity.MainActivity;
import com.cyvator.zhuishu.activity.personal.AccountSettingActivity;
import com.cyvator.zhuishu.activity.personal.PersonalInfoActivity;
import com.cyvator.zhuishu.activity.personal.RegisterActivity;
import com.cyvator.zhuishu.activity.system.ChangeNickNameActivity;
import com.cyvator.zhuishu.activity.system.PerfectInformationActivity;
import com.cyvator.zhuishu.activity.system.SettingActivity;
import com.cyvator.zhuishu.activity.system.SexChoiceActivity;
import com.cyvator.zhuishu.entity.ClassListEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.utils.CodeUtil;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Password, pen name, the profile form and liked classes, the channel choice, phone binding, a profile page. */
public class ProfileTest extends AccountSteps {

    /** 我的 → 设置 → 账号与安全 → 修改密码; the server refuses a wrong old password, then takes the new one. */
    @Test
    public void changePassword() {
        MainActivity main = start(MainActivity.class, null);
        // Logs in with the first password; the last step of the test depends on the server having
        // changed reader01 from 123456 to abc12345.
        login(main, "reader01", "123456");
        Activity account = accountSettings(main);
        click(account, "修改密码");
        Activity change = follow(account);
        // A wrong old password comes first, so the refusal path runs before the success path; both
        // tries use the same new password.
        type(change, R.id.old_psw_et, "000000");
        type(change, R.id.new_psw_et, "abc12345");
        click(change, "确定修改");
        waitFor("the refusal", () -> "原密码错误".equals(toast()));
        // After the refusal the progress dialog of the BaseActivity must be closed again; the test
        // reads the field directly.
        assertFalse(((BaseActivity) change).progressDialog.isShowing());
        type(change, R.id.old_psw_et, "123456");
        // Only the old password changes between the two tries; the new one typed earlier stays in
        // its field.
        clickAgain(change, "确定修改");
        waitFor("修改成功", () -> "修改成功".equals(toast()));
        // On success the screen finishes itself.
        assertTrue(change.isFinishing());
        login(main, "reader01", "abc12345");                 // the server took the new password
    }

    /** The pen name (账号与安全 → 笔名) and the profile form's local name editor (result 7799). */
    @Test
    public void penNameAndNameEditor() {
        MainActivity main = start(MainActivity.class, null);
        login(main, "reader01", "123456");
        Activity account = accountSettings(main);
        // reader01's pen name as the server returned it at login.
        assertEquals("书虫阿青", row(account, R.id.change_nick_name));
        click(account, "笔名");
        Activity nick = follow(account);
        type(nick, R.id.nick_name, "阿青");
        // The toast is read without waitFor, so the 4-20 length rule is checked on the device
        // before any request, and 阿青 is refused by it.
        click(nick, "确定");
        assertEquals("用户名长度4-20", toast());
        // A name another account already uses; only the server can refuse this one.
        type(nick, R.id.nick_name, "兰兰爱看书");
        clickAgain(nick, "确定");
        waitFor("the taken name", () -> "该昵称已被使用".equals(toast()));
        type(nick, R.id.nick_name, "青青书虫子");
        clickAgain(nick, "确定");
        waitFor("修改成功", () -> "修改成功".equals(toast()));
        // The account screen's row shows the new pen name without the screen being reopened.
        assertEquals("青青书虫子", row(account, R.id.change_nick_name));
        click(main, "我的");
        assertTrue(shows(main, "青青书虫子"));

        // The form's own name editor is started for a result and only hands the name back; the
        // test passes that result back by hand.
        PerfectInformationActivity form = start(PerfectInformationActivity.class, null);
        click(form, "昵称");
        // Robolectric does not run a started activity, so the test builds the editor from the very
        // intent the form sent (request code 7788) and later returns its result with
        // receiveResult.
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(7788, asked.requestCode);
        Activity editor = Robolectric.buildActivity(ChangeNickNameActivity.class, asked.intent).setup().get();
        // The editor opens holding the pen name saved above.
        assertEquals("青青书虫子", ((EditText) editor.findViewById(R.id.nike_name_et)).getText().toString());
        type(editor, R.id.nike_name_et, "青青的书虫");
        click(editor, "保存");
        // 保存 sets result code 7799 and a result intent, which the form reads to fill its name row.
        assertEquals(7799, shadowOf(editor).getResultCode());
        shadowOf(form).receiveResult(asked.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("青青的书虫", row(form, R.id.user_nike_name));
    }

    /** The profile form shows and sends sex as 1 男 / 2 女, takes a birthday, a city and liked classes; the server keeps them. */
    @Test
    public void profileForm() {
        // Login goes through the settings screen here; lanlan's stored profile starts as 女, born
        // 1998-3-3.
        Activity setting = start(SettingActivity.class, null);
        login(setting, "lanlan", "654321");
        PerfectInformationActivity form = start(PerfectInformationActivity.class, null);
        assertEquals("女", row(form, R.id.user_sex));
        // Birthdays show month and day without leading zeros.
        assertEquals("1998-3-3", row(form, R.id.user_birthday));

        click(form, "性别");
        // The sex dialog and the city picker appear only after a delay, hence waitFor before each
        // is used through dialog().
        waitFor("the sex dialog", () -> dialog(form, "sex") != null);
        click(dialog(form, "sex"), "男生");
        click(form, "生日");
        Dialog date = ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so updateDate(2000, 0, 15) is 15 January, shown later
        // as 2000-1-15.
        find(date.getWindow().getDecorView(), DatePicker.class).updateDate(2000, 0, 15);
        click(date.getWindow().getDecorView(), "确定");
        click(form, "城市");
        waitFor("the city picker", () -> dialog(form, "city picker") != null);
        // The city picker is confirmed at its default; the test only requires the row to leave the
        // 选择 placeholder and keeps the value to compare after the new login.
        click(dialog(form, "city picker"), "确定");
        String city = row(form, R.id.user_city);
        assertNotEquals("选择", city);

        click(form, "喜欢书类型");
        Activity likes = follow(form);
        GridView man = likes.findViewById(R.id.man_gv);
        waitFor("the classes", () -> man.getAdapter().getCount() > 0);
        // Whatever class comes first in the men's grid is taken, so the test does not depend on
        // the class list beyond its first item.
        ClassListEntity.ResultBean.ListBean liked = (ClassListEntity.ResultBean.ListBean) man.getAdapter().getItem(0);
        click(likes, liked.getName());
        click(likes, "确定");
        waitFor("定制成功", () -> "定制成功".equals(toast()));
        // Expected value: classes 11 and 13, then the tapped class's id; a class with id 17 would
        // give 11,13,17.
        String ltype = "11,13," + liked.getId();
        // Liked classes are saved on 确定 itself, before the form is left, and land in
        // Constants.UserInfo.
        assertEquals(ltype, Constants.UserInfo.getResult().getLtype());

        // Back on the form sends sex, birthday and city; after the 修改成功 toast the form finishes.
        form.onBackPressed();
        waitFor("修改成功", () -> "修改成功".equals(toast()));
        assertTrue(form.isFinishing());
        // A fresh form shows 男 at once from the local profile.
        assertEquals("男", row(start(PerfectInformationActivity.class, null), R.id.user_sex));

        // Logging in again reloads the profile from the server, so the asserts below show the
        // server kept each field, not just the local copy.
        login(setting, "lanlan", "654321");
        PerfectInformationActivity again = start(PerfectInformationActivity.class, null);
        assertEquals("男", row(again, R.id.user_sex));
        assertEquals("2000-1-15", row(again, R.id.user_birthday));
        assertEquals(city, row(again, R.id.user_city));
        assertEquals(ltype, Constants.UserInfo.getResult().getLtype());
    }

    /** The first choice of channel; 我是女生 opens the app on the women's channel. */
    @Test
    public void sexChoice() {
        Activity choice = start(SexChoiceActivity.class, null);
        click(choice, "我是女生");
        assertTrue(choice.isFinishing());
        MainActivity main = (MainActivity) follow(choice);
        // The choice is stored as "2" for women, as in the profile's 2 女.
        assertEquals("2", Constants.getSex());
        click(main, "分类");
        // The 分类 tab opens with the women's radio button checked.
        assertTrue(((RadioButton) main.findViewById(R.id.famale_rb)).isChecked());
    }

    /** A new account binds a phone from the profile form (refused for a phone another account has); the form and 账号与安全 show it. */
    @Test
    public void bindPhone() {
        // A freshly registered account has no phone, so the form starts at 未绑定.
        Activity reg = start(RegisterActivity.class, null);
        type(reg, R.id.name_et, "binder01");
        type(reg, R.id.psw_et, "secret1");
        type(reg, R.id.copy_psw_et, "secret1");
        reg.findViewById(R.id.register_tv).performClick();
        waitFor("注册成功", () -> "注册成功".equals(toast()));
        Activity setting = start(SettingActivity.class, null);
        login(setting, "binder01", "secret1");

        // The form is built through an ActivityController rather than start, so pause().resume()
        // can later make it read the phone again.
        ActivityController<PerfectInformationActivity> profile = Robolectric.buildActivity(PerfectInformationActivity.class).setup();
        PerfectInformationActivity form = profile.get();
        assertEquals("未绑定", row(form, R.id.banding_phone));
        click(form, "绑定手机号");
        Activity bind = follow(form);
        type(bind, R.id.phone, "13900139000");
        // The code CodeUtil currently holds is typed into code_et, so the local check passes and
        // the phone number reaches the server.
        type(bind, R.id.code_et, CodeUtil.getInstance().getCodeStr());
        // 13900139000 already belongs to another account, so the SMS request is refused.
        click(bind, "获取验证码");
        waitFor("the refusal", () -> "该手机号已绑定其他账号".equals(toast()));
        type(bind, R.id.phone, "13600136000");
        clickAgain(bind, "获取验证码");
        View send = bind.findViewById(R.id.identifying_code);
        // The send button is disabled once a code has gone out, which is the signal to read that
        // code from the server.
        waitFor("the SMS code", () -> !send.isEnabled());
        type(bind, R.id.identifying_code_et, server.smsCode("13600136000"));
        click(bind, "绑定");
        waitFor("绑定成功", () -> "绑定成功".equals(toast()));
        assertTrue(bind.isFinishing());
        // The phone row is read only after pause and resume, when the form refreshes it.
        profile.pause().resume();
        assertEquals("13600136000", row(form, R.id.banding_phone));

        click(setting, "账号与安全");
        Activity account = follow(setting);
        assertEquals("13600136000", row(account, R.id.bind_phone));
        // No QQ account is bound.
        assertEquals("未绑定", row(account, R.id.bind_qq));
    }

    /** 我的 → the name opens the user's own page (comments, books read, the gear to 账号与安全); another's has no gear. */
    @Test
    public void profilePage() {
        MainActivity main = mine("reader01", "123456");
        // Tapping the pen name on 我的 opens the user's own PersonalInfoActivity.
        click(main, "书虫阿青");
        Activity page = follow(main);
        assertTrue(page instanceof PersonalInfoActivity);
        waitFor("the profile", () -> shows(page, "动态"));
        // The books-read count must equal the size of user 10001's shelf on the server followed by
        // 本; for instance, a shelf of seven reads 7本.
        assertTrue(((TextView) page.findViewById(R.id.read_books_num)).getText().toString().startsWith(server.shelf("10001").size() + "本"));
        assertTrue(findText(page.getWindow().getDecorView(), "女主好清醒，看病顺便讨公道，爱了。") != null);
        // The gear only starts AccountSettingActivity; the test checks the started intent instead
        // of following it.
        page.findViewById(R.id.setting).performClick();
        assertEquals(AccountSettingActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Another user's page is opened by passing u_id in the start map.
        Map<String, String> other = new HashMap<>();
        other.put("u_id", "10002");
        Activity hers = start(PersonalInfoActivity.class, other);
        waitFor("her profile", () -> ((TextView) hers.findViewById(R.id.user_name)).getText().toString().equals("兰兰爱看书"));
        // On another user's page the gear is not shown.
        assertFalse(hers.findViewById(R.id.setting).isShown());
    }

    // ---------------------------------------------------------------- helpers

    /** 我的 → 设置 → 账号与安全. */
    private Activity accountSettings(MainActivity main) {
        // Assumes main is already logged in; each tap starts the next screen, which follow
        // returns.
        click(main, "我的");
        click(main, "设置");
        Activity setting = follow(main);
        click(setting, "账号与安全");
        return follow(setting);
    }

    /** The right-hand text of a settings-style row. */
    private static String row(Activity a, int rowId) {
        // Every settings row is a layout that holds the same inner id item_right_text, so the row
        // is looked up first and the inner id is searched only inside it.
        return ((TextView) a.findViewById(rowId).findViewById(R.id.item_right_text)).getText().toString();
    }
}
