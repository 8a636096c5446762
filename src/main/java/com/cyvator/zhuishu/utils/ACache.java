/*
 * Saves Serializable values as files, one file per key, in a named folder under the app's cache
 * directory. Each file is named after the MD5 hex of its key. get hands out one shared instance
 * for each absolute folder path, so every caller that uses the same name shares that instance's
 * lock. Because put, getAsObject and remove are synchronized on it, a read never overlaps a write
 * made through the same instance. Write failures and unreadable files are logged and never thrown.
 */
package com.cyvator.zhuishu.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 对象缓存：每个缓存是应用缓存目录下的一个文件夹，每个键一个文件，值以 Java 序列化保存。
 */
public class ACache {

    private static final String DEFAULT_NAME = "ACache";
    /**
     * Keyed by absolute path, so get(context) and get(context, "ACache") return the same instance.
     */
    private static final Map<String, ACache> sInstances = new HashMap<>();

    private final File mDir;

    private ACache(File dir) {
        mDir = dir;
    }

    public static ACache get(Context context) {
        return get(context, DEFAULT_NAME);
    }

    public static synchronized ACache get(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        String path = dir.getAbsolutePath();
        ACache cache = sInstances.get(path);
        if (cache == null) {
            cache = new ACache(dir);
            sInstances.put(path, cache);
        }
        return cache;
    }

    /**
     * Hashing turns any key, even one with slashes, into a single flat file name inside mDir.
     */
    private File fileOf(String key) {
        return new File(mDir, MD5.md5(key));
    }

    /**
     * 保存（覆盖）key 对应的对象
     */
    public synchronized void put(String key, Serializable value) {
        // The folder is created on each write, so a cache that was never written to has no folder.
        // getAsObject then just finds no file.
        mDir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            LogUtil.e("ACache put " + key + " failed: " + e);
        }
    }

    /**
     * key 对应的对象；没有保存过或读不出（如类已改变）时为 null
     */
    public synchronized Object getAsObject(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // A file written by an older form of the value's class can fail here. The caller then
            // gets null, the same as for a missing key.
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            LogUtil.e("ACache read " + key + " failed: " + e);
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        return fileOf(key).delete();
    }
}
