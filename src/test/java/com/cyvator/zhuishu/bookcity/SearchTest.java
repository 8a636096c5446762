/*
 * Drives the search screen against the test server's seed data: hot words, keyboard searches by
 * writer, tag and title, the search history kept in SQLite, typed suggestions and the writer page
 * one of them opens. Each test starts a fresh SearchActivity and waits for the hot-word grid
 * first, because the screen fills it after start. searchFor and suggest are the two ways into a
 * search. searchFor presses the keyboard's search action and waits on both a new request and the
 * stored history. suggest types a keyword and taps the first suggestion whose type and title
 * match, which position finds. Intents that a tap starts are compared through map() by their
 * extras.
 */
package com.cyvator.zhuishu.bookcity;

import static com.cyvator.zhuishu.bookcity.BookCityTest.map;
import static com.cyvator.zhuishu.bookcity.BookCityTest.opened;
import static com.cyvator.zhuishu.bookcity.BookCityTest.rows;
import static com.cyvator.zhuishu.bookcity.BookCityTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;

import com.cyvator.zhuishu.AppTest;
import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.book.BookDetailActivity;
import com.cyvator.zhuishu.activity.book.ClassifyListForTypesOrTagsActivity;
import com.cyvator.zhuishu.activity.book.SearchActivity;
import com.cyvator.zhuishu.activity.book.TypeShortActivity;
import com.cyvator.zhuishu.activity.book.WriterInfoActivity;
import com.cyvator.zhuishu.entity.BeforhandEntity;
import com.cyvator.zhuishu.utils.SQLUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;

/** Search (history, hot words, suggestions, results) and a writer's page. */
public class SearchTest extends AppTest {

    @Test
    public void searchFindsTitlesWritersAndTagsAndKeepsTheHistory() {
        SearchActivity search = start(SearchActivity.class, null);
        AdapterView<?> hot = search.findViewById(R.id.search_gv);
        // Hot words arrive after the screen starts, and rows stays empty until then, so reading
        // the first title must wait.
        waitFor("hot words", () -> rows(hot).size() > 0);
        assertEquals("青锋问道", titles(rows(hot)).get(0));                  // the channel's most read this week
        assertTrue(search.findViewById(R.id.no_history).isShown());
        // Tapping a hot word opens the book page directly rather than running a search, and its
        // only extra is book_id.
        assertEquals(map("book_id", "1001"), map(opened(search, () -> hot.performItemClick(null, 0, 0))));

        AdapterView<?> results = search.findViewById(R.id.layout_3_lv);
        searchFor(search, "孟川行");                                         // a writer: the newest update first
        assertEquals(Arrays.asList("青锋问道", "荒原上的剑"), titles(rows(results)));
        searchFor(search, "修仙");                                           // a tag
        assertEquals(Arrays.asList("青锋问道"), titles(rows(results)));
        searchFor(search, "雨巷");                                           // a title
        assertEquals(Arrays.asList("雨巷来信"), titles(rows(results)));
        // History is newest first. The searches above ran as writer, tag, title, so the title
        // leads both in SQLite and in the history list.
        assertEquals(Arrays.asList("雨巷", "修仙", "孟川行"), SQLUtils.selectHistory());
        assertEquals(Arrays.asList("雨巷", "修仙", "孟川行"), rows((AdapterView<?>) search.findViewById(R.id.history_lv)));

        // an empty keyword is sent as the code does, and the server refuses it: no history, no results
        EditText box = search.findViewById(R.id.search_et);
        box.setText("");
        // The request count is taken before the action, so the wait below ends on the request this
        // empty search makes and not on an earlier one.
        int asked = server.requests().size();
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("refused", () -> server.requests().size() > asked);
        // The idle lets the refused reply be handled before the checks that nothing changed.
        idle(300);
        // There are still three entries, because a refused search adds none. The history panel
        // layout_1 stays shown and the results list stays GONE.
        assertEquals(3, SQLUtils.selectHistory().size());
        assertTrue(search.findViewById(R.id.layout_1).isShown());
        assertEquals(View.GONE, results.getVisibility());

        // 清除 empties the SQLite history, and the screen falls back to the no_history placeholder.
        click(search, "清除");
        assertEquals(Collections.emptyList(), SQLUtils.selectHistory());
        assertTrue(search.findViewById(R.id.no_history).isShown());
    }

    @Test
    public void eachSuggestionTypeOpensItsTarget() {
        SearchActivity search = start(SearchActivity.class, null);
        waitFor("hot words", () -> rows((AdapterView<?>) search.findViewById(R.id.search_gv)).size() > 0);
        // Each call types a keyword, taps the first row of that suggestion type, and checks both
        // the started class and its extras. For example, type 2 with 都市 opens the classify list
        // with typename 都市, type u and cid 2.
        assertEquals(map("writer_id", "201"), suggestion(search, "孟川", 1, WriterInfoActivity.class));
        assertEquals(map("typename", "都市", "type", "u", "cid", "2"), suggestion(search, "都市", 2, ClassifyListForTypesOrTagsActivity.class));
        assertEquals(map("typename", "热血", "type", "1", "kw", "热血"), suggestion(search, "热血", 3, ClassifyListForTypesOrTagsActivity.class));
        assertEquals(map("typename", "免费专区", "sex", "1"), suggestion(search, "免费", 4, ClassifyListForTypesOrTagsActivity.class));
        assertEquals(map("sex", "1"), suggestion(search, "短篇", 5, TypeShortActivity.class));
        assertEquals(map("typename", "包月书库", "sex", "1"), suggestion(search, "包月", 6, ClassifyListForTypesOrTagsActivity.class));
        assertEquals(map("book_id", "1001"), suggestion(search, "青锋", 7, BookDetailActivity.class));
        // a keyword searches in place: 热血少年 holds the tag 热血
        suggest(search, "少年", 8);
        AdapterView<?> results = search.findViewById(R.id.layout_3_lv);
        waitFor("results", () -> results.isShown() && rows(results).size() > 0);
        assertEquals(Arrays.asList("青锋问道", "荒原上的剑"), titles(rows(results)));
        assertEquals("热血少年", SQLUtils.selectHistory().get(0));
    }

    @Test
    public void writerPageFromAWriterSuggestion() {
        SearchActivity search = start(SearchActivity.class, null);
        waitFor("hot words", () -> rows((AdapterView<?>) search.findViewById(R.id.search_gv)).size() > 0);
        // The intent from the writer suggestion is captured instead of followed, then started by
        // hand so that the writer page's own views can be read.
        Intent open = opened(search, () -> suggest(search, "孟川", 1));
        WriterInfoActivity writer = (WriterInfoActivity) startIntent(open);
        AdapterView<?> books = writer.findViewById(R.id.writer_books_lv);
        waitFor("writer", () -> rows(books).size() > 0);
        assertTrue(shows(writer, "孟川行"));
        assertTrue(shows(writer, "代表作《青锋问道》"));
        assertEquals(Arrays.asList("青锋问道", "荒原上的剑"), titles(rows(books)));
        // A row view made by the adapter is passed, as a real tap would supply. Position 1 is the
        // second book listed, which opens with book_id 1005.
        assertEquals(map("book_id", "1005"), map(opened(writer, () -> books.performItemClick(books.getAdapter().getView(1, null, books), 1, 1))));
    }

    // ---------------------------------------------------------------- helpers

    /** Types the keyword and runs the search from the keyboard; waits for its results. */
    private void searchFor(SearchActivity search, String kw) {
        EditText box = search.findViewById(R.id.search_et);
        box.setText(kw);
        // The search count is read before the action. The wait then needs both a new request and
        // the keyword stored in the history, so a search the server refuses would time out here.
        long asked = count("/search_for.php");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("results of " + kw, () -> count("/search_for.php") > asked && SQLUtils.selectHistory().contains(kw));
        // The short idle lets the results list be filled before the caller reads it.
        idle(100);
    }

    /** Types the keyword, waits for its suggestions and taps the first of this type. */
    private void suggest(SearchActivity search, String kw, int type) {
        type(search, R.id.search_et, kw);
        AdapterView<?> list = search.findViewById(R.id.layout_2_lv);
        // Suggestions arrive some time after typing, so this waits until the list is shown and
        // holds a matching row.
        waitFor("suggestions for " + kw, () -> list.isShown() && position(list, kw, type) >= 0);
        // The position is looked up again after the wait, because the lambda's result is not kept.
        int i = position(list, kw, type);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /**
     * Returns the extras of the intent the suggestion starts, after checking its target class. The
     * keyword is the assertion message, so a failure names the case that broke.
     */
    private Map<String, Object> suggestion(SearchActivity search, String kw, int type, Class<?> target) {
        Intent open = opened(search, () -> suggest(search, kw, type));
        assertEquals(kw, target.getName(), open.getComponent().getClassName());
        return map(open);
    }

    /** The first suggestion of this type whose title holds the keyword, -1 if none (yet). */
    private static int position(AdapterView<?> list, String kw, int type) {
        // Every item is cast to SearchSuggestBean, so this only works on the suggestion adapter. A
        // type with no row whose title holds the keyword gives -1, which keeps the wait in suggest
        // going.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            BeforhandEntity.ResultBean.SearchSuggestBean s = (BeforhandEntity.ResultBean.SearchSuggestBean) list.getAdapter().getItem(i);
            if (s.getType() == type && s.getTitle().contains(kw)) return i;
        }
        return -1;
    }
}
