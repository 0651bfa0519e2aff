/*
 * Manages on-disk text files for book chapters, kept under a root cache directory with a per-user
 * book subfolder. Paths are built from getPathData, then getPathDataTxt, which appends the user id
 * and creates that folder, then the static chapter path helpers. The getCur* methods create an
 * empty file when none exists, and the get*ChapterFile methods treat files of five bytes or less
 * as having no content. Size and count queries walk the same folders, and clearCache deletes the
 * app cache directory and, optionally, the whole root. The class is a lazily created singleton.
 */
package com.renmelio.common.fastread.doudou.common.business.manager;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.bdtracker.MainApplication;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.util.FileUtils;

import java.io.File;

public class CacheManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile CacheManager manager;
    /**
     * 文件保存路径
     */
    private String pathData;
    private String pathDataTxt;
    /**
     * 预加载下一章 开关
     */
    private boolean canCache = true;

    public static CacheManager getInstance() {
        if (manager == null) {
            synchronized (CacheManager.class) {
                if (manager == null) {
                    manager = new CacheManager();
                }
            }
        }
        return manager;

    }

    /**
     * 读取缓存文件:文件的路径由编码规则生成+章节id+文件后缀
     *
     * @return
     */
    public File getChapterFile(String bookId, int chapterIndex) {
        // getCurChapterFile creates a missing file, so a chapter that was never saved comes back
        // as an empty file; the length check below turns that into null.
        File chapterFile = getCurChapterFile(bookId, chapterIndex);
        // 首先判断是否存在这个文件
        if (chapterFile != null) {
            // Files of 5 bytes or less count as not cached; for example, a file just created above
            // has length 0 and yields null.
            if (chapterFile.length() > 5) {
                return chapterFile;
            } else {
                return null;
            }
        }
        return null;
    }


    public File getDownloadChapterFile(String bookId, int chapterIndex) {
        // Same rule as getChapterFile, applied to the _download variant of the path.
        File chapterFile = getCurDownloadChapterFile(bookId, chapterIndex);
        // 首先判断是否存在这个文件
        if (chapterFile != null) {
            if (chapterFile.length() > 5) {
                return chapterFile;
            } else {
                return null;
            }
        }
        return null;
    }

    public static String getChapterPath(String bookId, int chapterIndex) {
        // Example: with user id 42, bookId "b1" and index 3 this gives
        // <root>/cache/book/42/b1/3.txt; with no user id it gives <root>/cache/book/b1/3.txt.
        String chapterPath = getInstance().getPathDataTxt() + bookId + File.separator + chapterIndex + ".txt";
        return chapterPath;
    }

    public static String getDownloadChapterPath(String bookId, int chapterIndex) {
        // Same layout with a _download suffix, e.g. index 3 gives .../b1/3_download.txt, which
        // getBookDownloadNum matches by its download.txt ending.
        String chapterPath = getInstance().getPathDataTxt() + bookId + File.separator + chapterIndex + "_download" + ".txt";
        return chapterPath;
    }

    /**
     * 获取章节文件
     *
     * @param chapterIndex
     * @return
     */
    public static File getCurChapterFile(String bookId, int chapterIndex) {
        File chapterFile = new File(getChapterPath(bookId, chapterIndex));
        // Creating the file here means every lookup leaves a file behind, even if nothing is ever
        // written to it.
        if (!chapterFile.exists()) {
            FileUtils.createFile(chapterFile);
        }
        return chapterFile;
    }

    public static File getCurDownloadChapterFile(String bookId, int chapterIndex) {
        File chapterFile = new File(getDownloadChapterPath(bookId, chapterIndex));
        if (!chapterFile.exists()) {
            FileUtils.createFile(chapterFile);
        }
        return chapterFile;
    }

    /**
     * The flag only stores what callers set; nothing in this class reads it.
     */
    public void setCanCache(boolean canCache) {
        this.canCache = canCache;
    }

    public boolean isCanCache() {
        return canCache;
    }

    /**
     * 缓存获取到的章节内容
     *
     * @param content
     */
    public void saveChapterFile(String bookId, int chapterIndex, String content) {
        // Resolving through getCurChapterFile makes sure the file exists before its absolute path
        // is handed to writeFile.
        File chapterFile = getCurChapterFile(bookId, chapterIndex);
        String path = chapterFile.getAbsolutePath();
        FileUtils.writeFile(path, content, false);
    }


    public void saveDownloadChapterFile(String bookId, int chapterIndex, String content) {
        // Writes to the _download path, so this content stays separate from the plain .txt file
        // for the same index.
        File chapterFile = getCurDownloadChapterFile(bookId, chapterIndex);
        String path = chapterFile.getAbsolutePath();
        FileUtils.writeFile(path, content, false);
    }

    /**
     * 获取所有缓存大小
     *
     * @return
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public synchronized String getCacheSize() {
        // Starts with the internal cache dir and adds the external cache dir only when the SD card
        // is available; an exception keeps whatever was summed before it.
        long folderSize = 0;
        try {
            folderSize = FileUtils.getFolderSize(MainApplication.getAppContext()
                    .getCacheDir());
            if (FileUtils.isSdCardAvailable()) {
                folderSize += FileUtils.getFolderSize(MainApplication.getAppContext()
                        .getExternalCacheDir());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The byte total becomes a display string, so after an early error this may format 0 or a
        // partial sum.
        return FileUtils.getFormatSize(folderSize);
    }

    /**
     * 获取bookid下下载的文件大小
     *
     * @return
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public synchronized long getBookDownloadSize(String bookId) {
        long folderSize = 0;
        try {
            // The book folder sits directly under the per-user text path, so the result covers
            // only the current user.
            File bookDir = new File(getPathDataTxt() + bookId);
            folderSize += FileUtils.getDownloadSize(bookDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return folderSize;
    }

    /**
     * 获取bookid下自动缓存的文件数目
     *
     * @return
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public synchronized int getBookDownloadNum(String bookId) {
        int count = 0;
        try {
            File bookDir = new File(getPathDataTxt() + bookId);
            bookDir.listFiles();
            File[] fileList = bookDir.listFiles();
            // listFiles returns null when the folder is missing or unreadable, which gives a count
            // of 0.
            if (fileList == null) {
                return count;
            }
            for (File file : fileList) {
                // Only files over 5 bytes whose path ends in download.txt are counted, so empty
                // placeholders and plain chapter files are skipped.
                if (file.length() > 5) {
                    if (file.getPath().endsWith("download.txt")) {
                        count++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 清理缓存
     */
    public synchronized void clearCache(boolean clearBook, boolean clearCacheDir) {
        try {
            // The internal cache directory is always cleared. pathData is cleared only when clearBook
            // is set and the SD card is available. An exception stops the remaining deletions silently.
            FileUtils.deleteFolderFile(MainApplication.getAppContext().getCacheDir().getPath(), true);
            if (clearBook && FileUtils.isSdCardAvailable()) {
                // pathData is the root from getPathData, so deleting it removes the book folders
                // of every user, not just the current one.
                String pathData = getInstance().getPathData();
                FileUtils.deleteFolderFile(pathData, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取文件目录
     *
     * @return
     */
    public String getPathData() {
        // Built once on first use; later calls return the stored path.
        if (TextUtils.isEmpty(pathData)) {
            pathData = FileUtils.createRootPath(MainApplication.getAppContext()) + "/cache";
        }
        return pathData;
    }

    public String getPathDataTxt() {
        // With no user id, books live directly under /book/; otherwise each user gets a subfolder,
        // e.g. id 42 gives /book/42/.
        String userId = "";
        if (!TextUtils.isEmpty(UserUtils.getUserId())) {
            userId = UserUtils.getUserId() + "/";
        }

        File file = new File(getPathData() + "/book/" + userId);
        // The user folder is created on every lookup if it is missing, though the bookId folder
        // beneath it is not created here.
        if (!file.exists()) {
            file.mkdirs();
        }
        return getPathData() + "/book/" + userId;
    }
}
