/*
 * Exercises the remaining screens under 我的 as the seed reader. It covers feedback with the staff's
 * reply and the FAQ, and the reading history that readFirstChapter fills and the test then clears.
 * It also covers the about page and the web pages it and a notice message load, a share task, the
 * invitation card whose QR code is decoded back to its link, and the questionnaire's checks. Steps
 * wait on a toast or a request count where they can. Idles of 500 ms come before repeated taps,
 * since rows and buttons ignore a second tap within that time. loadedUrl and decode read results
 * out of a WebView and a drawn bitmap.
 */
package com.cyvator.zhuishu.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.MainActivity;
import com.cyvator.zhuishu.activity.system.QuestionAnswerActivity;
import com.cyvator.zhuishu.activity.system.ShareTaskActivity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.utils.AppUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Feedback, reading history, about and web pages (settings: SettingsTest), share tasks and invitations, the questionnaire. */
public class OtherJobsTest extends OtherJobs {

    @Test
    public void feedbackIsRefusedEmptyThenSentAndItsReplyShown() {
        MainActivity main = loginOnMine();
        click(main, "意见反馈");
        Activity suggestion = follow(main);
        click(suggestion, "我要反馈");
        // The feedback form is a dialog, and submitting it empty is refused with a toast.
        Dialog post = dialog();
        click(post, "提交");
        assertEquals("反馈内容不能为空", toast());
        ((EditText) post.findViewById(R.id.suggestion_context)).setText("希望多一些短篇");
        click(post, "提交");
        waitFor("sent", () -> "提交成功，我们将尽快处理！".equals(toast()));
        waitFor("listed under 我的意见", () -> shows(suggestion, "希望多一些短篇"));

        // The test server stores a staff reply to feedback of reader 10001. 意见反馈 is reopened so
        // the list loads it.
        server.replyFeedback("10001", 0, "感谢建议，短篇专区已上线");
        idle(500);      // a row takes no second tap within 500 ms
        click(main, "意见反馈");
        Activity again = follow(main);
        waitFor("the staff's reply", () -> shows(again, "感谢建议，短篇专区已上线"));
        click(again, "常见意见");
        // The FAQ list only exists once its tab is shown, so the wait checks for the list and its
        // adapter before looking for a row.
        waitFor("the FAQ", () -> {
            ListView faq = (ListView) again.findViewById(R.id.common_question_lv);
            return faq != null && faq.getAdapter() != null && row(faq, "如何充值书币？") != null;
        });
    }

    @Test
    public void readingHistoryListsTheBookReadAndIsCleared() {
        MainActivity main = loginOnMine();
        readFirstChapter("1001");
        click(main, "阅读历史");
        Activity history = follow(main);
        waitFor("history", () -> shows(history, "青锋问道"));
        // Only book 1001 was read in this test, so the count reads one.
        assertTrue(shows(history, "我已读过 1 本书"));
        click(history, "清除记录");
        waitFor("cleared", () -> !shows(history, "青锋问道"));

        // History requests are counted before reopening, so the last check runs on a freshly
        // loaded list and not on a leftover screen.
        long asked = server.requests().stream().filter(p -> p.equals("/p/member_recent_history.php")).count();
        idle(500);
        click(main, "阅读历史");
        Activity again = follow(main);
        waitFor("history again", () -> server.requests().stream().filter(p -> p.equals("/p/member_recent_history.php")).count() > asked);
        idle(500);
        assertFalse(shows(again, "青锋问道"));
    }

    @Test
    public void aboutAgreementsAndWebPagesLoadTheAddressesTheCodeNames() {
        MainActivity main = loginOnMine();
        click(main, "设置");
        Activity settings = follow(main);
        click(settings, "关于我们");
        Activity about = follow(settings);
        // The version line joins the app's version name and version code, with the code in
        // full-width brackets.
        assertTrue(shows(about, AppUtils.getVersionName(about) + "（" + AppUtils.getVersionCode(about) + "）"));
        click(about, "服务协议");
        // Each agreement opens a web screen, and the test compares the address its WebView was
        // last asked to load.
        assertEquals("https://ap.novel-app.example/h5/about/terms.php?source=10023", loadedUrl(follow(about)));
        about.findViewById(R.id.ys).performClick();
        assertEquals("https://ap.novel-app.example/h5/about/privacy.php?source=10023", loadedUrl(follow(about)));

        // a notice message opens its page in H5Activity
        click(main, "消息中心");
        Activity messages = follow(main);
        ListView list = (ListView) messages.findViewById(R.id.list);
        waitFor("system messages", () -> row(list, "夏日阅读季") != null);
        tapRow(list, "夏日阅读季");
        // A notice message's link is built on the test server's base address.
        assertEquals(server.baseUrl() + "/h5/activity/summer.php", loadedUrl(follow(messages)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)     // the QR code is drawn and read back for real
    public void shareTaskAndInvitationGiveNoRewardWithoutAShare() throws Exception {
        MainActivity main = loginOnMine();
        // The voucher balance is noted first, and the test ends by checking that it is unchanged.
        int vouchers = server.vouchers("10001");
        // A chapter of book 2001 is read before the share task opens, and that book's title is
        // then expected on the task screen.
        readFirstChapter("2001");
        Activity task = start(ShareTaskActivity.class, Collections.singletonMap("type", 1));
        assertTrue(shows(task, "锦绣医娘"));
        click(task, "去分享");
        // The share cannot complete here, so the failure toast is awaited instead of any reward.
        waitFor("the share fails", () -> "WEIXIN 分享失败啦".equals(toast()));

        // 消息中心 → the invitation: pick a book, its QR code carries the reader and the book
        click(main, "消息中心");
        Activity messages = follow(main);
        ListView list = (ListView) messages.findViewById(R.id.list);
        waitFor("system messages", () -> row(list, "赠书活动") != null);
        tapRow(list, "赠书活动");
        Activity invite = follow(messages);
        GridView books = (GridView) invite.findViewById(R.id.books_gv);
        waitFor("books to pick", () -> row(books, "月下灵狐") != null);
        tapRow(books, "月下灵狐");
        click(invite, "分享给好友");
        Dialog card = dialog();
        assertTrue(findText(card.getWindow().getDecorView(), "书虫阿青邀你助力") != null);
        // The card's QR image is taken from the core ImageView's bitmap and decoded. This needs
        // real drawing, hence the native graphics mode on this test.
        String qr = decode(((BitmapDrawable) ((ImageView) card.findViewById(R.id.core)).getDrawable()).getBitmap());
        // The link carries the reader's uid 10001 and the picked book 2003 among its parameters.
        assertEquals(server.baseUrl() + "/h5/invite/index.php?u=10001&o=1&t=1&share=1&bid=2003", qr);
        click(card, "微信");
        idle(500);

        // Tapping 微信 does not finish a share, so no voucher request is made and the balance stays
        // as it was.
        assertFalse(server.requests().contains("/p/member_share_vouchers.php"));
        assertEquals(vouchers, server.vouchers("10001"));
    }

    @Test
    public void questionnaireRefusesUnansweredQuestionsThenIsSubmitted() {
        loginOnMine();
        Activity q = start(QuestionAnswerActivity.class, null);
        ListView questions = (ListView) q.findViewById(R.id.question_lv);
        waitFor("questions", () -> shows(q, "您是否每天都会用追书阅读？"));
        click(q, "提交");
        assertEquals("还有问题没回答", toast());
        // Only the rows the list has laid out are answered: the third with no, the others with
        // yes. The text question is still empty, so the next submit is refused with another toast.
        for (int i = 0; i < questions.getChildCount(); i++)
            questions.getChildAt(i).findViewById(i == 2 ? R.id.rb_no : R.id.rb_yes).performClick();
        idle(500);      // the button takes no second tap within 500 ms
        click(q, "提交");
        assertEquals("最后一个问题还没填写", toast());
        ((EditText) q.findViewById(R.id.mark_et)).setText("希望多些完结好书");
        idle(500);
        click(q, "提交");
        waitFor("submitted", () -> "提交成功".equals(toast()));
        // After success the screen finishes itself, and the 1100 ms idle leaves time for that
        // before isFinishing is checked.
        idle(1100);
        assertTrue(q.isFinishing());
    }

    private static String loadedUrl(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    private static String decode(Bitmap b) throws Exception {
        // Pixels are copied out as ARGB ints, the form RGBLuminanceSource takes.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // PURE_BARCODE tells ZXing the image holds only the code, so it skips searching for the
        // code within a larger picture.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }
}
