/*
 * Drives a book's screens end to end: details, the bookcase button, chapter lists, the reader's
 * contents and bookmarks, downloads with payment, sharing, reports and similar books. Each test
 * opens screens with the ReaderSteps helpers such as details, read and opened. It then reads the
 * effect back from the server object (shelf, coins, vouchers, feedback, requests) or from the
 * Intent the screen started. List rows are tapped through clickRow. The chosen chapter reaches
 * ReadActivity as the flag entry of a map extra, counted from zero.
 */
package com.cyvator.zhuishu.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.MainActivity;
import com.cyvator.zhuishu.activity.book.BookChaptersActivity;
import com.cyvator.zhuishu.activity.book.BookDetailActivity;
import com.cyvator.zhuishu.activity.book.ClassifyListForTypesOrTagsActivity;
import com.cyvator.zhuishu.activity.book.DownloadChaptersActivity;
import com.cyvator.zhuishu.activity.book.ReadActivity;
import com.cyvator.zhuishu.activity.personal.SimilarityActivity;
import com.cyvator.zhuishu.activity.system.LoginActivity;
import com.cyvator.zhuishu.activity.system.PayActivity;
import com.cyvator.zhuishu.custom_views.dialog.ChoiceShareWayDialog;
import com.cyvator.zhuishu.entity.ZDChapterListEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.read.readview.BaseReadView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** A book's details, the bookcase button, chapters, downloads, sharing, reports, similar books. */
public class BookTest extends ReaderSteps {

    /**
     * Logs in through a fresh LoginActivity; the account's id is then read from
     * Constants.UserInfo.
     */
    private void logIn(String name, String password) {
        login(start(LoginActivity.class, null), name, password);
    }

    private static void clickRow(AbsListView list, int position) {
        // performItemClick needs a row view, so the adapter builds one with no view to recycle,
        // and position doubles as the row id; the list's item listener runs without the list being
        // laid out.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void detailsShowTheBookAndATagOpensItsList() {
        BookDetailActivity detail = details("1001", "青锋问道");
        // Each string must appear somewhere in the details view tree, tags and the latest chapter
        // title included.
        for (String text : new String[]{"孟川行", "仙侠  |  128.6万字", "连载中", "5书币/千字", "修仙", "热血", "成长", "第六章 第一课",
                "熬夜也要看完的仙侠", "开头的雪夜写得很好，节奏慢了一点，但很稳。"})
            assertNotNull(text, findText(detail.getWindow().getDecorView(), text));
        // The other_gv grid of further books holds eight entries.
        assertEquals(8, ((GridView) detail.findViewById(R.id.other_gv)).getAdapter().getCount());

        // A tag opens ClassifyListForTypesOrTagsActivity, which lists this book under the tag.
        click(detail, "修仙");
        Activity tag = follow(detail);
        assertEquals(ClassifyListForTypesOrTagsActivity.class, tag.getClass());
        waitFor("the tag's books", () -> shows(tag, "青锋问道"));
    }

    @Test
    public void theBookcaseButtonAddsAndRemovesTheBook() {
        logIn("reader01", "123456");
        // uid keys the server shelf checked below.
        String uid = Constants.UserInfo.getResult().getId();
        BookDetailActivity detail = details("1002", "长街灯火");
        TextView button = (TextView) detail.findViewById(R.id.add_book_case);
        assertEquals("加入书架", button.getText().toString());
        button.performClick();
        // The label changes to 已加入 only after the server answers, hence waitFor; contentEquals
        // compares against the CharSequence directly.
        waitFor("added", () -> "已加入".contentEquals(button.getText()));
        assertTrue(server.shelf(uid).contains("1002"));
        button.performClick();
        waitFor("removed", () -> "加入书架".contentEquals(button.getText()));
        // A second tap takes the book off the server shelf and restores the label.
        assertFalse(server.shelf(uid).contains("1002"));
    }

    @Test
    public void theChapterListOpensTheChapterTappedInEitherOrder() {
        BookDetailActivity detail = details("1001", "青锋问道");
        click(detail, "目录 ›");
        BookChaptersActivity chapters = (BookChaptersActivity) follow(detail);
        waitFor("the chapters", () -> shows(chapters, "第一章 雪夜来客"));
        // The first page of the chapters pager is the chapter ListView.
        ListView list = (ListView) ((ViewPager) chapters.findViewById(R.id.book_chapter_vp)).getChildAt(0);
        clickRow(list, 1);
        // Row 1 opens ReadActivity with flag 1, the second chapter counting from zero.
        assertEquals(1, flagOf(shadowOf(chapters).getNextStartedActivity()));

        // both volumes are listed; reversed, the first row is the last chapter of the second
        click(chapters, "倒序");
        // Reversing changes only the row order, not the flag: row 0 is now 第六章, and with six
        // chapters its flag is 5.
        assertEquals("第六章 第一课", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.toc_item_title)).getText().toString());
        clickRow(list, 0);
        assertEquals(5, flagOf(shadowOf(chapters).getNextStartedActivity()));
    }

    private static int flagOf(Intent read) {
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        // The flag lives in a Serializable map extra named map; a missing flag would fail on the
        // unboxing cast.
        return (Integer) ((Map<?, ?>) read.getSerializableExtra("map")).get("flag");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theReadersContentsListChaptersAndBookmarks() {
        // Opens book 1001 at chapter 0; NATIVE graphics lets the page view really draw.
        ReadActivity read = read("1001", 0);
        BaseReadView page = opened(read);
        next(read, page);
        // The position after one page turn is kept to compare with the bookmark's restored
        // position at the end.
        int[] mark = page.getReadPos();
        read.findViewById(R.id.read_add_mark).performClick();
        assertEquals("添加书签成功", toast());

        read.findViewById(R.id.read_toc).performClick();
        BookChaptersActivity contents = (BookChaptersActivity) follow(read);
        ViewPager pager = (ViewPager) contents.findViewById(R.id.book_chapter_vp);
        ListView chapters = (ListView) pager.getChildAt(0);
        // The contents list all six chapters of book 1001 in one list.
        assertEquals(6, chapters.getAdapter().getCount());
        // Tapping the third row closes the contents; drawFor inside waitFor keeps the reader
        // drawing until its page factory reaches chapter index 2.
        clickRow(chapters, 2);
        assertTrue(contents.isFinishing());
        waitFor("chapter 3", () -> {
            drawFor(read, 50);
            return page.pagefactory.currentChapter == 2;
        });

        read.findViewById(R.id.read_toc).performClick();
        BookChaptersActivity again = (BookChaptersActivity) follow(read);
        // The pager's second page lists bookmarks, holding only the one added above.
        ListView marks = (ListView) ((ViewPager) again.findViewById(R.id.book_chapter_vp)).getChildAt(1);
        assertEquals(1, marks.getAdapter().getCount());
        clickRow(marks, 0);
        // Tapping the bookmark restores both values of the saved read position.
        drawFor(read, 500);
        assertEquals(mark[0], page.getReadPos()[0]);
        assertEquals(mark[1], page.getReadPos()[1]);
    }

    /** 缓存 on the details page (logged in), then 全选 on the download screen. */
    private DownloadChaptersActivity chooseAllToDownload(String bookId, String title) {
        BookDetailActivity detail = details(bookId, title);
        detail.findViewById(R.id.cache_book).performClick();
        DownloadChaptersActivity download = (DownloadChaptersActivity) follow(detail);
        // The expandable list gets its adapter only once the chapter list has arrived, which marks
        // the screen ready for 全选.
        waitFor("the chapters to download", () -> ((ExpandableListView) download.findViewById(R.id.expanded_lv)).getExpandableListAdapter() != null);
        click(download, "全选");
        return download;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void downloadedChaptersArePaidForAndReadOffline() {
        logIn("reader01", "123456");
        String uid = Constants.UserInfo.getResult().getId();
        // Coins and vouchers are summed so the test does not fix which balance pays; the total
        // must drop by exactly 4.
        int before = server.coins(uid) + server.vouchers(uid);
        DownloadChaptersActivity download = chooseAllToDownload("1003", "星海拾荒者");
        click(download, "确认下载");
        // Book 1003 joins the shelf as the download ends, so shelf membership is the completion
        // signal; the toast is checked afterwards as already shown.
        waitFor("the download, then the book on the shelf", () -> server.shelf(uid).contains("1003"));
        assertTrue(ShadowToast.showedToast("下载成功"));
        assertEquals(before - 4, server.coins(uid) + server.vouchers(uid));

        // With the server stopped, chapter 3 can only come from the downloaded copy, and no pay
        // panel may show.
        server.stop();
        ReadActivity read = read("1003", 3);
        BaseReadView page = opened(read);
        assertEquals(3, page.pagefactory.currentChapter);
        assertEquals(View.GONE, read.findViewById(R.id.read_pay_layout).getVisibility());
        // The chapter text comes as a list of strings, joined to search for a known sentence.
        String text = String.join("", page.pagefactory.getChapterTTSText());
        assertTrue(text, text.contains("江澈还没反应过来"));
    }

    @Test
    public void aDownloadIsRefusedForWantOfCoins() {
        // Five coins fall short of the whole of 1001, so the confirm button reads 余额不足，充值并购买 and
        // opens PayActivity instead of paying.
        String uid = server.accountId("lanlan");
        server.setCoins(uid, 5);
        logIn("lanlan", "654321");
        DownloadChaptersActivity download = chooseAllToDownload("1001", "青锋问道");
        click(download, "余额不足，充值并购买");
        assertEquals(PayActivity.class.getName(), shadowOf(download).getNextStartedActivity().getComponent().getClassName());
        // Half a second later no pay request has reached the server and the balance is unchanged.
        idle(500);
        assertEquals(5, server.coins(uid));
        assertFalse(server.requests().contains("/p/member_download_pay.php"));
    }

    @Test
    public void sharingABookUsesTheLinkFromTheServerAndReportsNoShareClient() {
        start(MainActivity.class, null);
        // MainActivity fetches the share link into Constants.sShareLinkEntity; it must point at
        // the server's base URL.
        waitFor("the share link", () -> Constants.sShareLinkEntity != null);
        assertTrue(Constants.sShareLinkEntity.getResult().getShare_link().startsWith(server.baseUrl()));
        BookDetailActivity detail = details("1001", "青锋问道");
        detail.findViewById(R.id.share).performClick();
        idle(100);
        // The showing share dialog is read through ChoiceShareWayDialog.newInstance(4) and must
        // offer four targets.
        View dialog = ChoiceShareWayDialog.newInstance(4).getDialog().getWindow().getDecorView();
        GridView targets = (GridView) dialog.findViewById(R.id.share_gv);
        assertEquals(4, targets.getAdapter().getCount());
        clickRow(targets, 0);
        idle(100);
        // With no share client installed, the first target ends in 分享失败.
        assertEquals("分享失败", toast());
    }

    @Test
    public void aBookIsReportedFromItsDetails() {
        logIn("reader01", "123456");
        String uid = Constants.UserInfo.getResult().getId();
        BookDetailActivity detail = details("1001", "青锋问道");
        detail.findViewById(R.id.menu_iv).performClick();
        idle(100);
        // The menu opens ComplainDialog; 举报 opens ComplainDetailDialog, where tapping a reason
        // sends it at once.
        click(dialog(detail, "ComplainDialog"), "举报");
        idle(100);
        click(dialog(detail, "ComplainDetailDialog"), "抄袭侵权");
        waitFor("the report", () -> "提交成功，我们将尽快处理！".equals(toast()));
        // The feedback text names the book in 《》 followed by the reason.
        assertEquals("举报《青锋问道》：抄袭侵权", server.feedback(uid).get(0).get("txt"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aChapterFaultIsReportedWithItsBookAndChapter() {
        logIn("reader01", "123456");
        String uid = Constants.UserInfo.getResult().getId();
        ReadActivity read = read("1002", 1);
        opened(read);
        read.findViewById(R.id.read_more).performClick();
        // The reader's more menu leads to the chapter error form; checkbox cb_4 is the 乱码错别字
        // reason.
        dialog(read, "more_function").findViewById(R.id.book_complain).performClick();
        View report = dialog(read, "post_error");
        ((CheckBox) report.findViewById(R.id.cb_4)).setChecked(true);
        report.findViewById(R.id.post).performClick();
        waitFor("the report", () -> "提交成功，我们将尽快处理！".equals(toast()));
        Map<String, Object> sent = server.feedback(uid).get(0);
        assertEquals("1002", sent.get("bid"));
        // aid must be the id of chapter index 1 in the first volume of the chapter list the reader
        // loaded.
        assertEquals(ZDChapterListEntity.getInstance().getResult().get(0).getChapter_list().get(1).getId(), sent.get("aid"));
        // The text starts with the reason, then a | and further text the test does not fix.
        assertTrue(((String) sent.get("txt")).startsWith("章节报错：乱码错别字|"));
    }

    @Test
    public void similarBooksListTheClassesBooks() {
        // cid 3 picks a class that holds 青锋问道 but not 长街灯火.
        Map<String, Object> map = new HashMap<>();
        map.put("title", "相似小说");
        map.put("cid", "3");
        SimilarityActivity similar = start(SimilarityActivity.class, map);
        waitFor("the similar books", () -> shows(similar, "青锋问道"));
        assertTrue(shows(similar, "相似小说"));
        assertFalse(shows(similar, "长街灯火"));
    }
}
