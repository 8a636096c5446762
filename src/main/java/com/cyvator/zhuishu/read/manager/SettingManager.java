/*
 * A singleton over one SharedPreferences file: progress, bookmarks and chapter prices use keys
 * built from the book id, while font size and theme use fixed keys. Writes go through apply, so
 * the value is updated in memory at once and written to disk in the background. Bookmarks are kept
 * as one Gson JSON array per book and rewritten whole on each add.
 */
package com.cyvator.zhuishu.read.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cyvator.zhuishu.MainApplication;
import com.cyvator.zhuishu.read.bean.support.BookMark;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读设置与阅读记录：每本书的阅读进度、书签、付费章节的价格，以及字号、主题。
 * 存在独立的 SharedPreferences 文件 "read_setting" 中。
 */
public class SettingManager {

    private static final String PREFS_NAME = "read_setting";

    /**
     * 字号的默认值与范围，单位 dp（PageFactory 用 DpiUtils.dipTopx 换算）
     */
    public static final int DEFAULT_FONT_SIZE = 18;
    public static final int MIN_FONT_SIZE = 12;
    public static final int MAX_FONT_SIZE = 30;

    private static volatile SettingManager manager;

    private final SharedPreferences mPreferences;
    private final Gson mGson = new Gson();

    private SettingManager() {
        // Takes the application context from MainApplication, so the singleton does not depend on
        // any Activity.
        mPreferences = MainApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SettingManager getInstance() {
        if (manager == null) {
            synchronized (SettingManager.class) {
                if (manager == null) {
                    manager = new SettingManager();
                }
            }
        }
        return manager;
    }

    /**
     * 保存阅读进度。PageFactory 每画一页都会调用。
     *
     * @param chapter  章节序号（整本书的章节列表中的位置）
     * @param startPos 本页在章节中的起点
     * @param endPos   本页终点（PageFactory 总传 0）
     */
    public synchronized void saveReadProgress(String bookId, int chapter, int startPos, int endPos) {
        // All three values go into one editor with one apply, so a reader never sees the chapter
        // of one page together with the start position of another.
        mPreferences.edit()
                .putInt(progressKey(bookId, "chapter"), chapter)
                .putInt(progressKey(bookId, "startPos"), startPos)
                .putInt(progressKey(bookId, "endPos"), endPos)
                .apply();
    }

    /**
     * 读取阅读进度 {章节, 起点, 终点}；没有读过时为 {0, 0, 0}
     */
    public int[] getReadProgress(String bookId) {
        // Keys are per book, so book "123" reads "progress-123-chapter" and so on; a book never
        // read gets 0 for all three values.
        return new int[]{
                mPreferences.getInt(progressKey(bookId, "chapter"), 0),
                mPreferences.getInt(progressKey(bookId, "startPos"), 0),
                mPreferences.getInt(progressKey(bookId, "endPos"), 0)};
    }

    private static String progressKey(String bookId, String field) {
        return "progress-" + bookId + "-" + field;
    }

    /**
     * 正文字号（dp）
     */
    public int getReadFontSize() {
        // Neither this method nor saveFontSize limits the value to MIN_FONT_SIZE..MAX_FONT_SIZE,
        // so keeping it between 12 and 30 is up to the caller.
        return mPreferences.getInt("font_size", DEFAULT_FONT_SIZE);
    }

    public void saveFontSize(int fontSize) {
        mPreferences.edit().putInt("font_size", fontSize).apply();
    }

    /**
     * 阅读主题编号（见 ThemeManager）
     */
    public int getReadTheme() {
        // An unknown stored number is not rejected here, because ThemeManager maps out-of-range
        // themes to its first entry.
        return mPreferences.getInt("read_theme", ThemeManager.DEFAULT_THEME);
    }

    public void saveReadTheme(int theme) {
        mPreferences.edit().putInt("read_theme", theme).apply();
    }

    /**
     * 书的全部书签，按添加顺序；没有时为空列表
     */
    public List<BookMark> getBookMarks(String bookId) {
        String json = mPreferences.getString("marks-" + bookId, null);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        // The TypeToken keeps the element type BookMark, so Gson builds BookMark objects rather
        // than maps.
        List<BookMark> marks = mGson.fromJson(json, new TypeToken<List<BookMark>>() {
        }.getType());
        return marks == null ? new ArrayList<BookMark>() : marks;
    }

    /**
     * 添加书签；同一章同一起点已有书签时不添加
     *
     * @return 是否添加了
     */
    public boolean addBookMark(String bookId, BookMark mark) {
        // Read, check, append, then write back: the whole list is rewritten each time, so a book
        // with 3 marks is stored as a 4-element array after one add.
        List<BookMark> marks = getBookMarks(bookId);
        for (BookMark item : marks) {
            // A duplicate means the same chapter and the same startPos; the other BookMark fields
            // are not compared.
            if (item.chapter == mark.chapter && item.startPos == mark.startPos) {
                return false;
            }
        }
        marks.add(mark);
        mPreferences.edit().putString("marks-" + bookId, mGson.toJson(marks)).apply();
        return true;
    }

    /**
     * 记下一章是付费未购章节（缓存里只有开头几行）及其价格（书币）；price 小于 0 表示已可全文阅读，清除记录
     */
    public void saveChapterPrice(String bookId, String chapterId, int price) {
        // A negative price removes the key, so getChapterPrice falls back to -1; a price of 0 is
        // not negative and is stored as 0.
        if (price < 0) {
            mPreferences.edit().remove("price-" + bookId + "-" + chapterId).apply();
        } else {
            mPreferences.edit().putInt("price-" + bookId + "-" + chapterId, price).apply();
        }
    }

    /**
     * 付费未购章节的价格；不是这种章节时为 -1
     */
    public int getChapterPrice(String bookId, String chapterId) {
        // Key example: book "12" and chapter "345" give "price-12-345".
        return mPreferences.getInt("price-" + bookId + "-" + chapterId, -1);
    }

    /**
     * 清除所有付费章节记录（章节缓存清除时，那些开头几行的文件也不在了）
     */
    public void clearChapterPrices() {
        SharedPreferences.Editor editor = mPreferences.edit();
        // Only keys starting with "price-" are removed, so progress, bookmarks and settings stay;
        // all removals are gathered in one editor and applied once after the loop.
        for (String key : mPreferences.getAll().keySet()) {
            if (key.startsWith("price-")) {
                editor.remove(key);
            }
        }
        editor.apply();
    }
}
