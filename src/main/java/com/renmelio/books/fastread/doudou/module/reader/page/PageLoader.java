/*
 * Turns one book's chapters into pages and tracks the page on screen. A chapter is read from the
 * subclass's reader and trimmed into indented paragraphs. Once the display size is known, it is
 * split into TxtPage objects plus the text offset each page starts at. Those offsets let a
 * text-size or screen change, or a bookmark counted at another size, land on the page holding the
 * same text. next and prev move within a chapter or open a neighbour, keeping what they left so
 * pageCancel can restore it until the next turn or jump commits it. Each change ends with a
 * PageView redraw and listener reports.
 */
package com.renmelio.books.fastread.doudou.module.reader.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;

import com.renmelio.books.fastread.doudou.module.book.bean.CpEntity;
import com.renmelio.books.fastread.doudou.module.reader.bean.BookRecordBean;
import com.renmelio.books.fastread.doudou.module.reader.utils.ReaderTipUtilsKt;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.common.util.DiskLruCacheUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;

import java.io.BufferedReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.functions.Function1;
import sjj.alog.Log;

/**
 * Splits the chapters of one book into pages and keeps the reading position. Chapter orders start
 * at 1. The page status tells what the current chapter shows: 1 loading, 2 its pages, 3 a load
 * error, 4 an empty chapter, 8 the book is offline.
 */
public abstract class PageLoader {
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_FINISH = 2;
    public static final int STATUS_ERROR = 3;
    public static final int STATUS_EMPTY = 4;
    public static final int STATUS_OFFLINE = 8;
    private static final String CP_INFO_KEY = "cp_info";

    private final PageView mPageView;
    private final Context mContext;
    private String mBookId;
    private String mBookTitle;
    private CpEntity mCpEntity;
    private final DisPlayParams mDisPlayParams;
    private final TextPaint mTipPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mTitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private PageStyle mPageStyle;
    private PageMode mPageMode;
    private int mTextSize;
    private int mChapterCount;
    private int mCurChapterPos;
    /**
     * Last chapter reported through onChapterChange; openChapter reports only when the position
     * differs from it.
     */
    private int mLastNotifiedChapter;
    private int mStatus = STATUS_LOADING;
    /**
     * Battery percentage, used by drawBackground as the fill fraction of the battery icon.
     */
    private int mBatteryLevel = 100;
    private OnPageChangeListener mPageChangeListener;

    private TxtChapter mCurChapter;
    /**
     * Null whenever no page can be shown, for example while loading or on an error; drawPage then
     * binds null and the status text is drawn.
     */
    private TxtPage mCurPage;
    // What a turn left behind, so that pageCancel can restore it.
    private boolean mCanCancel;
    private TxtPage mCancelPage;
    private TxtChapter mCancelChapter;
    /**
     * 0 means the last turn stayed inside one chapter, so pageCancel restores only the page.
     */
    private int mCancelChapterPos;
    private int mCancelStatus;

    // Where a chapter opens: the saved record once, or its end after turning back into it.
    private BookRecordBean mBookRecord;
    /**
     * Text size at which the record's page number was counted; when it differs from mTextSize,
     * selectPage maps the page through mapPagePos.
     */
    private int mRecordTextSize;
    /**
     * Set once a chapter has opened, so the saved record is applied only to the first chapter
     * opened.
     */
    private boolean isChapterOpen;
    /**
     * Chapter to open at its last page, set when prev entered a chapter that could not be paged
     * yet; 0 means none.
     */
    private int mOpenAtEndChapter;
    /**
     * Set when a chapter loaded before the display size was known; prepareDisplay then picks its
     * page, using mPendingToFirstPage.
     */
    private boolean mSelectPending;
    private boolean mPendingToFirstPage;
    /**
     * Set by closeBook; next and prev then refuse to turn.
     */
    private boolean isClose;

    public PageLoader(PageView pageView, String bookId) {
        mPageView = pageView;
        mContext = pageView.getContext();
        mDisPlayParams = new DisPlayParams(mContext);
        mPageMode = SettingManager.getInstance().getPageMode();
        mPageStyle = SettingManager.getInstance().getPageStyle();
        mTextSize = SettingManager.getInstance().getReadFontSize();
        mTipPaint.setTextSize(DisplayUtils.dpToPx(12, mContext));
        mTitlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        // The paints take their sizes and colours from the style and text size read just above, so
        // this call must follow those reads.
        updatePaints();
        // resetBookId reads the saved record and refreshes the chapter list, so it runs last,
        // after the paints and display params exist.
        resetBookId(bookId);
    }

    /**
     * Returning null makes loadChapter treat the chapter as still loading; any exception becomes
     * STATUS_ERROR. loadChapter closes the reader it gets.
     */
    protected abstract BufferedReader getChapterReader(TxtChapter chapter) throws Exception;

    /**
     * false makes loadChapter return STATUS_LOADING without asking for a reader.
     */
    protected abstract boolean hasChapterData(String bookId, int chapterIndex);

    public abstract void refreshChapterList();

    /* ----------------------------- book and settings ----------------------------- */

    public void resetBookId(String bookId) {
        mBookId = bookId;
        mBookTitle = null;
        mCpEntity = DiskLruCacheUtils.get(bookId + CP_INFO_KEY, CpEntity.class);
        mChapterCount = SettingManager.getInstance().getChapterCount(bookId);
        // Commits first, so a chapter kept for pageCancel is freed before the current one is
        // recycled.
        commitTurn();
        if (mCurChapter != null) {
            mCurChapter.recycle();
            mCurChapter = null;
        }
        mCurPage = null;
        mStatus = STATUS_LOADING;
        // No chapter order is 0, so the first chapter opened afterwards differs and is reported.
        mLastNotifiedChapter = 0;
        mOpenAtEndChapter = 0;
        mSelectPending = false;
        // Reloads the saved record for the new book; mBookRecord must be set before its chapter is
        // read on the next line.
        setChapterOpen(false);
        mCurChapterPos = mBookRecord.chapter;
        refreshChapterList();
    }

    /**
     * With false, the next chapter opened at the saved chapter goes back to the saved page.
     */
    public void setChapterOpen(boolean chapterOpen) {
        isChapterOpen = chapterOpen;
        if (!chapterOpen) {
            mBookRecord = SettingManager.getInstance().getCurReadProgress(mBookId);
            // A stored record's page number is taken as counted at the current text size.
            mRecordTextSize = mTextSize;
        }
    }

    public void setBookTitle(String bookTitle) {
        mBookTitle = bookTitle;
    }

    /**
     * The copyright details shown on a head page before the first chapter. They are kept with the
     * book, so the head page, and the page numbers after it, are the same when chapter 1 opens from
     * its cached file.
     */
    public void setHeadpageInfo(CpEntity cpEntity) {
        mCpEntity = cpEntity;
        DiskLruCacheUtils.put(mBookId + CP_INFO_KEY, cpEntity);
    }

    public void setChapterCount(int chapterCount) {
        mChapterCount = chapterCount;
    }

    public int getChapterCount() {
        return mChapterCount;
    }

    public int getMChapterCount() {
        return mChapterCount;
    }

    public String getMBookId() {
        return mBookId;
    }

    public PageStyle getMPageStyle() {
        return mPageStyle;
    }

    public TextPaint getMTipPaint() {
        return mTipPaint;
    }

    public DisPlayParams getDisPlayParams() {
        return mDisPlayParams;
    }

    public OnPageChangeListener getOnPageChangeListener() {
        return mPageChangeListener;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    public int getPageStatus() {
        return mStatus;
    }

    public int getChapterPos() {
        return mCurChapterPos;
    }

    public void setCurChapterPos(int chapterPos) {
        mCurChapterPos = chapterPos;
    }

    public int getPagePos() {
        return mCurPage == null ? 0 : mCurPage.getPosition();
    }

    public int getTextPageCount() {
        return mCurChapter == null || mCurChapter.pages == null ? 0 : mCurChapter.pages.size();
    }

    public String getCurChapterTitle() {
        return mCurChapter == null || mCurChapter.title == null ? "" : mCurChapter.title;
    }

    /**
     * The first line of the text on the current page.
     */
    public String getHeadLine() {
        if (mCurPage == null || mCurPage.getTextList().isEmpty()) {
            return "";
        }
        List<CharSequence> texts = mCurPage.getTextList();
        // Takes the last text entry, which on the first page is the body after the title, and
        // keeps only the part up to its first line break.
        String text = texts.get(texts.size() - 1).toString().trim();
        int end = text.indexOf('\n');
        return end < 0 ? text : text.substring(0, end);
    }

    /**
     * A chapter in 1..count, or null outside it. Its pages are not loaded.
     */
    public TxtChapter getTxtChapter(int chapterIndex) {
        // A count of 0 sets no upper bound: with count 0, chapter 5 is returned, while with count
        // 3 it gives null.
        if (chapterIndex < 1 || (mChapterCount > 0 && chapterIndex > mChapterCount)) {
            return null;
        }
        return new TxtChapter(mBookId, chapterIndex);
    }

    public void setPageStyle(PageStyle pageStyle) {
        mPageStyle = pageStyle;
        updatePaints();
        mPageView.drawCurPage(false);
    }

    public void setPageMode(PageMode pageMode) {
        mPageMode = pageMode;
        SettingManager.getInstance().setPageMode(pageMode);
        mDisPlayParams.setPageMode(pageMode);
        mPageView.setPageMode(pageMode);
        mPageView.drawCurPage(false);
    }

    /**
     * Sets the text size in px and keeps the text that starts the current page on screen.
     */
    public void setTextSize(int textSize) {
        // The offset must be read before paginate replaces pageStarts.
        int offset = startOf(mCurChapter, mCurPage);
        mTextSize = textSize;
        SettingManager.getInstance().saveFontSize(textSize);
        updatePaints();
        if (isPrepared() && mCurChapter != null && mCurChapter.content != null) {
            // Commits first, so a chapter kept for pageCancel is freed and no cancel can restore
            // pages from the old paging.
            commitTurn();
            mCurChapter.recycle();
            paginate(mCurChapter, mTextSize);
            // Example: a page that started at offset 2400 at the old size maps to the new page
            // with the last start at or before 2400.
            mCurPage = mCurChapter.pages.get(pageForOffset(mCurChapter, offset));
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageCountChange(mCurChapter.pages.size(), true);
            }
        }
        mPageView.drawCurPage(false);
    }

    public void updateBattery(int level) {
        mBatteryLevel = level;
        // While a turn animates, only the value is stored; drawBackground reads it on the next
        // draw.
        if (!mPageView.isRunning()) {
            mPageView.drawCurPage(true);
        }
    }

    public void updateTime() {
        if (!mPageView.isRunning()) {
            mPageView.drawCurPage(true);
        }
    }

    public void saveRecord() {
        // Only a shown page of a loaded chapter is saved; loading, error and status screens leave
        // the earlier record in place.
        if (mStatus != STATUS_FINISH || mCurPage == null) {
            return;
        }
        BookRecordBean record = new BookRecordBean();
        record.setBookId(mBookId);
        record.setChapter(mCurChapterPos);
        record.setPagePos(mCurPage.getPosition());
        SettingManager.getInstance().saveReadProgress(record);
    }

    public void closeBook() {
        // Set first, so a turn that arrives during teardown is refused.
        isClose = true;
        commitTurn();
        if (mCurChapter != null) {
            mCurChapter.recycle();
            mCurChapter = null;
        }
        mCurPage = null;
        mPageChangeListener = null;
        TxtPage.Companion.release();
        Texts.Companion.release();
    }

    /* ----------------------------- status of the current chapter ----------------------------- */

    public void chapterError() {
        showStatus(STATUS_ERROR);
    }

    public void chapterEmpty() {
        showStatus(STATUS_EMPTY);
    }

    public void bookOffline() {
        showStatus(STATUS_OFFLINE);
    }

    /**
     * The current chapter is paid and the balance is short: one tip page stands for its text, so
     * the chapter is shown (and its lock checked) like any other.
     */
    public void chapterVip() {
        commitTurn();
        if (mCurChapter != null) {
            mCurChapter.recycle();
        }
        mCurChapter = new TxtChapter(mBookId, mCurChapterPos);
        mCurChapter.title = SettingManager.getInstance().getCurBookChapterTitle(mBookId, mCurChapterPos);
        mCurPage = newPage(mCurChapter, 0, TxtPage.CONTENT_TYPE_VIP_TIP);
        mCurChapter.pages = new ArrayList<>(Collections.singletonList(mCurPage));
        // A single start offset of 0 keeps pageStarts as long as pages, which startOf and
        // pageForOffset index together.
        mCurChapter.pageStarts = new int[1];
        mStatus = STATUS_FINISH;
        mPageView.drawCurPage(false);
        notifyPageChange();
    }

    private void showStatus(int status) {
        mStatus = status;
        // With no page, drawPage binds null and drawBackground draws the text for this status.
        mCurPage = null;
        mPageView.drawCurPage(false);
    }

    /* ----------------------------- opening chapters ----------------------------- */

    /**
     * Opens a chapter: at its first page when toFirstPage is set, else at the saved or marked
     * page if it belongs to this chapter, else at its start.
     */
    public void skipToChapter(int chapterIndex, boolean toFirstPage) {
        // Commits before recycling, so the chapter kept for cancelling is freed and pageCancel is
        // disabled.
        commitTurn();
        if (mCurChapter != null) {
            mCurChapter.recycle();
        }
        mCurChapterPos = chapterIndex;
        mCurPage = null;
        // Loads the chapter and sets mStatus; that status decides whether a page can be chosen
        // now.
        parseCurChapter$module_book_release(false);
        mSelectPending = false;
        if (mStatus == STATUS_FINISH) {
            // Pages exist only once the display size is known; before that, the choice waits for
            // prepareDisplay.
            if (isPrepared()) {
                mCurPage = mCurChapter.pages.get(selectPage(toFirstPage));
            } else {
                mSelectPending = true;
                mPendingToFirstPage = toFirstPage;
            }
        }
        mPageView.drawCurPage(false);
        notifyPageChange();
    }

    /**
     * Opens a bookmark: its page was counted at the given text size.
     */
    public void skipToMark(int chapterIndex, int pagePos, int textSize, boolean toFirstPage) {
        // This record replaces the saved one, and clearing isChapterOpen lets selectPage apply it
        // with the mark's own text size.
        mBookRecord = new BookRecordBean();
        mBookRecord.setBookId(mBookId);
        mBookRecord.setChapter(chapterIndex);
        mBookRecord.setPagePos(pagePos);
        mRecordTextSize = textSize;
        isChapterOpen = false;
        skipToChapter(chapterIndex, toFirstPage);
    }

    public void skipToNextPage(boolean fromUserFlip) {
        mPageView.autoNextPage(fromUserFlip);
    }

    public void skipToPrePage(boolean fromUserFlip) {
        mPageView.autoPrevPage(fromUserFlip);
    }

    public boolean parseCurChapter$module_book_release(boolean fromUserFlipPage) {
        return openChapter();
    }

    public boolean parseNextChapter$module_book_release(boolean fromUserFlipPage) {
        // The position moves first; openChapter loads whatever chapter it now points at, and the
        // position stays moved even if the load fails.
        mCurChapterPos++;
        return openChapter();
    }

    public boolean parsePrevChapter$module_book_release(boolean fromUserFlipPage) {
        mCurChapterPos--;
        return openChapter();
    }

    /**
     * Loads the chapter at mCurChapterPos and tells the listener about a new chapter.
     */
    private boolean openChapter() {
        // The chapter object is replaced here. skipToChapter recycles the old one beforehand; next
        // and prev keep it for pageCancel.
        mCurChapter = new TxtChapter(mBookId, mCurChapterPos);
        mStatus = loadChapter(mCurChapter);
        if (mPageChangeListener != null) {
            if (mLastNotifiedChapter != mCurChapterPos) {
                mLastNotifiedChapter = mCurChapterPos;
                mPageChangeListener.onChapterChange(mCurChapterPos);
            }
            // The page count is reported only when pagination ran, that is, when the display size
            // was known.
            if (mStatus == STATUS_FINISH && mCurChapter.pages != null) {
                mPageChangeListener.onPageCountChange(mCurChapter.pages.size(), true);
            }
        }
        return mStatus == STATUS_FINISH;
    }

    private int loadChapter(TxtChapter chapter) {
        chapter.title = SettingManager.getInstance().getCurBookChapterTitle(mBookId, chapter.chapterIndex);
        // Missing data yields STATUS_LOADING rather than an error.
        if (!hasChapterData(chapter.bookId, chapter.chapterIndex)) {
            return STATUS_LOADING;
        }
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try {
            reader = getChapterReader(chapter);
            if (reader == null) {
                return STATUS_LOADING;
            }
            // Each paragraph on a line of its own, indented by two ideographic spaces.
            String line;
            while ((line = reader.readLine()) != null) {
                // Strips leading and trailing whitespace, including U+3000, so the two ideographic
                // spaces added below are the only indent; blank lines are then dropped.
                line = line.replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");
                if (!line.isEmpty()) {
                    builder.append(builder.length() == 0 ? "" : "\n").append("\u3000\u3000").append(line);
                }
            }
        } catch (Exception e) {
            Log.w("读取章节失败 " + chapter.chapterIndex, e);
            return STATUS_ERROR;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        // A text made only of blank lines counts as empty.
        if (builder.length() == 0) {
            return STATUS_EMPTY;
        }
        chapter.content = builder.toString();
        // Without a display size the text is kept unpaged; prepareDisplay paginates it later.
        if (isPrepared()) {
            paginate(chapter, mTextSize);
        }
        return STATUS_FINISH;
    }

    private int selectPage(boolean toFirstPage) {
        int last = mCurChapter.pages.size() - 1;
        int pos = 0;
        // The first rule that holds wins. toFirstPage gives page 0; a chapter entered backwards
        // gives its end. The saved record applies on the first open of its own chapter; otherwise
        // page 0.
        if (!toFirstPage && mOpenAtEndChapter == mCurChapterPos) {
            pos = last;
        } else if (!toFirstPage && !isChapterOpen && mBookRecord.chapter == mCurChapterPos) {
            pos = mRecordTextSize == mTextSize ? mBookRecord.pagePos : mapPagePos(mBookRecord.pagePos, mRecordTextSize);
        }
        // Both marks are used up, so later opens of this chapter ignore the record and the end
        // mark.
        mOpenAtEndChapter = 0;
        isChapterOpen = true;
        // Clamping covers a record from a longer paging: pagePos 12 in a 9-page chapter opens page
        // 8.
        return Math.max(0, Math.min(pos, last));
    }

    /**
     * The page, at the current text size, holding the text that starts page pagePos at another
     * text size.
     */
    private int mapPagePos(int pagePos, int textSize) {
        // A throwaway copy of the chapter is paged at the record's text size to find where that
        // page started, then recycled.
        TxtChapter other = new TxtChapter(mBookId, mCurChapterPos);
        other.title = mCurChapter.title;
        other.content = mCurChapter.content;
        paginate(other, textSize);
        // The index is clamped, so a page number past the end of the other paging uses its last
        // page.
        int offset = other.pageStarts[Math.max(0, Math.min(pagePos, other.pageStarts.length - 1))];
        other.recycle();
        return pageForOffset(mCurChapter, offset);
    }

    /* ----------------------------- display ----------------------------- */

    private boolean isPrepared() {
        return mDisPlayParams.getDisplayWidth() > 0 && mDisPlayParams.getDisplayHeight() > 0;
    }

    public void prepareDisplay(int width, int height) {
        // The start offset and head-page state are read before the new size changes the paging.
        int offset = startOf(mCurChapter, mCurPage);
        boolean onHeadPage = mCurPage != null && mCurPage.getContentType() == TxtPage.CONTENT_TYPE_TITLE;
        mDisPlayParams.setDisplayWidth(width);
        mDisPlayParams.setDisplayHeight(height);
        mPageView.setPageMode(mPageMode);
        if (mStatus == STATUS_FINISH && mCurChapter != null && mCurChapter.content != null) {
            commitTurn();
            mCurChapter.recycle();
            paginate(mCurChapter, mTextSize);
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageCountChange(mCurChapter.pages.size(), true);
            }
            if (mSelectPending) {
                mSelectPending = false;
                mCurPage = mCurChapter.pages.get(selectPage(mPendingToFirstPage));
                notifyPageChange();
            } else {
                // The head page starts at offset 0, but pageForOffset skips it, so it is kept by
                // position instead.
                mCurPage = mCurChapter.pages.get(onHeadPage ? 0 : pageForOffset(mCurChapter, offset));
            }
        }
        mPageView.drawCurPage(false);
    }

    /**
     * Shows the current page, or the chapter's status, on the given page view. An update only
     * redraws the tips of a page that is already shown.
     */
    public void drawPage(TextPageView page, boolean isUpdate) {
        TxtPage txtPage = mStatus == STATUS_FINISH ? mCurPage : null;
        // When the same page object is already bound, it is only repainted instead of bound again.
        if (isUpdate && txtPage != null && page.getTxtPage() == txtPage) {
            page.invalidate();
        } else {
            page.bind(this, txtPage);
        }
    }

    private void updatePaints() {
        mTipPaint.setColor(mPageStyle.tipTextColor);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(mPageStyle.chapterContentColor);
        // Titles are 1.25 times the body size; paginate uses the same factor.
        mTitlePaint.setTextSize(mTextSize * 1.25f);
        mTitlePaint.setColor(mPageStyle.chapterTitleColor);
    }

    /**
     * Draws the page background, the chapter title and book title above the text, the time,
     * battery and page number below it, and the status text of a chapter without pages.
     */
    void drawBackground(Canvas canvas, TxtPage page, int width, int height) {
        Drawable bg = mPageStyle.bg;
        bg.setBounds(0, 0, width, height);
        bg.draw(canvas);
        // A head page gets only the background.
        if (page != null && page.getContentType() == TxtPage.CONTENT_TYPE_TITLE) {
            return;
        }
        String chapterTitle = page != null ? page.getTitle() : getCurChapterTitle();
        String shownTitle = ReaderTipUtilsKt.checkChapterTitleLength(chapterTitle, mDisPlayParams, mTipPaint);
        Float[] location = ReaderTipUtilsKt.getChapterTitleLocation(shownTitle, this);
        float topY = mDisPlayParams.getTopTipTopEdge(mTipPaint);
        float left = mDisPlayParams.getTopTipMargin().left;
        if (location != null) {
            canvas.drawText(shownTitle, location[0], location[1], mTipPaint);
        }
        if (!TextUtils.isEmpty(mBookTitle)) {
            // The book title gets the space left of the chapter title, less one text height as a
            // gap, or up to the page width when the chapter title has no location.
            float room = (location != null ? location[0] : width) - left - mTipPaint.getTextSize();
            CharSequence bookTitle = TextUtils.ellipsize(mBookTitle, mTipPaint, Math.max(0, room), TextUtils.TruncateAt.END);
            canvas.drawText(bookTitle, 0, bookTitle.length(), left, topY, mTipPaint);
        }

        float bottomY = mDisPlayParams.getBottomTipTop(mTipPaint);
        float x = mDisPlayParams.getContentLeftEdge();
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        canvas.drawText(time, x, bottomY, mTipPaint);
        // The battery sits half a text height after the time. It is 0.7 text heights tall and
        // twice that wide, with a 3 px tip on its right.
        float batteryLeft = x + mTipPaint.measureText(time) + mTipPaint.getTextSize() / 2;
        float batteryHeight = mTipPaint.getTextSize() * 0.7f;
        float batteryWidth = batteryHeight * 2;
        float batteryTop = bottomY - batteryHeight;
        // The paint's style and colour are saved and put back afterwards, since the same tip paint
        // draws all the tip texts.
        Paint.Style style = mTipPaint.getStyle();
        mTipPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(batteryLeft, batteryTop, batteryLeft + batteryWidth, bottomY, mTipPaint);
        mTipPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(batteryLeft + batteryWidth, batteryTop + batteryHeight / 3, batteryLeft + batteryWidth + 3, bottomY - batteryHeight / 3, mTipPaint);
        int tipColor = mTipPaint.getColor();
        mTipPaint.setColor(mPageStyle.batteryFillColor);
        // The fill is the inner width times the level: at level 50 with a 28 px wide body, the
        // inner width is 24 and the fill covers 12 px.
        canvas.drawRect(batteryLeft + 2, batteryTop + 2, batteryLeft + 2 + (batteryWidth - 4) * mBatteryLevel / 100f, bottomY - 2, mTipPaint);
        mTipPaint.setColor(tipColor);
        mTipPaint.setStyle(style);
        if (page != null && mCurChapter != null && mCurChapter.pages != null) {
            // The page number is 1-based and counts every page of the chapter, the head page
            // included.
            String progress = (page.getPosition() + 1) + "/" + mCurChapter.pages.size();
            canvas.drawText(progress, mDisPlayParams.getContentRightEdge() - mTipPaint.measureText(progress), bottomY, mTipPaint);
        }

        if (page != null && page.getContentType() == TxtPage.CONTENT_TYPE_VIP_TIP) {
            String tip = "本章为付费章节，余额不足";
            canvas.drawText(tip, (width - mTextPaint.measureText(tip)) / 2, height / 2f, mTextPaint);
        }
        if (page == null) {
            // Any status without its own text, such as loading, shows the loading text.
            String status = mStatus == STATUS_ERROR ? "加载失败" : mStatus == STATUS_EMPTY ? "章节内容为空"
                    : mStatus == STATUS_OFFLINE ? "书籍已下线" : "正在拼命加载中...";
            canvas.drawText(status, (width - mTextPaint.measureText(status)) / 2, height / 2f, mTextPaint);
        }
    }

    CpEntity getCpEntity() {
        return mCpEntity;
    }

    /* ----------------------------- pagination ----------------------------- */

    private StaticLayout layout(CharSequence text, TextPaint paint) {
        // Built without font padding, so line heights come from the font metrics and the spacing
        // settings alone.
        return new StaticLayout(text, paint, mDisPlayParams.getContentWidth(), Layout.Alignment.ALIGN_NORMAL,
                mDisPlayParams.getSpacingmult(), mDisPlayParams.getSpacingadd(), false);
    }

    /**
     * Splits the chapter's text into pages at line ends, so every character is on exactly one
     * page. The first text page starts with the chapter title; chapter 1 of a book with copyright
     * details gets a head page before it. pageStarts holds the text offset each page starts at.
     */
    void paginate(TxtChapter chapter, int textSize) {
        // Copies of the shared paints take the requested size, so mapPagePos can page at another
        // size without changing the paints used on screen.
        TextPaint textPaint = new TextPaint(mTextPaint);
        textPaint.setTextSize(textSize);
        TextPaint titlePaint = new TextPaint(mTitlePaint);
        titlePaint.setTextSize(textSize * 1.25f);
        String body = chapter.content;
        List<TxtPage> pages = new ArrayList<>();
        List<Integer> starts = new ArrayList<>();
        // The head page carries no text and records offset 0, which keeps pageStarts indexed like
        // pages.
        if (chapter.chapterIndex == 1 && mCpEntity != null) {
            pages.add(newPage(chapter, pages.size(), TxtPage.CONTENT_TYPE_TITLE));
            starts.add(0);
        }
        int top = mDisPlayParams.getContentTopEdge();
        int height = mDisPlayParams.getContentHeight();
        StaticLayout bodyLayout = layout(body, textPaint);
        int lineCount = bodyLayout.getLineCount();
        int line = 0;
        boolean first = true;
        // first forces at least one text page, so the title gets a page even when the body has no
        // lines.
        while (first || line < lineCount) {
            TxtPage page = newPage(chapter, pages.size(), TxtPage.CONTENT_TYPE_COMMON);
            int y = top;
            int room = height;
            if (first && !TextUtils.isEmpty(chapter.title)) {
                StaticLayout titleLayout = layout(chapter.title, titlePaint);
                addText(page, chapter.title, true, titlePaint, titleLayout.getHeight(), y);
                // The title takes its own height plus one text size as a gap above the body.
                y += titleLayout.getHeight() + textSize;
                room -= titleLayout.getHeight() + textSize;
            }
            int startLine = line;
            int pageTop = bodyLayout.getLineTop(startLine);
            while (line < lineCount && bodyLayout.getLineBottom(line) - pageTop <= room) {
                line++;
            }
            // A line taller than a whole page still gets a page of its own.
            if (line == startLine && page.getTextList().isEmpty()) {
                line++;
            }
            int start = bodyLayout.getLineStart(startLine);
            if (line > startLine) {
                // The text runs from the first line's start to the last line's end, so consecutive
                // pages split the body with no gap or overlap.
                String text = body.substring(start, bodyLayout.getLineEnd(line - 1));
                addText(page, text, false, textPaint, bodyLayout.getLineBottom(line - 1) - pageTop, y);
            }
            pages.add(page);
            // A page without body lines still records the start of the next line.
            starts.add(start);
            first = false;
        }
        chapter.pages = pages;
        chapter.pageStarts = new int[starts.size()];
        for (int i = 0; i < starts.size(); i++) {
            chapter.pageStarts[i] = starts.get(i);
        }
    }

    private TxtPage newPage(TxtChapter chapter, int position, int contentType) {
        TxtPage page = TxtPage.obtain();
        // position is the page's index in chapter.pages; next, prev, startOf and the page number
        // all rely on that.
        page.setPosition(position);
        page.setContentType(contentType);
        page.setChapterIndex(chapter.chapterIndex);
        page.setTitle(chapter.title);
        page.setBookTitle(mBookTitle);
        return page;
    }

    /**
     * Adds a text to the page with the factory of the view that shows it.
     */
    private void addText(TxtPage page, String text, boolean isTitle, TextPaint paint, int viewHeight, int topMargin) {
        // The index and text size are captured now. The factory reads the text at that index from
        // the page it is given, when the view is made.
        final int index = page.getTextList().size();
        final float textSize = paint.getTextSize();
        page.getTextList().add(text);
        page.getTextViews().add((Function1<TxtPage, Texts>) txtPage -> {
            Texts texts = Texts.obtain(viewHeight, topMargin, mPageStyle);
            CharSequence shown = txtPage.getTextList().get(index);
            texts.setTxtPage(txtPage);
            texts.setOriginalText(shown);
            texts.setText(shown);
            texts.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            texts.setTypeface(isTitle ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            texts.setTextColor(isTitle ? mPageStyle.chapterTitleColor : mPageStyle.chapterContentColor);
            // Uses the same spacing values as layout(), so the view spaces lines like the paging
            // did.
            texts.setLineSpacing(mDisPlayParams.getSpacingadd(), mDisPlayParams.getSpacingmult());
            // Plain line breaking with no hyphenation from API 23, and no fallback line spacing
            // from API 28.
            if (Build.VERSION.SDK_INT >= 23) {
                texts.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
                texts.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
            }
            if (Build.VERSION.SDK_INT >= 28) {
                texts.setFallbackLineSpacing(false);
            }
            // Registers the view's selection callback on the page, so selection changes on the
            // page reach this view.
            txtPage.getSelectChangeCallback().add(texts.getSelectChange());
            return texts;
        });
    }

    private static int startOf(TxtChapter chapter, TxtPage page) {
        // Returns 0 when nothing is shown or the page's position has no recorded start.
        if (chapter == null || page == null || chapter.pageStarts == null || page.getPosition() >= chapter.pageStarts.length) {
            return 0;
        }
        return chapter.pageStarts[page.getPosition()];
    }

    /**
     * The last text page starting at or before offset.
     */
    private static int pageForOffset(TxtChapter chapter, int offset) {
        int pos = 0;
        for (int i = 0; i < chapter.pageStarts.length; i++) {
            // Head pages are skipped, so offset 0 maps to the first text page. Example: starts
            // [0,0,800,1700] with a head page first and offset 900 give 2.
            if (chapter.pageStarts[i] <= offset && chapter.pages.get(i).getContentType() != TxtPage.CONTENT_TYPE_TITLE) {
                pos = i;
            }
        }
        return pos;
    }

    /* ----------------------------- turning pages ----------------------------- */

    private boolean hasNextChapter() {
        // With a count of 0 there is never a next chapter.
        return mCurChapterPos < mChapterCount;
    }

    public boolean next(boolean fromUserFlip) {
        if (isClose) {
            return false;
        }
        // Inside a loaded chapter, the turn just moves to the following page.
        if (mStatus == STATUS_FINISH && mCurPage != null && mCurPage.getPosition() + 1 < mCurChapter.pages.size()) {
            turnTo(mCurChapter.pages.get(mCurPage.getPosition() + 1));
            return true;
        }
        if (!hasNextChapter()) {
            return false;
        }
        // The chapter left is kept rather than recycled, so pageCancel can return to it.
        leaveChapter();
        // If the new chapter is not loaded or not paged, mCurPage stays null and its status screen
        // is drawn.
        if (parseNextChapter$module_book_release(fromUserFlip) && isPrepared()) {
            mCurPage = mCurChapter.pages.get(0);
            // Marks the chapter as opened, so the saved record is not applied to it afterwards.
            isChapterOpen = true;
        }
        mPageView.drawNextPage();
        notifyPageChange();
        return true;
    }

    public boolean prev(boolean fromUserFlip) {
        if (isClose) {
            return false;
        }
        if (mStatus == STATUS_FINISH && mCurPage != null && mCurPage.getPosition() > 0) {
            turnTo(mCurChapter.pages.get(mCurPage.getPosition() - 1));
            return true;
        }
        // At chapter 1 or below, the listener gets onNoPrev and no turn happens.
        if (mCurChapterPos <= 1) {
            if (mPageChangeListener != null) {
                mPageChangeListener.onNoPrev();
            }
            return false;
        }
        leaveChapter();
        if (parsePrevChapter$module_book_release(fromUserFlip) && isPrepared()) {
            mCurPage = mCurChapter.pages.get(mCurChapter.pages.size() - 1);
            isChapterOpen = true;
        } else {
            // When the chapter cannot be paged yet, it is marked to open at its last page once
            // selectPage runs for it.
            mOpenAtEndChapter = mCurChapterPos;
        }
        mPageView.drawNextPage();
        notifyPageChange();
        return true;
    }

    /**
     * Undoes the last turn when the user lets the page fall back.
     */
    public void pageCancel(boolean fromUserFlip) {
        if (!mCanCancel) {
            return;
        }
        // A non-zero chapter means the turn crossed chapters. The current chapter is freed, the
        // one left is restored with its status, and the listener hears the chapter change back.
        if (mCancelChapterPos != 0) {
            if (mCurChapter != null) {
                mCurChapter.recycle();
            }
            mCurChapter = mCancelChapter;
            mCurChapterPos = mCancelChapterPos;
            mStatus = mCancelStatus;
            mOpenAtEndChapter = 0;
            if (mPageChangeListener != null) {
                mLastNotifiedChapter = mCurChapterPos;
                mPageChangeListener.onChapterChange(mCurChapterPos);
            }
        }
        mCurPage = mCancelPage;
        mCancelChapter = null;
        mCancelPage = null;
        mCanCancel = false;
        notifyPageChange();
    }

    private void turnTo(TxtPage page) {
        // Commits the previous turn before recording this one, so only the latest turn can be
        // cancelled.
        commitTurn();
        mCanCancel = true;
        mCancelPage = mCurPage;
        mCancelChapterPos = 0;
        mCurPage = page;
        mPageView.drawNextPage();
        notifyPageChange();
    }

    private void leaveChapter() {
        commitTurn();
        mCanCancel = true;
        mCancelPage = mCurPage;
        mCancelChapter = mCurChapter;
        mCancelChapterPos = mCurChapterPos;
        mCancelStatus = mStatus;
        mCurPage = null;
    }

    /**
     * A new turn or jump makes the previous turn final and frees the chapter it left.
     */
    private void commitTurn() {
        // The kept chapter is freed unless it has become the current one again.
        if (mCancelChapter != null && mCancelChapter != mCurChapter) {
            mCancelChapter.recycle();
        }
        mCancelChapter = null;
        mCancelPage = null;
        mCanCancel = false;
    }

    private void notifyPageChange() {
        // Nothing is reported while no page is shown.
        if (mPageChangeListener != null && mCurPage != null) {
            mPageChangeListener.onPageChange(mCurPage.getPosition(), true);
        }
    }

    /**
     * Callbacks to the host of the reader. Of these, this class calls onChapterChange,
     * onPageCountChange, onPageChange and onNoPrev.
     */
    public interface OnPageChangeListener {
        void onChapterChange(int pos);

        void requestChapters(List<? extends TxtChapter> chapters);

        void requestChapter(int pos);

        void onPageCountChange(int count, boolean bOneChapterOnly);

        void onPageChange(int pos, boolean bOneChapterOnly);

        void onNoPrev();

        void onShowTxtPageChange(TxtPage page);
    }
}
