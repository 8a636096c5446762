/*
 * Exercises SQLUtils against the app's database under Robolectric. It covers the search history's
 * order, duplicate handling, a quoted input and clearing, then checks that every table exists and
 * that the read-message table keeps what is added. The first test relies on the history being
 * empty when it begins.
 */
package com.cyvator.zhuishu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvator.zhuishu.utils.DataBaseHelper;
import com.cyvator.zhuishu.utils.SQLUtils;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SearchActivity's history through SQLUtils: newest first, no repeats, a repeated search moves to the top. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryOrderTest {

    @Test
    public void historyKeepsTheNewestSearchFirst() {
        assertTrue(SQLUtils.addIntoHistory("斗破"));
        assertTrue(SQLUtils.addIntoHistory("凡人"));
        // The input carries a doubled quote, and the history reads it back with a single quote.
        assertTrue(SQLUtils.addIntoHistory("it''s"));
        assertEquals(Arrays.asList("it's", "凡人", "斗破"), SQLUtils.selectHistory());

        // false means the term was already stored, so no second row is added.
        assertFalse(SQLUtils.addIntoHistory("凡人"));
        // refreshHistory moves the repeated term to the top and returns the new list; the other
        // terms keep their order.
        assertEquals(Arrays.asList("凡人", "it's", "斗破"), SQLUtils.refreshHistory("凡人"));

        SQLUtils.clearHistory(DataBaseHelper.search_history);
        assertEquals(Collections.emptyList(), SQLUtils.selectHistory());
    }

    @Test
    public void everyTableExistsFromTheStart() {
        for (String table : new String[]{DataBaseHelper.search_history, DataBaseHelper.not_remind,
                DataBaseHelper.read_history, DataBaseHelper.chapter_price_info,
                DataBaseHelper.books_chapters, DataBaseHelper.read_message_id}) {
            assertTrue(table, SQLUtils.tableIsExist(table));
        }
        // A message id stored as a string reads back unchanged.
        SQLUtils.addToTableReadMessage("42");
        assertEquals(Collections.singletonList("42"), SQLUtils.selectTableReadMessage());
    }
}
