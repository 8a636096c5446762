/*
 * Follows comments across screens while logged in as the seed reader. A system message opens a
 * book page, and the message screen then greys that message as read. The book page lists comments
 * and posts new ones. From a comment row, the comment page handles likes, replies typed with the
 * emoji grid, and reports, which later show up in the reader's own feedback list. The last test
 * clears the login and checks that posting a comment or a reply sends the reader to LoginActivity.
 * Rows are found and tapped by the text they show, and each screen a tap opens is taken with
 * follow.
 */
package com.cyvator.zhuishu.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.MainActivity;
import com.cyvator.zhuishu.activity.book.BookDetailActivity;
import com.cyvator.zhuishu.activity.personal.MessageActivity;
import com.cyvator.zhuishu.activity.personal.SuggestionActivity;
import com.cyvator.zhuishu.activity.system.LoginActivity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.utils.emojiUtils.EmotionsParser;

import java.util.Collections;

import org.junit.Test;

/** Messages and the targets they open, a book's comments, a comment's page (replies, likes, emoji, reports). */
public class CommentTest extends OtherJobs {

    @Test
    public void messageOpensItsBookWhoseCommentsAreListedAndWritten() {
        MainActivity main = loginOnMine();
        click(main, "消息中心");
        // follow hands back the screen that the last tap on main started, here the message centre.
        Activity messages = follow(main);
        ListView list = (ListView) messages.findViewById(R.id.list);
        waitFor("system messages", () -> row(list, "第二卷开更") != null);
        tapRow(list, "第二卷开更");
        // The tapped message opens the book page, which the later part of this test uses for
        // comments.
        Activity detail = follow(messages);

        // the read mark is kept in SQLite: the next message screen greys the title of that message only
        ListView again = (ListView) start(MessageActivity.class, null).findViewById(R.id.list);
        waitFor("system messages again", () -> row(again, "第二卷开更") != null);
        // The grey is read from the app's own colour resource, so the check does not rest on a
        // fixed value. The untapped message keeps a different colour because only the tapped one
        // was marked read.
        int grey = ContextCompat.getColor(messages, R.color.md_grey_500);
        assertEquals(grey, titleColor(again, "第二卷开更"));
        assertNotEquals(grey, titleColor(again, "新书单上线"));

        // the book's latest comments, and writing one
        ListView comments = (ListView) detail.findViewById(R.id.book_cmt_lv);
        waitFor("comments of the book", () -> row(comments, "扫台阶那段") != null);
        EditText input = (EditText) detail.findViewById(R.id.book_cmt_et);
        // Posting with an empty box is refused with a toast.
        detail.findViewById(R.id.book_cmt_post).performClick();
        assertEquals("请先输入评论内容", toast());
        input.setText("林昭拔剑那一刻太燃了");
        detail.findViewById(R.id.book_cmt_post).performClick();
        waitFor("the new comment listed", () -> row(comments, "林昭拔剑那一刻太燃了") != null);
        assertEquals("评论成功", toast());
        // After a successful post the box is emptied, ready for the next comment.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void commentPageRepliesLikesAndReports() {
        // Only the login is needed here; the main screen it returns is not used.
        loginOnMine();
        Activity detail = start(BookDetailActivity.class, Collections.singletonMap("book_id", "1001"));
        ListView comments = (ListView) detail.findViewById(R.id.book_cmt_lv);
        waitFor("comments of the book", () -> row(comments, "扫台阶那段") != null);
        tapRow(comments, "扫台阶那段");
        Activity page = follow(detail);
        ListView replies = (ListView) page.findViewById(R.id.reply_lv);
        waitFor("replies", () -> row(replies, "同感，剑冢那章") != null);

        // a like counts once; the book page's row follows
        TextView like = (TextView) page.findViewById(R.id.like);
        // The seed comment starts with no likes.
        assertEquals("0", like.getText().toString());
        like.performClick();
        waitFor("liked", () -> "1".contentEquals(like.getText()));
        // A second tap is refused with a toast, and the count stays at 1.
        like.performClick();
        assertEquals("已经点过赞了", toast());
        // row builds a fresh view from the book page's adapter, so this reads that list's current
        // data. The like made on the comment page has reached the list behind it.
        assertEquals("1", ((TextView) row(comments, "扫台阶那段").findViewById(R.id.like)).getText().toString());

        // a reply made with the emoji grid
        EditText input = (EditText) page.findViewById(R.id.input_et);
        page.findViewById(R.id.post).performClick();
        assertEquals("请先输入回复内容", toast());
        // input_type switches the input to the emoji grid. Tapping its first cell writes that
        // emoji's phrase into the box.
        page.findViewById(R.id.input_type).performClick();
        GridView emoji = (GridView) page.findViewById(R.id.emoji_gv);
        assertTrue(emoji.isShown());
        emoji.getAdapter().getView(0, null, emoji).performClick();
        assertEquals(EmotionsParser.getEmotionPhrase(0), input.getText().toString());
        input.append("说得对");
        page.findViewById(R.id.post).performClick();
        waitFor("reply sent", () -> "回复成功".equals(toast()));
        waitFor("the reply listed", () -> row(replies, "说得对") != null);
        // The reply counter now counts the new reply as well as the seed one.
        assertEquals("2", ((TextView) page.findViewById(R.id.reply)).getText().toString());

        // reporting a reply sends feedback, which 意见反馈 then lists
        tapRow(replies, "同感，剑冢那章");
        // Tapping a reply opens a dialog of actions, and 举报 opens a second dialog of reasons, so
        // dialog() is called again to get the latest.
        click(dialog(), "举报");
        click(dialog(), "恶意刷屏");
        waitFor("report sent", () -> "提交成功，我们将尽快处理！".equals(toast()));
        Activity feedback = start(SuggestionActivity.class, null);
        // The feedback text joins the reported user, the uid, the full comment, the comment id
        // 901-1 and the reason chosen.
        waitFor("the report in my feedback", () -> findText(feedback.getWindow().getDecorView(),
                "举报用户【书虫阿青】（uid：10001）的评论【同感，剑冢那章看得我起鸡皮疙瘩。】（评论id：901-1）：恶意刷屏") != null);
    }

    @Test
    public void loggedOutReaderIsSentToLogInToCommentOrReply() {
        Constants.UserInfo.setResult(null);     // the login of an earlier method of the class
        Activity detail = start(BookDetailActivity.class, Collections.singletonMap("book_id", "1001"));
        ListView comments = (ListView) detail.findViewById(R.id.book_cmt_lv);
        waitFor("comments of the book", () -> row(comments, "扫台阶那段") != null);
        ((EditText) detail.findViewById(R.id.book_cmt_et)).setText("写点什么");
        detail.findViewById(R.id.book_cmt_post).performClick();
        // A logged-out post starts LoginActivity instead of sending the comment.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        tapRow(comments, "扫台阶那段");
        Activity page = follow(detail);
        waitFor("the comment", () -> shows(page, "扫台阶那段"));
        ((EditText) page.findViewById(R.id.input_et)).setText("回复一句");
        page.findViewById(R.id.post).performClick();
        // The comment page says so with a toast as well as starting the login screen.
        assertEquals("登录后回复", toast());
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The server log holds no request to a path ending in _in.php.
        assertTrue(server.requests().stream().noneMatch(p -> p.endsWith("_in.php")));
    }

    /**
     * Gives the text colour of the row's massage_context view. It throws a NullPointerException
     * when no row shows the text.
     */
    private static int titleColor(ListView list, String text) {
        return ((TextView) row(list, text).findViewById(R.id.massage_context)).getCurrentTextColor();
    }
}
