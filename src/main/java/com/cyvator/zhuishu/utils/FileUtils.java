package com.cyvator.zhuishu.utils;

import java.util.Locale;

/**
 * 本地文件列表用的文件信息与大小显示
 */
public class FileUtils {

    /**
     * 本地文本文件：文件名与大小（字节）
     */
    public static class FileInfo {
        private final String fileName;
        private final long size;

        public FileInfo(String fileName, long size) {
            this.fileName = fileName;
            this.size = size;
        }

        public String getFileName() {
            return fileName;
        }

        public long getSize() {
            return size;
        }
    }

    /**
     * 字节数转为 B / KB / MB / GB 文本
     */
    public static String getDataSize(long size) {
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
