package com.cyvator.zhuishu.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.book.BookDetailActivity;
import com.cyvator.zhuishu.activity.book.ReadActivity;
import com.cyvator.zhuishu.activity.system.GhostPaySelectActivity;
import com.cyvator.zhuishu.activity.system.LoginActivity;
import com.cyvator.zhuishu.read.readview.BaseReadView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Issue 9: the reader against the backend stand-in, opened as the app opens it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadTest extends ReaderSteps {

    /** The book's details, then their read button. */
    private ReadActivity readFromDetails(String bookId, String title, String button) {
        BookDetailActivity detail = details(bookId, title);
        click(detail, button);
        return (ReadActivity) follow(detail);
    }

    @Test
    public void opensABookFromItsDetailsAtChapterOne() {
        ReadActivity read = readFromDetails("1002", "长街灯火", "开始阅读");
        BaseReadView page = opened(read);
        assertEquals(0, page.pagefactory.currentChapter);
        assertEquals(0, page.getReadPos()[1]);
        assertTrue(page.getHeadLine(), page.getHeadLine().contains("周遥下火车的时候"));
        assertEquals(View.GONE, read.findViewById(R.id.read_pay_layout).getVisibility());
        assertTrue(server.requests().contains("/chapter.php"));
    }

    @Test
    public void turnsAPageAndIntoTheNextChapter() {
        ReadActivity read = read("1004", 0);
        BaseReadView page = opened(read);
        next(read, page);
        assertEquals(0, page.pagefactory.currentChapter);
        assertTrue(page.getReadPos()[1] > 0);
        for (int taps = 0; taps < 10 && page.pagefactory.currentChapter == 0; taps++) next(read, page);
        assertEquals(1, page.pagefactory.currentChapter);
        assertEquals(0, page.getReadPos()[1]);
        assertTrue(page.getHeadLine(), page.getHeadLine().contains("宋慎之把三份验尸格目"));
        assertEquals("第二章 验尸格目", ((TextView) read.findViewById(R.id.read_chapter_title)).getText().toString());
    }

    @Test
    public void reopensAtTheSavedPlace() {
        ReadActivity read = readFromDetails("2002", "雨巷来信", "开始阅读");
        BaseReadView page = opened(read);
        next(read, page);
        next(read, page);
        int[] place = page.getReadPos();
        assertTrue(place[1] > 0);
        read.onBackPressed();
        click(dialog(read, "join_book_case"), "不了");
        assertTrue(read.isFinishing());

        ReadActivity again = readFromDetails("2002", "雨巷来信", "继续阅读");
        assertEquals(-1, ((Map<?, ?>) again.getIntent().getSerializableExtra("map")).get("flag"));
        BaseReadView reopened = opened(again);
        assertEquals(place[0], reopened.getReadPos()[0]);
        assertEquals(place[1], reopened.getReadPos()[1]);
    }

    @Test
    public void aPaidChapterWithTooFewCoinsShowsThePayPanelAndStaysUnread() {
        String uid = server.accountId("lanlan");
        server.setCoins(uid, 5);
        login(start(LoginActivity.class, null), "lanlan", "654321");
        ReadActivity read = read("2004", 2);
        BaseReadView page = opened(read);
        assertEquals(2, page.pagefactory.currentChapter);
        View pay = read.findViewById(R.id.read_pay_layout);
        assertEquals(View.VISIBLE, pay.getVisibility());
        assertEquals("价格：8书币", ((TextView) pay.findViewById(R.id.read_pay_price)).getText().toString());
        String text = String.join("", page.pagefactory.getChapterTTSText());
        assertTrue(text, text.contains("高考结束那天") && !text.contains("班主任站在讲台边"));

        pay.findViewById(R.id.read_pay_buy).performClick();
        assertEquals("余额不足，请充值", toast());
        assertEquals(GhostPaySelectActivity.class.getName(), shadowOf(read).getNextStartedActivity().getComponent().getClassName());
        drawFor(read, 300);
        assertEquals(5, server.coins(uid));
        assertEquals(View.VISIBLE, pay.getVisibility());
        assertEquals(2, page.pagefactory.currentChapter);
    }
}
