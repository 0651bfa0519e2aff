/*
 * Holds one chapter's detail as parsed data: its text, word count, order, prices and purchase, VIP
 * and caching flags. It also carries summaries of the chapters referenced by last_chapter and
 * next_chapter, book-level info in book_info and the cp_info record. Each of these types overrides
 * toString for readable logging.
 */
package com.renmelio.books.fastread.doudou.module.book.bean;

/**
 * Desc:  章节详情
 */
public class ChapterBean {

    /**
     * These two status codes are Strings, while the purchase flag is_buy below is an int.
     */
    public static final String BOOK_IS_PAYED = "1";//已购买
    public static final String BOOK_IS_OFFLINE = "0";//已下架

    public String content_id;
    public String book_id;
    public String title;
    public String content;
    public String words_count;
    /**
     * The chapter order is kept as text, not as a number.
     */
    public String order;
    public String creator;
    public String createtime;
    /**
     * price and org_price are ints, unlike the string word count and order.
     */
    public int price;
    //判断用户是否购买，1:已购买 0:未购买； -1.图书已下架
    public int is_buy;
    //判断用户是否VIP用户，0：普通用户，1：VIP 1会员
    public int is_user_payed;
    //是否可以缓存
    public int is_can_cache;
    public int org_price;
    public String book_title;
    public LastChapterBean last_chapter;
    public NextChapterBean next_chapter;
    public BookInfoBean book_info;
    public CpEntity cp_info;

    /**
     * Leaves out book_id, book_title and the chapter content, so logging a chapter does not print
     * its whole text; the nested beans print through their own toString.
     */
    @Override
    public String toString() {
        return "ChapterBean{" +
                "content_id='" + content_id + '\'' +
                ", title='" + title + '\'' +
                ", words_count='" + words_count + '\'' +
                ", order='" + order + '\'' +
                ", creator='" + creator + '\'' +
                ", createtime='" + createtime + '\'' +
                ", price=" + price +
                ", org_price=" + org_price +
                ", last_chapter=" + last_chapter +
                ", next_chapter=" + next_chapter +
                ", book_info=" + book_info +
                ", cp_info=" + cp_info +
                ", is_buy=" + is_buy +
                ", is_user_payed=" + is_user_payed +
                ", is_can_cache=" + is_can_cache +
                '}';
    }

    /**
     * Summary of the chapter held in last_chapter: id, title, word count, order and price.
     */
    public static class LastChapterBean {
        public String content_id;
        public String title;
        public String words_count;
        public String order;
        public int price;

        /**
         * Prints all five fields of the summary.
         */
        @Override
        public String toString() {
            return "LastChapterBean{" +
                    "content_id='" + content_id + '\'' +
                    ", title='" + title + '\'' +
                    ", words_count='" + words_count + '\'' +
                    ", order='" + order + '\'' +
                    ", price=" + price +
                    '}';
        }
    }

    /**
     * Same five summary fields as LastChapterBean, for the chapter held in next_chapter.
     */
    public static class NextChapterBean {
        public String content_id;
        public String title;
        public String words_count;
        public String order;
        public int price;

        @Override
        public String toString() {
            return "NextChapterBean{" +
                    "content_id='" + content_id + '\'' +
                    ", title='" + title + '\'' +
                    ", words_count='" + words_count + '\'' +
                    ", order='" + order + '\'' +
                    ", price=" + price +
                    '}';
        }
    }

    /**
     * Book-level data sent with a chapter; chapter_count and join_bookcase are strings, while
     * is_online is an int.
     */
    public static class BookInfoBean {
        public String book_id;
        public String book_title;
        public String book_title_spell;
        public String author_id;
        public String author_name;
        public String is_delete;
        public String chapter_count;
        public String join_bookcase;//0:不在书架  1:在书架
        public int is_online;//0:下架 1:上架
        public String writing_process;//书籍进度 1:连载中 2:已完结
        public String category_id_1;//一级类别

        /**
         * Prints all eleven fields of the book info.
         */
        @Override
        public String toString() {
            return "BookInfoBean{" +
                    "book_id='" + book_id + '\'' +
                    ", book_title='" + book_title + '\'' +
                    ", book_title_spell='" + book_title_spell + '\'' +
                    ", author_id='" + author_id + '\'' +
                    ", author_name='" + author_name + '\'' +
                    ", is_delete='" + is_delete + '\'' +
                    ", chapter_count='" + chapter_count + '\'' +
                    ", join_bookcase='" + join_bookcase + '\'' +
                    ", is_online=" + is_online +
                    ", writing_process='" + writing_process + '\'' +
                    ", category_id_1='" + category_id_1 + '\'' +
                    '}';
        }
    }
}
