/*
 * Page loader that reads chapter text from CacheManager's chapter files and asks the page-change
 * listener for chapters that are not cached. Each prev, current and next parse override first runs
 * the base parse and then acts on the page status it leaves behind. Status 1 requests the current
 * chapter. Status 2 after a next parse requests up to two following chapters, keeping only those
 * with no cached file.
 */
package com.renmelio.books.fastread.doudou.module.reader.page;

import com.renmelio.common.fastread.doudou.common.business.manager.CacheManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import sjj.alog.Log;

public final class NetPageLoader extends PageLoader {
    private static final String TAG = "PageFactory";

    public NetPageLoader(PageView pageView, String bookId) {
        super(pageView, bookId);
    }

    @Override
    protected BufferedReader getChapterReader(TxtChapter chapter) throws Exception {
        // Returns null when the cached file is missing, so callers must handle a null reader; the
        // caller owns closing the returned reader.
        File chapterFile = CacheManager.getInstance().getChapterFile(chapter.bookId, chapter.chapterIndex);
        if(!chapterFile.exists()){
            return null;
        }
        FileReader fileReader = new FileReader(chapterFile);
        BufferedReader reader = new BufferedReader(fileReader);
        return reader;
    }

    @Override
    protected boolean hasChapterData(String bookId, int chapterIndex) {
        // A chapter counts as cached whenever CacheManager returns a non-null file for it.
        return CacheManager.getInstance().getChapterFile(bookId, chapterIndex) != null;
    }

    @Override
    public boolean parsePrevChapter$module_book_release(boolean fromUserFlipPage) {
        // The base parse runs first so the page status checked below reflects its outcome; its
        // result is returned unchanged.
        boolean result = super.parsePrevChapter$module_book_release(fromUserFlipPage);
        if (getPageStatus() == 2) {
            loadPrevChapter();
        } else if (getPageStatus() == 1) {
            loadCurrentChapter();
        }
        return result;
    }

    @Override
    public boolean parseCurChapter$module_book_release(boolean fromUserFlipPage) {
        boolean result = super.parseCurChapter$module_book_release(fromUserFlipPage);
        Log.d("是否需要加载当前章节 loading: "+(getPageStatus()== 1));
        if (getPageStatus()==1) {
            loadCurrentChapter();
        }
        return result;
    }


    @Override
    public boolean parseNextChapter$module_book_release(boolean fromUserFlipPage) {
        boolean result = super.parseNextChapter$module_book_release(fromUserFlipPage);
        if (getPageStatus() == 2) {
            loadNextChapter();
        } else if (getPageStatus() == 1) {
            loadCurrentChapter();
        }
        return result;
    }


    private void loadPrevChapter() {
        if (getOnPageChangeListener() != null) {
            int end = getChapterPos() - 2;
        }
    }

    private void loadCurrentChapter() {
        if (getOnPageChangeListener() != null) {
            // Positions above the chapter count are skipped, but a position equal to the count is
            // still requested.
            if(getChapterPos() > getMChapterCount()){
                Log.d("当前章节超过章节总数 chapterPos:"+getChapterPos()+" mChapterCount:"+getMChapterCount());
                return;
            }
            getOnPageChangeListener().requestChapter(getChapterPos());
        }
    }

    private void loadNextChapter() {
        if (getOnPageChangeListener() != null) {
            // E.g. pos 5, count 10 gives chapters 6 to 7; pos 9 clamps end to 10; pos 10 gives
            // start 11 and returns without a request.
            int start = getChapterPos() + 1;
            int end = start + 1;
            if (start > getMChapterCount()) {
                return;
            }
            end = end > getMChapterCount() ? getMChapterCount() : end;
            requestChapters(start,end);
        }
    }

    private void requestChapters(int start, int end) {
        if (start <= 0) {
            start = 1;
        }
        // From loadNextChapter, end is already at most the count, so this branch only matters for
        // other callers.
        if (end > getMChapterCount() && getMChapterCount() != 0 && end >= start) {
            end = getMChapterCount() - 1;
        }
        List<TxtChapter> chapters = new ArrayList<>();
        // A chapter is queued only if it exists and has no cached data; recycle is called on each
        // non-null chapter fetched.
        for (int i = start; i <= end; i++) {
            TxtChapter chapter = getTxtChapter(i);
            if (!hasChapterData(getMBookId(), i) && chapter != null) {
                chapters.add(chapter);
            }
            if (chapter!=null){
                chapter.recycle();
            }
        }
        // The listener is called only when at least one chapter is missing; its non-null check
        // happened in loadNextChapter.
        if (!chapters.isEmpty()) {
            getOnPageChangeListener().requestChapters(chapters);
        }
    }

    @Override
    public void refreshChapterList() {

    }

    public static final class Companion {

        private Companion() {
        }

    }

    public static final NetPageLoader.Companion Companion = new NetPageLoader.Companion();
}
