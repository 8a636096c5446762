/*
 * Owns the SQLiteOpenHelper for the app database file zhuishu.db and creates every table when the
 * file is first made. getInstance returns one shared helper and replaces it whenever it is called
 * with a different application context. The table name constants are public so query code uses the
 * same names as the CREATE statements here.
 */
package com.cyvator.zhuishu.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用的本地数据库（单例）。onCreate 建好 SQLUtils 用到的全部表；每张表都有自增的 id 列，
 * 行按插入顺序排列（SQLUtils 的查询靠这个顺序，反转后最新的在前）。
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "zhuishu.db";
    /**
     * onCreate runs only when the database file does not yet exist. Raising this number makes
     * SQLiteOpenHelper call onUpgrade for existing files instead.
     */
    private static final int DB_VERSION = 1;

    /** 搜索历史：key_word */
    public static final String search_history = "search_history";
    /** 不再提醒更新的书：b_id */
    public static final String not_remind = "not_remind";
    /** 阅读记录：b_id, book_name, book_cover_path, time, writer, chapter_num, read_chapter */
    public static final String read_history = "read_history";
    /** 章节价格：chapter_id, price, price_yj */
    public static final String chapter_price_info = "chapter_price_info";
    /** 书籍章节数：b_id, chapters */
    public static final String books_chapters = "books_chapters";
    /** 已读的消息：message */
    public static final String read_message_id = "read_message_id";

    /**
     * sInstance and sContext are read and written only inside the synchronized getInstance.
     */
    private static DataBaseHelper sInstance;
    private static Context sContext;

    public static synchronized DataBaseHelper getInstance(Context context) {
        // Storing the application context rather than the caller's keeps this static field from
        // holding an Activity.
        Context appContext = context.getApplicationContext();
        // a new application (a new process, or a new test) gets a helper of its own
        if (sInstance == null || sContext != appContext) {
            sInstance = new DataBaseHelper(appContext);
            sContext = appContext;
        }
        return sInstance;
    }

    private DataBaseHelper(Context context) {
        // The null factory means default cursors. The file is opened only when a readable or
        // writable database is first requested.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT never reuses an id, even after deletes, so ordering by id always follows
        // insertion order.
        db.execSQL("CREATE TABLE " + search_history
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, key_word TEXT)");
        db.execSQL("CREATE TABLE " + not_remind
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, b_id TEXT)");
        // time and chapter_num are INTEGER columns; b_id and read_chapter are stored as TEXT.
        db.execSQL("CREATE TABLE " + read_history
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, b_id TEXT, book_name TEXT, book_cover_path TEXT,"
                + " time INTEGER, writer TEXT, chapter_num INTEGER, read_chapter TEXT)");
        db.execSQL("CREATE TABLE " + chapter_price_info
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, chapter_id TEXT, price TEXT, price_yj TEXT)");
        db.execSQL("CREATE TABLE " + books_chapters
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, b_id TEXT, chapters INTEGER)");
        db.execSQL("CREATE TABLE " + read_message_id
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
