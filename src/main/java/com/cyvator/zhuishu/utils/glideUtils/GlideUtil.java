/*
 * Reports and clears Glide's image caches. getCacheSize walks Glide's photo cache directory
 * recursively and formats the byte total with FileUtils. clearImageAllCache clears the memory
 * cache on the calling thread. It clears the disk cache on a new thread and waits for that thread
 * before returning.
 */
package com.cyvator.zhuishu.utils.glideUtils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.cyvator.zhuishu.MainApplication;
import com.cyvator.zhuishu.read.utils.FileUtils;
import com.cyvator.zhuishu.utils.LogUtil;

import java.io.File;

/**
 * Glide 图片缓存的大小与清理（设置页“清除图片缓存”）
 */
public class GlideUtil {

    /**
     * 图片磁盘缓存的大小，如 1.25MB
     */
    public static String getCacheSize() {
        return FileUtils.formatFileSizeToString(getFolderSize(Glide.getPhotoCacheDir(MainApplication.getContext())));
    }

    /**
     * 清空图片的内存缓存和磁盘缓存（须在主线程调用；磁盘部分在工作线程完成后才返回）
     */
    public static boolean clearImageAllCache() {
        final Context context = MainApplication.getContext();
        Glide.get(context).clearMemory();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Glide requires clearDiskCache to run off the main thread. join makes the method
                // return only after the clearing has finished.
                Glide.get(context).clearDiskCache();
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            LogUtil.e(e);
            return false;
        }
        return true;
    }

    private static long getFolderSize(File file) {
        // A missing file or directory counts as 0. When listFiles returns null, for example for an
        // unreadable directory, nothing is added.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }
}
