/*
 * Opens ReadActivity the ways the app does: from a book's details, at a chosen chapter through
 * read(), or from the local book list. Each test then checks what BaseReadView and its pagefactory
 * hold: the current chapter, the read position, the head line, and the private mLines and
 * payCurBitmap fields reached with ReflectionHelpers. NATIVE graphics on the class lets pages
 * really be drawn, so paging runs as on a device. Local TXT books are written with localTxt and
 * read page by page in readChapter. Their joined text must equal the source without whitespace, so
 * no character is lost or repeated across page breaks.
 */
package com.cyvator.zhuishu.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.book.BookDetailActivity;
import com.cyvator.zhuishu.activity.book.LocalBookActivity;
import com.cyvator.zhuishu.activity.book.ReadActivity;
import com.cyvator.zhuishu.activity.system.GhostPaySelectActivity;
import com.cyvator.zhuishu.activity.system.LoginActivity;
import com.cyvator.zhuishu.read.manager.SettingManager;
import com.cyvator.zhuishu.read.readview.BaseReadView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** The reader against the backend stand-in, opened as the app opens it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadTest extends ReaderSteps {

    /** The book's details, then their read button. */
    private ReadActivity readFromDetails(String bookId, String title, String button) {
        // button is the details button's label: 开始阅读 for a first read, 继续阅读 once a place is saved.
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
        assertNull("a free chapter gets no pay panel image", payImage(page));
        // The chapter text was fetched through /chapter.php.
        assertTrue(server.requests().contains("/chapter.php"));
    }

    /** At the smallest font a free chapter still lays out in three pages or more, so it is not taken for a paid preview; a bigger font keeps the place. */
    @Test
    public void turnsPagesAtTheSmallestFontAndIntoTheNextChapter() {
        // Saving the font size before the reader opens makes it lay out at MIN_FONT_SIZE from the
        // first page.
        SettingManager.getInstance().saveFontSize(SettingManager.MIN_FONT_SIZE);
        ReadActivity read = read("1004", 0);
        BaseReadView page = opened(read);
        next(read, page);
        next(read, page);
        assertEquals(0, page.pagefactory.currentChapter);
        assertTrue(page.getReadPos()[1] > 0);
        // Enlarging the font lays the chapter out again; the position must stay past the start
        // instead of falling back to 0.
        read.findViewById(R.id.read_font_plus).performClick();
        assertTrue("a bigger font keeps the place read", page.getReadPos()[1] > 0);
        // At most ten more turns to reach chapter 1; if the chapter never changes, the loop stops
        // and the assert below fails.
        for (int taps = 0; taps < 10 && page.pagefactory.currentChapter == 0; taps++) next(read, page);
        assertEquals(1, page.pagefactory.currentChapter);
        // The next chapter starts at position 0 with its own first line and title.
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
        // Back asks whether to add the book to the shelf; declining with 不了 still closes the
        // reader and keeps the place.
        click(dialog(read, "join_book_case"), "不了");
        assertTrue(read.isFinishing());

        ReadActivity again = readFromDetails("2002", "雨巷来信", "继续阅读");
        // 继续阅读 sends flag -1 instead of a chapter index, and the reader then opens at the saved
        // place.
        assertEquals(-1, ((Map<?, ?>) again.getIntent().getSerializableExtra("map")).get("flag"));
        BaseReadView reopened = opened(again);
        assertEquals(place[0], reopened.getReadPos()[0]);
        assertEquals(place[1], reopened.getReadPos()[1]);
    }

    @Test
    public void aPaidChapterWithTooFewCoinsShowsThePayPanelAndStaysUnread() {
        String uid = server.accountId("lanlan");
        // Five coins against the 8-coin price of chapter index 2.
        server.setCoins(uid, 5);
        login(start(LoginActivity.class, null), "lanlan", "654321");
        ReadActivity read = read("2004", 2);
        BaseReadView page = opened(read);
        assertEquals(2, page.pagefactory.currentChapter);
        View pay = read.findViewById(R.id.read_pay_layout);
        assertEquals(View.VISIBLE, pay.getVisibility());
        assertEquals("价格：8书币", ((TextView) pay.findViewById(R.id.read_pay_price)).getText().toString());
        assertNotNull(payImage(page));
        String text = String.join("", page.pagefactory.getChapterTTSText());
        // Only the preview shows: the chapter's opening sentence is there, a later one is not.
        assertTrue(text, text.contains("高考结束那天") && !text.contains("班主任站在讲台边"));

        // Buying with too little money shows a toast, opens GhostPaySelectActivity and leaves
        // coins, panel and chapter unchanged.
        pay.findViewById(R.id.read_pay_buy).performClick();
        assertEquals("余额不足，请充值", toast());
        assertEquals(GhostPaySelectActivity.class.getName(), shadowOf(read).getNextStartedActivity().getComponent().getClassName());
        drawFor(read, 300);
        assertEquals(5, server.coins(uid));
        assertEquals(View.VISIBLE, pay.getVisibility());
        assertEquals(2, page.pagefactory.currentChapter);
    }

    /**
     * Local TXT books, with paragraphs without the full-width indent. Each character of a chapter over several
     * pages shows once; no local page gets the pay panel image; a second book whose name differs only in Chinese
     * characters opens with its own chapters.
     */
    @Test
    public void localTxtBooksShowEachCharacterOnceWithoutPayPanel() throws Exception {
        // Fourteen paragraphs, every third followed by a blank line, none with the full-width
        // indent; long enough to span several pages.
        StringBuilder body = new StringBuilder();
        for (int i = 1; i <= 14; i++) {
            body.append("第").append(i).append("夜，山城的雨从黄昏下起，沿着青石台阶一级一级往下淌，");
            body.append("茶馆里的说书人讲到第").append(i * 7).append("回，把醒木一拍，满堂的人都不作声了。");
            body.append(i % 3 == 0 ? "\n\n" : "\n");
        }
        localTxt("山城夜雨.txt", "第一章 夜雨\n" + body + "第二章 天晴\n天亮时雨停了，屋檐还在滴水。\n");
        localTxt("雨夜长街.txt", "第一章 长街\n长街上的灯一盏盏亮起来，卖馄饨的挑子停在桥头。\n第二章 桥头\n桥头的老人收了摊。\n");

        ReadActivity read = openLocal("山城夜雨.txt");
        BaseReadView page = opened(read);
        List<String> pages = readChapter(read, page);
        assertTrue(pages.size() >= 3);
        // Whitespace is dropped on both sides because the reader adds its own indents and breaks;
        // the rest must match character for character.
        assertEquals(body.toString().replaceAll("\\s", ""), String.join("", pages));
        // readChapter stops on the chapter change, so the title now shows chapter two.
        assertEquals("第二章 天晴", ((TextView) read.findViewById(R.id.read_chapter_title)).getText().toString());
        assertNull("a local chapter of one page gets no pay panel image", payImage(page));
        read.finish();

        ReadActivity other = openLocal("雨夜长街.txt");
        BaseReadView otherPage = opened(other);
        assertTrue(otherPage.getHeadLine(), otherPage.getHeadLine().contains("长街上的灯"));
        // One turn leaves the one-page first chapter.
        next(other, otherPage);
        assertEquals("第二章 桥头", ((TextView) other.findViewById(R.id.read_chapter_title)).getText().toString());
    }

    /** A page break inside a chapter's last paragraph, and in a TXT without headings read to its end. */
    @Test
    public void aPageBreakInTheLastParagraphRepeatsNoText() throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 1; i <= 5; i++) {
            body.append("江上起了雾，第").append(i).append("只渡船靠岸的时候，船老大把缆绳绕在木桩上，回头喊了一声，岸上挑担子的人都往台阶上挤。\n");
        }
        // Longer than a page, so a page break falls inside it.
        body.append(String.join("", Collections.nCopies(8, "他提着那盏忽明忽暗的马灯一级一级往上走，墙上有人用粉笔写了一个名字。"))).append("\n");
        localTxt("江雾.txt", "第一章 江雾\n" + body + "第二章 江岸\n雾散了。\n");
        // The same body without headings, so the whole file is one chapter read to the book's end.
        localTxt("雪夜.txt", body.toString());

        ReadActivity read = openLocal("江雾.txt");
        // readChapter stops at chapter two here; for 雪夜.txt it stops when a turn at the end leaves
        // the lines unchanged.
        assertEquals(body.toString().replaceAll("\\s", ""), String.join("", readChapter(read, opened(read))));
        read.finish();
        ReadActivity single = openLocal("雪夜.txt");
        assertEquals(body.toString().replaceAll("\\s", ""), String.join("", readChapter(single, opened(single))));
    }

    /**
     * The text of each page from the one on screen, without its title block, spaces and paragraph marks, turned until
     * the chapter changes or the book ends. No local page gets the pay panel image.
     */
    private List<String> readChapter(ReadActivity read, BaseReadView page) {
        List<String> pages = new ArrayList<>();
        // The loop ends on a chapter change, on a page equal to the one before (a turn past the
        // book's end), or after 30 pages as a cap.
        int chapter = page.pagefactory.currentChapter;
        List<String> last = null;
        while (page.pagefactory.currentChapter == chapter && pages.size() < 30) {
            // mLines is copied so the next turn cannot change the list kept in last for
            // comparison.
            List<String> lines = new ArrayList<>(ReflectionHelpers.<List<String>>getField(page.pagefactory, "mLines"));
            if (lines.equals(last)) break;
            last = lines;
            // A page whose first line is the befor_title_mark string carries a three-line title
            // block, which is dropped before the text is kept.
            if (lines.size() > 2 && read.getString(R.string.befor_title_mark).equals(lines.get(0))) lines = lines.subList(3, lines.size());
            // Whitespace and @ are removed before the text is compared with the source.
            pages.add(String.join("", lines).replaceAll("[\\s@]", ""));
            assertNull(payImage(page));
            next(read, page);
        }
        return pages;
    }

    /** 书架 → 本地书 lists the TXT files; a tap opens the reader. */
    private ReadActivity openLocal(String name) {
        LocalBookActivity local = start(LocalBookActivity.class, null);
        // The file list fills in after the screen starts, hence waitFor before tapping the name.
        waitFor("the TXT files", () -> shows(local, name));
        click(local, name);
        return (ReadActivity) follow(local);
    }

    /** The pay panel image the page view draws over a chapter of two pages or fewer. */
    private static Object payImage(BaseReadView page) {
        // Null when the view has drawn no pay panel.
        return ReflectionHelpers.getField(page, "payCurBitmap");
    }
}
