/*
 * Keeps a reading cache on disk under the app's cache directory, with chapter text under book and
 * chapter lists under toc; all files are written and read as UTF-8 by writeText and readText. A
 * chapter list is stored as one Gson JSON array and always comes back as a list, never null.
 * getCacheSize and clearCache walk both roots recursively, and clearing chapters also drops the
 * chapter prices kept in SettingManager.
 */
package com.cyvator.zhuishu.read.manager;

import android.content.Context;

import com.cyvator.zhuishu.MainApplication;
import com.cyvator.zhuishu.entity.BookChaptersEntity;
import com.cyvator.zhuishu.read.utils.FileUtils;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.MD5;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 书籍缓存：章节正文文件（read.utils.FileUtils.getChapterFile 指向的位置，即 {缓存目录}/book/{书id}/{章节id}.txt）
 * 与目录（{缓存目录}/toc/{书id 的 MD5}.json，章节列表的 JSON；本地书的目录含各章在全文中的起止位置）。
 */
public class CacheManager {

    /**
     * volatile makes the double-checked lazy creation in getInstance publish a fully built
     * instance to other threads.
     */
    private static volatile CacheManager manager;
    /**
     * Gson instances are thread-safe and hold no per-call state, so one is shared by every call.
     */
    private final Gson mGson = new Gson();

    public static CacheManager getInstance() {
        if (manager == null) {
            synchronized (CacheManager.class) {
                // The second check, made inside the lock, stops two threads that both saw null
                // from creating two instances; the first check avoids locking once the instance
                // exists.
                if (manager == null) {
                    manager = new CacheManager();
                }
            }
        }
        return manager;
    }

    /**
     * 章节正文文件所在的根目录
     */
    private File getChapterRoot() {
        // Takes MainApplication's context rather than a caller's, so it works with no context at
        // hand; both roots are found through FileUtils.getDiskCacheDir.
        return new File(FileUtils.getDiskCacheDir(MainApplication.getContext()), "book");
    }

    /**
     * 目录文件所在的目录
     */
    private File getTocRoot(Context context) {
        return new File(FileUtils.getDiskCacheDir(context.getApplicationContext()), "toc");
    }

    /**
     * 书 id 的 MD5 作文件名（本地书的 id 是文件路径，含路径字符与汉字），两本书不会共用一个
     */
    private File getTocFile(Context context, String bookId) {
        // String.valueOf turns a null id into the text "null" before hashing, so no
        // NullPointerException is thrown here.
        return new File(getTocRoot(context), MD5.md5(String.valueOf(bookId)) + ".json");
    }

    /**
     * 读出缓存的目录；没有时为空列表
     */
    public List<BookChaptersEntity.BookChapterBean> getTocList(Context context, String bookId) {
        File file = getTocFile(context, bookId);
        // A missing file is the normal no-cache case and returns an empty list without logging.
        if (!file.exists()) {
            return new ArrayList<>();
        }
        try {
            // The TypeToken tells Gson the element type; with a plain List.class the list would be
            // filled with maps instead of BookChapterBean objects.
            List<BookChaptersEntity.BookChapterBean> list = mGson.fromJson(readText(file),
                    new TypeToken<List<BookChaptersEntity.BookChapterBean>>() {
                    }.getType());
            // Gson returns null for empty input, such as an empty file, so null becomes an empty
            // list here.
            return list == null ? new ArrayList<BookChaptersEntity.BookChapterBean>() : list;
        } catch (Exception e) {
            LogUtil.e("getTocList error " + e);
            return new ArrayList<>();
        }
    }

    /**
     * 缓存目录（整本书的章节列表，各卷按顺序连在一起）
     */
    public void saveTocList(Context context, String bookId, List<BookChaptersEntity.BookChapterBean> list) {
        File file = getTocFile(context, bookId);
        // Creates the toc folder on the first save, because FileOutputStream cannot create a file
        // in a folder that does not exist.
        file.getParentFile().mkdirs();
        // The whole list is written at once and replaces the previous file; a failed write is only
        // logged, and the caller is not told.
        writeText(file, mGson.toJson(list));
    }

    /**
     * 保存一章正文（UTF-8），写到 FileUtils.getChapterFile(bookId, chapterId)，PageFactory 从那里读
     */
    public void saveChapterFile(String bookId, int chapterId, String content) {
        File file = FileUtils.getChapterFile(bookId, chapterId);
        // Same as for the chapter list: the book's folder is created on its first chapter.
        file.getParentFile().mkdirs();
        writeText(file, content);
    }

    /**
     * 书籍缓存（章节正文与目录）占用的大小，如 "1.25MB"
     */
    public String getCacheSize() {
        Context context = MainApplication.getContext();
        // The sum of both roots in bytes; for example, 1,048,576 + 262,144 = 1,310,720 bytes,
        // which is 1.25 × 1,048,576.
        long size = getSize(getChapterRoot()) + getSize(getTocRoot(context));
        return FileUtils.formatFileSizeToString(size);
    }

    /**
     * 清除书籍缓存
     *
     * @param clearChapters 清除已下载的章节正文
     * @param clearToc      清除缓存的目录
     */
    public void clearCache(boolean clearChapters, boolean clearToc) {
        if (clearChapters) {
            // Only the contents are deleted; the book root folder itself stays.
            deleteChildren(getChapterRoot());
            SettingManager.getInstance().clearChapterPrices();
        }
        if (clearToc) {
            deleteChildren(getTocRoot(MainApplication.getContext()));
        }
    }

    private static long getSize(File file) {
        // A missing path counts as 0, so a root that was never created adds nothing instead of
        // causing an error.
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error, and that case adds nothing to the size.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    private static void deleteChildren(File dir) {
        // A missing or unreadable folder gives null, and then nothing is deleted.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Contents go first, because File.delete removes only empty folders, so a folder is
            // emptied before its own delete.
            if (child.isDirectory()) {
                deleteChildren(child);
            }
            // A failed delete is logged, and the loop goes on with the remaining entries.
            if (!child.delete()) {
                LogUtil.e("delete failed: " + child);
            }
        }
    }

    private static void writeText(File file, String text) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // FileOutputStream truncates an existing file, so each write replaces the whole
            // content.
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtil.e("write failed: " + file + " " + e);
        } finally {
            // Close errors are swallowed; any write error has already been logged in the catch.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static String readText(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // Reads 8 KB blocks until end of file; the bytes are gathered first and decoded once,
            // so a UTF-8 character split across two blocks still decodes correctly.
            while ((read = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, read);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Closed in finally so the stream is released even when a read throws; the IOException
            // still propagates to getTocList.
            in.close();
        }
    }
}
