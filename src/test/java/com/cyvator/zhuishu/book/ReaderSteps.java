/*
 * Shared setup and steps for the book tests. Each test starts from a fresh, logged-out session,
 * then opens a book's details or the reader with the same map extra the app's own screens build.
 * The reader steps run in order: read starts the activity, opened waits until the page view inside
 * read_layout is prepared, and next taps that page to turn it.
 */
package com.cyvator.zhuishu.book;

import android.widget.FrameLayout;

import com.cyvator.zhuishu.AppTest;
import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.book.BookDetailActivity;
import com.cyvator.zhuishu.activity.book.ReadActivity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.read.readview.BaseReadView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;

/** Steps the book tests share: a book's details as every book cell opens them, and the reader's page. */
abstract class ReaderSteps extends AppTest {

    /** The session outlives a test method inside a class: start each one logged out, with no share link yet. */
    @Before
    public void loggedOut() {
        Constants.init();
        Constants.UserInfo.setResult(null);
        Constants.sShareLinkEntity = null;
    }

    /** A book's details, started with the map every book cell puts ("book_id"), once loaded. */
    protected BookDetailActivity details(String bookId, String title) {
        // The detail screen reads its book from this map, so the key must stay "book_id".
        Map<String, Object> map = new HashMap<>();
        map.put("book_id", bookId);
        BookDetailActivity detail = start(BookDetailActivity.class, map);
        // Waiting for the title checks that the book's data arrived, not only that the screen was
        // created.
        waitFor("details of " + title, () -> shows(detail, title));
        return detail;
    }

    /** The reader, started as ReadActivity.startActivity(context, bookId, chapter) starts it. */
    protected ReadActivity read(String bookId, int chapter) {
        Map<String, Object> map = new HashMap<>();
        map.put("book_id", bookId);
        // flag carries the chapter number; the bookcase tests expect -1 under this key when the
        // reader should continue where it was left.
        map.put("flag", chapter);
        return start(ReadActivity.class, map);
    }

    protected static BaseReadView page(ReadActivity read) {
        FrameLayout layout = (FrameLayout) read.findViewById(R.id.read_layout);
        // Null while read_layout has no child, or when its first child is not a BaseReadView, so
        // callers can poll before the reader has built its page.
        return layout.getChildCount() > 0 && layout.getChildAt(0) instanceof BaseReadView ? (BaseReadView) layout.getChildAt(0) : null;
    }

    /** Waits, drawing the screen, until the reader has laid out its chapter. */
    protected BaseReadView opened(ReadActivity read) {
        waitFor("the reader's page", () -> {
            drawFor(read, 50);
            // The page is looked up again on every poll rather than cached, since it is null until
            // the view is added; isPrepared marks the chapter as laid out.
            return page(read) != null && page(read).isPrepared;
        });
        // The extra drawing after isPrepared lets the first page render before the caller looks at
        // it.
        drawFor(read, 300);
        return page(read);
    }

    /** Taps the right third of the page (next page) and lets the turn finish. */
    protected void next(ReadActivity read, BaseReadView page) {
        // The tap lands at 0.9 of the width and half the height: on a 1080-px-wide page that is x
        // 972, well inside the right third.
        page.clickView(page.getWidth() * 0.9f, page.getHeight() * 0.5f);
        drawFor(read, 800);
    }
}
