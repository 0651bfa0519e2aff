/*
 * Static, stateless helpers that turn book and server values into display strings and views, and
 * route jump types to pages. Empty numeric strings count as zero. Other non-numeric text reaches
 * Integer or Long parsing in every numeric helper except formatMoney, and then throws
 * NumberFormatException.
 */
package com.renmelio.common.fastread.doudou.common.business.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams;
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BookUtils {
    /**
     * Percentage with one decimal, cut down by FLOOR, with read capped at chapterCount: 1 of 3
     * gives 33.33, floored to "33.3%"; 5 of 3 is capped to "100.0%".
     */
    public static String getReadProgress(String read_tail, String chapter_count) {
        int read = 0;
        int chapterCount = 0;
        read = TextUtils.isEmpty(read_tail) ? 0 : Integer.parseInt(read_tail);
        chapterCount = TextUtils.isEmpty(chapter_count) ? 0 : Integer.parseInt(chapter_count);
        DecimalFormat df = new DecimalFormat("#0.0");
        df.setRoundingMode(RoundingMode.FLOOR);
        // Returning here avoids dividing by zero; note the result is "0%", not "0.0%".
        if (chapterCount == 0 || read == 0)
            return "0%";
        if (read > chapterCount)
            read = chapterCount;
        return df.format((float) read * 100 / (float) chapterCount) + "%";
    }

    /**
     * timeStamp is in seconds and is multiplied by 1000 for milliseconds; SimpleDateFormat uses
     * the default locale and time zone and throws IllegalArgumentException on a bad pattern.
     */
    public static String formatServerTime(long timeStamp, String dateFormate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormate);
        return dateFormat.format(new Date(timeStamp * 1000L));
    }

    /**
     * Type 1 opens the reader with the param as book_id, type 2 opens /common/h5 with it as url,
     * type 4 opens /book/detail with it as book_id; any other value, 3 included, does nothing.
     */
    public static void processJump(Context context, int app_jump_type, String app_jump_param) {
        switch (app_jump_type) {
            case 1: // 阅读页
                ReaderInputParams readerInputParams = new ReaderInputParams();
                readerInputParams.book_id = app_jump_param;
                ReaderJumpConfig.startReaderActivity(context, readerInputParams);
                break;
            case 2: // 外链

                ARouterUtils.toActivity("/common/h5", "url", app_jump_param);

                break;
            case 4: // 书籍详情
                ARouterUtils.toActivity("/book/detail", "book_id", app_jump_param);
                break;
        }
    }

    /**
     * Counts above 10000 are shown in units of ten thousand ("万"), rounded to a whole number with
     * DecimalFormat's default HALF_EVEN: 123456 gives 12.3456, shown as "12万".
     */
    public static String formatNum(String num) {
        if (TextUtils.isEmpty(num)) {
            return "0";
        }

        DecimalFormat df = new DecimalFormat("#0");
        String result = "";
        long numInt = Long.parseLong(num);
        // Strictly greater, so exactly 10000 is returned unchanged as "10000".
        if (numInt > 10000) {
            float f = (float) numInt / (float) (10000);
            result = df.format(f) + "万";
        } else {
            result = num;
        }
        return result;
    }

    /**
     * The second-level category wins over the first; a null book or two null categories give "".
     */
    public static String getBookLabel(BookInfo bookInfo) {
        String category = "";
        if (bookInfo == null) {
            return category;
        }
        if (bookInfo.category_id_2 != null) {
            category = bookInfo.category_id_2.name;
        } else if (bookInfo.category_id_1 != null) {
            category = bookInfo.category_id_1.name;
        }
        return category;
    }

    /**
     * Chapters times 9 / 1000, cut (not rounded) to one decimal at the dot: 250 chapters give 2.25
     * and return "2.2"; 1000 give "9.0".
     */
    public static String getMakeMoney(BookInfo book) {
        if (book == null) {
            return "0.0";
        }
        int chapter_count = TextUtils.isEmpty(book.chapter_count) ? 0 : Integer.valueOf(book.chapter_count);
        if (chapter_count > 0) {
            String income = (chapter_count) * 9F / 1000 + "";
            if (income.contains(".")) {
                String newIncome = income.substring(0, income.indexOf(".") + 2);
                return newIncome;
            }
            return income;
        }
        return "0.0";
    }

    /**
     * Unlike the String/String overload, this one takes the index as an int and adds no "%". The
     * divisor is the larger of count and index, so the result tops out at 100: 1 of 3 gives
     * "33.3"; 10 of 8 gives "100.0". A count of zero or less gives "0.0".
     */
    public static String getReadProgress(String chapter_count, int read_chapter_index) {
        int chapterCount = TextUtils.isEmpty(chapter_count) ? 0 : Integer.valueOf(chapter_count);
        if (chapterCount > 0) {
            String readProgress = ((float) read_chapter_index * 100) / (TextUtils.isEmpty(chapter_count) ? 1 : ((read_chapter_index <= Integer.valueOf(chapter_count)) ? Integer.valueOf(chapter_count) : read_chapter_index)) + "";
            if (readProgress.contains(".")) {
                readProgress = readProgress.substring(0, readProgress.indexOf(".") + 2);
                return readProgress;
            }
            return readProgress;
        }
        return "0.0";
    }

    /**
     * writing_process "0" or a null book gives "连载中"; any other value, a null field included,
     * gives "已完结".
     */
    public static String getBookStatus(BookInfo bookInfo) {
        if (bookInfo == null) {
            return "连载中";
        }
        if ("0".equals(bookInfo.writing_process)) {
            return "连载中";
        }
        return "已完结";
    }

    /**
     * Text and stroke are made transparent so only the status image shows; bookInfo is
     * dereferenced directly and must not be null.
     */
    public static void setStatusBg(SuperTextView view, BookInfo bookInfo) {
        view.setStrokeColor(Color.TRANSPARENT);
        view.setTextColor(Color.TRANSPARENT);
        if ("0".equals(bookInfo.writing_process)) {
            view.setBackgroundResource(R.mipmap.ic_book_status_starting);
        } else {
            view.setBackgroundResource(R.mipmap.ic_book_status_finished);
        }
    }

    /**
     * Same "0" test as setStatusBg, applied as the image of an ImageView.
     */
    public static void setStatusImgBg(ImageView ivFlag, BookInfo bookInfo) {
        if ("0".equals(bookInfo.writing_process)) {
            ivFlag.setImageResource(R.mipmap.ic_book_status_starting);
        } else {
            ivFlag.setImageResource(R.mipmap.ic_book_status_finished);
        }
    }

    /**
     * The zero-based index is shown one-based and padded to two digits: 0 gives "01", 8 gives
     * "09", 9 gives "10".
     */
    public static String getRankingNum(int index) {
        if (index < 9) {
            return "0" + (index + 1);
        }
        return (index + 1) + "";
    }

    /**
     * Rounds to a whole percent, half-even, with count capped at max, e.g. 1 of 3 gives "33%".
     */
    public static String getPercentStr(int count, int max) {
        DecimalFormat df = new DecimalFormat("#0");
        // A zero max returns before the division.
        if (max == 0 || count == 0)
            return "0%";
        if (count > max)
            count = max;
        return df.format((float) count * 100 / (float) max) + "%";
    }

    /**
     * Only "#" plus 6 or 8 characters (length 7 or 9) reaches Color.parseColor, and anything else
     * is ignored; a string of that shape that does not parse, such as "#GGGGGG", makes it throw
     * IllegalArgumentException.
     */
    public static void parseColor(TextView textView, String color) {
        if(TextUtils.isEmpty(color)){
            return;
        }
        if (textView == null || (color.length() != 7 && color.length() != 9)) {
            return;
        }
        if (color.startsWith("#")) {
            textView.setTextColor(Color.parseColor(color));
        }
    }

    /**
     * The amount is in hundredths and divided by 100; "0.#" keeps at most one decimal and drops a
     * trailing zero: 150 gives "1.5元", 200 gives "2元". Zero, empty or non-digit input gives
     * "0.0元", while digits beyond int range make parseInt throw.
     */
    public static String formatMoney(String gold) {
        if (TextUtils.isEmpty(gold) || !TextUtils.isDigitsOnly(gold)) {
            return "0.0元";
        }
        int num = Integer.parseInt(gold);
        if (num > 0) {
            DecimalFormat decimalFormat = new DecimalFormat("0.#");
            return decimalFormat.format((float) num / 100) + "元";
        }
        return "0.0元";
    }
}
