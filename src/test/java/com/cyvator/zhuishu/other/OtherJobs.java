/*
 * Adds to AppTest what the tests of the other jobs share. It logs in through the app's own API
 * call, opens a book's reader until the first chapter is requested, and finds list rows and dialog
 * views by the text they show. row and tapRow walk the adapter's items in order and build each
 * view afresh, so they see every item the adapter holds, not only those on screen. contains
 * searches a view tree depth first for a TextView holding the text. dialog and click(Dialog,
 * String) together reach the most recent dialog and tap the clickable view that carries a label.
 */
package com.cyvator.zhuishu.other;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyvator.zhuishu.AppTest;
import com.cyvator.zhuishu.activity.MainActivity;
import com.cyvator.zhuishu.activity.book.BookDetailActivity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.PublicApiUtils;

import java.util.Collections;

import org.robolectric.shadows.ShadowDialog;

/** What the tests of the "other" jobs share: logging in as a seed reader, list rows and dialogs by their text. */
abstract class OtherJobs extends AppTest {

    /** Starts the app, logs in with the app's own call as reader01 and opens 我的. */
    protected MainActivity loginOnMine() {
        Constants.UserInfo.setResult(null);     // the login of an earlier method of the class
        MainActivity main = start(MainActivity.class, null);
        PublicApiUtils.loginByAccounts(main, "reader01", "123456");
        // The login call returns before its reply arrives. Waiting on isLogin stops later steps
        // from running logged out.
        waitFor("login", Constants::isLogin);
        click(main, "我的");
        return main;
    }

    /** Opens the book's page and 开始阅读, as a reader does, until the first chapter arrives; the reader is then left. */
    protected Activity readFirstChapter(String bookId) {
        Activity detail = start(BookDetailActivity.class, Collections.singletonMap("book_id", bookId));
        waitFor("book page", () -> shows(detail, "开始阅读"));
        // Chapter requests are counted before the tap, so the wait ends on the request this reader
        // makes.
        long asked = server.requests().stream().filter(p -> p.equals("/chapter.php")).count();
        click(detail, "开始阅读");
        Activity reader = follow(detail);
        waitFor("first chapter", () -> server.requests().stream().filter(p -> p.equals("/chapter.php")).count() > asked);
        // The longer idle lets the chapter be laid out before the reader is finished. The finished
        // reader is still returned so callers can read its view tree.
        idle(1000);
        reader.finish();
        idle(100);
        return reader;
    }

    /** The row (made by the list's adapter) that shows a text containing the given one, or null. */
    protected static View row(AdapterView<?> list, String text) {
        Adapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            // With no convertView, getView makes a new view for every item. Items off screen are
            // searched too, and the returned view is not the one attached to the list.
            View v = a.getView(i, null, list);
            if (contains(v, text)) return v;
        }
        return null;
    }

    /** Taps the row that shows the text, as a finger on the list would. */
    protected static void tapRow(AdapterView<?> list, String text) {
        Adapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View v = a.getView(i, null, list);
            if (contains(v, text)) {
                // The adapter's item id is passed as a real tap would, so listeners that read the
                // id see the right one.
                list.performItemClick(v, i, a.getItemId(i));
                return;
            }
        }
        // Unlike row, a missing text fails the test at once.
        throw new AssertionError("no row shows \"" + text + "\"");
    }

    private static boolean contains(View v, String text) {
        // Matching is by substring, and the first matching row in adapter order wins, so a short
        // text can match a longer row.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (contains(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** The dialog shown last, once its fragment transaction has run. */
    protected Dialog dialog() {
        // The idle lets a pending fragment transaction attach the dialog before the latest dialog
        // is read.
        idle(50);
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the view of the dialog with this text. */
    protected static void click(Dialog d, String text) {
        View v = findText(d.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("the dialog shows no \"" + text + "\"");
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }
}
