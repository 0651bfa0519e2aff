/*
 * Picks the app's cache folders, creates and writes files, measures folder and download sizes,
 * deletes folder contents recursively and formats a byte count for display. Errors while creating
 * or writing files are printed and swallowed, so callers get no sign of failure.
 */
package com.renmelio.common.fastread.doudou.common.util;

import android.content.Context;
import android.os.Environment;

import com.bytedance.bdtracker.MainApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;

/**
 * Files and folders of the app's caches.
 */
public class FileUtils {

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The app's root folder: the external cache folder when there is one, else the internal one.
     */
    public static String createRootPath(Context context) {
        // getExternalCacheDir may still return null, so the internal cache folder is the fallback
        // in that case too.
        File dir = isSdCardAvailable() ? context.getExternalCacheDir() : null;
        if (dir == null) dir = context.getCacheDir();
        return dir.getPath();
    }

    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }

    /**
     * Where a downloaded hot-fix patch is written.
     */
    public static File getPatchFile() {
        File dir = new File(createRootPath(MainApplication.getAppContext()), "patch");
        dir.mkdirs();
        return new File(dir, "patch.apk");
    }

    public static void createFile(File file) {
        try {
            File parent = file.getParentFile();
            if (parent != null) parent.mkdirs();
            // Returns false and keeps the file when it already exists; its contents are not
            // cleared.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void writeFile(String path, String content, boolean append) {
        try (FileWriter writer = new FileWriter(path, append)) {
            writer.write(content == null ? "" : content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static long getFolderSize(File file) {
        // Recurses into subfolders and sums file lengths. A null or missing file counts as 0, and
        // a folder whose listing is null adds nothing.
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += getFolderSize(child);
        }
        return size;
    }

    /**
     * The size of the chapters downloaded into a book's folder (files named N_download.txt).
     */
    public static long getDownloadSize(File bookDir) {
        long size = 0;
        File[] files = bookDir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Only files directly in the folder count, not subfolders; for example,
                // 3_download.txt counts and 3.txt does not.
                if (f.isFile() && f.getName().endsWith("_download.txt")) size += f.length();
            }
        }
        return size;
    }

    /**
     * Deletes what a folder holds; deleteThisPath also deletes the folder itself.
     */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        if (path == null) return;
        File file = new File(path);
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) deleteFolderFile(child.getAbsolutePath(), true);
            }
        }
        // Children are always deleted with their own folders, depth first, so each folder is
        // already empty when delete reaches it. A plain file path is deleted whatever the flag
        // says.
        if (deleteThisPath || !file.isDirectory()) file.delete();
    }

    /**
     * 1536 bytes gives "1.50KB"; under 1 KB gives "0K".
     */
    public static String getFormatSize(double size) {
        double kb = size / 1024;
        if (kb < 1) return "0K";
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = kb;
        int unit = 0;
        // Divides by 1024 per step, up to TB: 1,572,864 bytes is 1536 KB and becomes 1.50MB.
        // Values past 1024 TB stay in TB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
