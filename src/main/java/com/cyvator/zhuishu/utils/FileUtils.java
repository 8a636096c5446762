/*
 * Keeps a snapshot of a local file's name and size for list display, and formats byte counts
 * through the reading module's FileUtils.
 */
package com.cyvator.zhuishu.utils;

import java.io.File;

/**
 * 本地文件列表用的文件信息与大小显示
 */
public class FileUtils {

    /**
     * 本地文本文件：文件本身，及列出时的文件名与大小（字节）
     */
    public static class FileInfo {
        private final File file;
        private final String fileName;
        private final long size;

        public FileInfo(File file) {
            // Name and length are read once, so later changes on disk are not reflected; a missing
            // file reports length 0.
            this.file = file;
            this.fileName = file.getName();
            this.size = file.length();
        }

        public File getFile() {
            return file;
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
        // The fully qualified name is needed because that class has the same simple name as this
        // one.
        return com.cyvator.zhuishu.read.utils.FileUtils.formatFileSizeToString(size);
    }
}
