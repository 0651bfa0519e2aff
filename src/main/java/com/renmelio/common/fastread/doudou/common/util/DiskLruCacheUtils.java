/*
 * Stores objects as Gson JSON text in a Glide DiskLruCache, keyed by the MD5 hex of the caller's
 * key, with one value per entry. Reads and writes go through synchronized methods that share one
 * lazily opened cache, so they run one at a time. A failed I/O is printed and ignored, and a read
 * then returns null.
 */
package com.renmelio.common.fastread.doudou.common.util;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bytedance.bdtracker.MainApplication;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Objects kept as JSON in a disk LRU cache (folder "object_cache", 20 MB), under the MD5 of
 * their key.
 */
public class DiskLruCacheUtils {
    private static DiskLruCache sCache;

    /**
     * Opens the cache on first use, and again whenever it has been closed, with app version 1 and
     * one value per entry.
     */
    private static synchronized DiskLruCache cache() throws IOException {
        if (sCache == null || sCache.isClosed()) {
            File dir = new File(MainApplication.getAppContext().getCacheDir(), "object_cache");
            sCache = DiskLruCache.open(dir, 1, 1, 20 * 1024 * 1024);
        }
        return sCache;
    }

    public static void put(String key, Object value) {
        write(key, JsonUtils.bean2Json(value));
    }

    /**
     * async writes on a worker thread, so the caller's thread does not wait for the disk.
     */
    public static void put(String key, Object value, boolean async) {
        // The JSON is built on the caller's thread, so changes made to value after this call do
        // not reach an async write.
        final String json = JsonUtils.bean2Json(value);
        if (async) {
            ThreadPoolUtil.getInstance().addTask(() -> write(key, json));
        } else {
            write(key, json);
        }
    }

    public static <T> T get(String key, Type type) {
        String json = read(key);
        return json == null ? null : JsonUtils.json2Bean(json, type);
    }

    public static <T> List<T> getArray(String key, Class<T> clazz) {
        String json = read(key);
        return json == null ? null : JSON.parseArray(json, clazz);
    }

    private static synchronized void write(String key, String json) {
        try {
            DiskLruCache.Editor editor = cache().edit(MD5Util.md5(key));
            // edit returns null while another edit of the same entry is open, and this write is
            // then dropped.
            if (editor == null) return;
            try {
                editor.set(0, json);
                editor.commit();
            } finally {
                // After a commit this does nothing; if set or commit threw, it aborts the edit so
                // the entry is not left locked.
                editor.abortUnlessCommitted();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static synchronized String read(String key) {
        try {
            DiskLruCache.Value value = cache().get(MD5Util.md5(key));
            return value == null ? null : value.getString(0);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
