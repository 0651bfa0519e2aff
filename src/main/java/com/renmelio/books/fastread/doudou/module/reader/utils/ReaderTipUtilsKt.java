/*
 * Helpers for the chapter title drawn in the reader's top tip line. They pick the title text from
 * the page status, truncate it to fit half of the usable top width, and place it right-aligned.
 * The Intrinsics checks throw as soon as a required argument is null.
 */
package com.renmelio.books.fastread.doudou.module.reader.utils;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.bytedance.bdtracker.CharFilter;
import kotlin.jvm.internal.Intrinsics;
import com.renmelio.books.fastread.doudou.module.book.bean.SimpleChapterBean;
import com.renmelio.books.fastread.doudou.module.reader.page.DisPlayParams;
import com.renmelio.books.fastread.doudou.module.reader.page.PageLoader;
import com.renmelio.books.fastread.doudou.module.reader.page.TxtPage;

public final class ReaderTipUtilsKt {

    public static final Float[] getChapterTitleLocation(String title, PageLoader pageLoader) {
        Intrinsics.checkParameterIsNotNull(pageLoader, "pageLoader");
        DisPlayParams disPlayParams = pageLoader.getDisPlayParams();
        TextPaint tipPaint =  pageLoader.getMTipPaint();
        Float[] location = null;


        // A null or empty title yields a null location, so callers must handle null.
        if (!TextUtils.isEmpty(title)) {
            // Right-aligns the title. Display width 1080, right margin 40 and text width 200 give
            // x = 840; the int cast drops the fraction.
            float x = (int) (disPlayParams.getDisplayWidth() - disPlayParams.getTopTipMargin().right -
                    tipPaint.measureText(title));
            float y = disPlayParams.getTopTipTopEdge(tipPaint);
            location = new Float[]{x, y};
        }
        return location;
    }

    public static final String getChapterTitle(int pageStatus, String bookId, int chapterPos, TxtPage curPage) {
        Intrinsics.checkParameterIsNotNull(bookId, "bookId");
        String title;
        // Status 2 reads the title from the current page; any other status reads it from stored
        // chapter info. A missing bean, page or title gives "".
        if (pageStatus != 2) {
            SimpleChapterBean simpleChapterBean = SettingManager.getInstance().getSimpleChapterInfo(bookId, chapterPos);
            return (simpleChapterBean!= null && (title = simpleChapterBean.title) !=null)? title: "";
        }
        return (curPage!= null && (title = curPage.getTitle()) != null)? title :"";
    }

    public static final String checkChapterTitleLength(String title, DisPlayParams disPlayParams, TextPaint tipPaint) {
        Intrinsics.checkParameterIsNotNull(disPlayParams, "disPlayParams");
        Intrinsics.checkParameterIsNotNull(tipPaint, "tipPaint");

        String maxTitle = title;
        if (!TextUtils.isEmpty(maxTitle)){
            // Half the width between the tip margins, e.g. (1080 - 40 - 40) / 2 = 500px.
            int availableWidth = (disPlayParams.getDisplayWidth() - disPlayParams.getTopTipMargin().left -
                    disPlayParams.getTopTipMargin().right)/2;
            // Truncation is skipped when the space is not wider than one text-size unit.
            if (availableWidth > 0 && availableWidth > tipPaint.getTextSize()) {

                String centerTitle = maxTitle;
                StaticLayout titleLayout = new StaticLayout(centerTitle, tipPaint, availableWidth,
                        Layout.Alignment.ALIGN_NORMAL,
                        disPlayParams.getSpacingmult(), disPlayParams.getSpacingadd(), false);
                //仅允许单行
                int preSizeMax = Math.min(titleLayout.getLineEnd(0), 10);
                if(maxTitle == null) {
                    Intrinsics.throwNpe();
                }
                // Counts only characters that CharFilter does not ignore.
                int hancerLen = centerTitle.length();
                int calHancerLen = 0;
                for (int i = 0; i < hancerLen; i++) {
                    if (!CharFilter.isIgnored(centerTitle.charAt(i))) {
                        calHancerLen = calHancerLen + 1;
                    }
                }
                // Truncates only when the counted length reaches the limit. If the first layout
                // line ends at 14, the limit is 10, and a title with 15 counted characters is cut
                // after its 10th CJK character.
                if (calHancerLen >= preSizeMax && preSizeMax > 0) {
                    maxTitle = sub(centerTitle, Math.max(preSizeMax, 0));
                }
            }
        }

        return maxTitle;
    }

    // Cuts the text right after the given number of CJK characters
    public static final String sub(String text, int length) {
        // A null input returns null rather than throwing.
        if(text == null)
            return null;
        int sumLen = 0;
        int textLength = text.length();

        int i;
        // First pass counts only characters from U+4E00 to U+9FA5; any other character never
        // counts toward the limit.
        for (i = 0; i < textLength; ++i) {
            char c = text.charAt(i);
            boolean isChinese = '\u4e00' <= c && '\u9fa5' >= c;
            if (isChinese) {
                ++sumLen;
            }
        }
        // With no more CJK characters than the limit, the text comes back unchanged.
        if(sumLen <= length) {
            return text;
        } else {
            StringBuilder builder = new StringBuilder();
            sumLen = text.length();
            int chineseCount = 0;

            // Copies characters until the CJK count reaches the limit, dropping everything after.
            // "第一章abc" with limit 2 gives "第一". With limit 0 the first character is still copied
            // before the loop stops.
            for (i = 0; i < sumLen; ++i) {
                char c = text.charAt(i);
                builder = builder.append(c);
                boolean isChinese = '\u4e00' <= c && '\u9fa5' >= c;
                if (isChinese) {
                    ++chineseCount;
                }

                if(chineseCount >= length) {
                    break;
                }
            }
            String result =builder.toString();
            return result;
        }
    }
}
