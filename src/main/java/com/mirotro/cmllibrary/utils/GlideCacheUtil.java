/*
 * Reports and clears Glide's image caches through a single shared instance. The size is the
 * recursive byte total of Glide's photo cache directory, formatted with binary units. Clearing
 * follows Glide's threading rules: memory on the main thread only, disk off it.
 */
package com.mirotro.cmllibrary.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;

/**
 * 作用：Glide 图片缓存的大小与清除
 */
public class GlideCacheUtil {

    private static final GlideCacheUtil instance = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return instance;
    }

    /**
     * 磁盘缓存大小，如 "1.25MB"
     */
    public String getCacheSize(Context context) {
        // The size is read on the calling thread and walks every file in the directory, so a large
        // cache takes time to measure.
        return getFormatSize(getFolderSize(Glide.getPhotoCacheDir(context)));
    }

    /**
     * 清除内存缓存与磁盘缓存
     */
    public void clearImageAllCache(Context context) {
        clearImageMemoryCache(context);
        clearImageDiskCache(context);
    }

    /**
     * 内存缓存只能在主线程清除
     */
    public void clearImageMemoryCache(Context context) {
        // Glide only allows clearMemory on the main thread, so a call from any other thread does
        // nothing, with no error.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
        }
    }

    /**
     * 磁盘缓存只能在后台线程清除，主线程调用时另起线程
     */
    public void clearImageDiskCache(final Context context) {
        // The thread holds the application context rather than an activity, so the activity is not
        // kept alive while the disk is cleared.
        final Context appContext = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Glide rejects clearDiskCache on the main thread, so that case runs it on a new
            // thread and returns at once.
            new Thread(() -> Glide.get(appContext).clearDiskCache()).start();
        } else {
            Glide.get(appContext).clearDiskCache();
        }
    }

    private long getFolderSize(File file) {
        // A missing directory counts as 0. listFiles returning null, as on a read error, also adds
        // nothing.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 格式化大小：B、KB、MB、GB、TB
     */
    private static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = 0;
        // Divides by 1024 until under 1024 or at TB: 1310720 bytes become 1280 KB and then 1.25,
        // giving 1.25MB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        if (unit == 0) {
            // Below 1024 bytes the value is shown in whole bytes with no decimals, for example
            // 512B.
            return (long) size + units[0];
        }
        // Rounds half up to exactly two decimals, so 1.5 KB shows as 1.50KB.
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
