/*
 * Resolves cache locations, picks a charset for a text file by sniffing its first bytes, and
 * formats byte counts for display.
 */
package com.cyvator.zhuishu.read.utils;

import android.content.Context;
import android.os.Environment;

import com.cyvator.zhuishu.MainApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * 阅读器的文件工具：缓存目录、章节缓存文件的位置、文本编码识别、大小格式化。
 */
public class FileUtils {

    /**
     * 应用的缓存目录：外部存储可用时为外部缓存目录，否则为内部缓存目录（Constants.BASE_PATH 取此值）。
     */
    public static String getDiskCacheDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        // getExternalCacheDir can return null even when storage reports mounted, so the internal
        // cache is the fallback in both cases.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }

    /**
     * 已下载章节正文的缓存文件：{getDiskCacheDir}/book/{bookId}/{chapterId}.txt
     * （即 Constants.PATH_TXT + bookId + "/" + chapterId + ".txt"）。
     * 下载保存（CacheManager.saveChapterFile）与阅读（PageFactory）都经由这里取得同一个文件。
     * 所在目录会被建好；文件本身不创建，章节未下载时它不存在（长度为 0）。
     */
    public static File getChapterFile(String bookId, int chapterId) {
        File bookDir = new File(getDiskCacheDir(MainApplication.getContext()) + "/book/" + bookId);
        // The path is rebuilt from getDiskCacheDir on every call, so it follows whichever storage
        // is available at that moment.
        bookDir.mkdirs();
        return new File(bookDir, chapterId + ".txt");
    }

    /**
     * 文本文件的编码：有 BOM 时按 BOM；开头一段是合法 UTF-8 时为 UTF-8；否则按 GBK。
     */
    public static String getCharset(File file) {
        byte[] head = new byte[8192];
        int length = 0;
        try (InputStream in = new FileInputStream(file)) {
            int read;
            // read may return fewer bytes than asked for, so the loop keeps filling until it has
            // 8192 bytes or reaches the end of the file.
            while (length < head.length && (read = in.read(head, length, head.length - length)) > 0) {
                length += read;
            }
        } catch (IOException e) {
            // A missing or unreadable file is reported as UTF-8.
            return "UTF-8";
        }
        // BOM tests come first, since a UTF-16 body would fail the UTF-8 check and be taken as
        // GBK.
        if (length >= 3 && (head[0] & 0xFF) == 0xEF && (head[1] & 0xFF) == 0xBB && (head[2] & 0xFF) == 0xBF) {
            return "UTF-8";
        }
        if (length >= 2 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xFE) {
            return "UTF-16LE";
        }
        if (length >= 2 && (head[0] & 0xFF) == 0xFE && (head[1] & 0xFF) == 0xFF) {
            return "UTF-16BE";
        }
        CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT);
        // endOfInput=false: a character cut off at the end of the sample is not an error
        boolean utf8 = !decoder.decode(ByteBuffer.wrap(head, 0, length), CharBuffer.allocate(length), false).isError();
        // An empty file decodes without error and counts as UTF-8; any malformed sequence inside
        // the sample makes it GBK.
        return utf8 ? "UTF-8" : "GBK";
    }

    /**
     * 字节数转为 B / KB / MB / GB 文本，如 0B、12.50KB、3.20MB
     */
    public static String formatFileSizeToString(long size) {
        // Each unit starts at the next power of 1024: 12800 bytes gives 12800/1024 = 12.50KB, and
        // 1024³ bytes or more is shown in GB. Locale.CHINA keeps the decimal separator a dot.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.CHINA, "%.2fKB", size / 1024.0);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.CHINA, "%.2fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.CHINA, "%.2fGB", size / (1024.0 * 1024 * 1024));
    }
}
