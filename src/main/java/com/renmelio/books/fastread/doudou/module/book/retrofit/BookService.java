/*
 * Declares the Retrofit endpoints the book module uses for chapter lists and content, bookshelf
 * membership, sharing, update notices, comments and reading-reward reports. Each relative path
 * resolves against the base URL of the Retrofit instance that builds the interface. Observable
 * methods send no request until subscribed and wrap the payload in BaseResult, while Call methods
 * return a raw ResponseBody that the caller executes or enqueues and then closes. Paths with a
 * query string written into them, such as the countdown-config and red-packet calls, always send
 * those fixed values, and any @Query arguments are appended after them.
 */
package com.renmelio.books.fastread.doudou.module.book.retrofit;

import com.renmelio.books.fastread.doudou.module.book.bean.ChapterBean;
import com.renmelio.books.fastread.doudou.module.book.bean.ChapterMakeMoney;
import com.renmelio.books.fastread.doudou.module.book.bean.CountdownBean;
import com.renmelio.books.fastread.doudou.module.book.bean.CountdownReceiveRedPacketBean;
import com.renmelio.books.fastread.doudou.module.book.bean.DeleteBookBean;
import com.renmelio.books.fastread.doudou.module.book.bean.SimpleChapterBean;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.BookPageParams;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ChapterRequestParams;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.Obj;
import com.renmelio.common.fastread.doudou.common.share.ShareBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BookService {
    /**
     * 所有目录
     */
    @GET("app/chapter/allchapters")
    Observable<BaseResult<List<SimpleChapterBean>>> getAllSimpleChapters(@Query("book_id") String book_id);

    /**
     * 具体内容
     */
    @GET("app/chapter/content")
    Observable<BaseResult<ChapterBean>> getChapterContent(@Query("placeholder") @Obj ChapterRequestParams requestParams);

    /**
     * 目录列表
     *
     * @param pageRequestParams PageRequestParams类型
     * @param get_user_is_buy   0：不要 1：要，配合uid使用
     */
    @GET("app/chapter/lists")
    Observable<BaseResult<List<ChapterBean>>> getChapterList(@Query("placeholder") @Obj BookPageParams pageRequestParams, @Query("get_user_is_buy") String get_user_is_buy);

    /**
     * 一个章节
     * @param book_id  书籍id
     * @param order    章节标号
     */
    @GET("app/chapter/contentinfo")
    Observable<BaseResult<SimpleChapterBean>> getSimpleChapterInfo(@Query("book_id") String book_id, @Query("order") String order);

    /**
     * 从书架移除书籍
     */
    @GET("app/bookcase/del")
    Observable<BaseResult<DeleteBookBean>> delFromBookShelf(@Query("book_id") String book_id);

    /**
     * 推荐书籍
     */
    @GET(value = "app/book/like")
    Observable<BaseResult<List<BookInfo>>> getBookLike(@Query("category_id_1") String categoryId);

    /**
     * Takes the same ChapterRequestParams type as getChapterContent, so the object built to load a
     * chapter can be reused to fetch its share info.
     */
    @GET(value = "app/chapter/qksshareinfo")
    Observable<BaseResult<ShareBean>> getChapterShareInfo(@Query(value = "placeholder") @Obj ChapterRequestParams param);

    /**
     * The add counterpart to delFromBookShelf: both key only on book_id, but this one returns the
     * BookInfo of the added book.
     */
    @GET(value = "app/bookcase/qxs_add")
    Observable<BaseResult<BookInfo>> joinBookShelf(@Query(value = "book_id") String bookId);

    /**
     * Both name and sex are sent as strings; passing null for either drops that parameter from the
     * URL.
     */
    @GET(value = "app/morebook/applists")
    Observable<BaseResult<List<BookInfo>>> getShakeBook(@Query(value = "type_name") String name, @Query(value = "sex") String sex);

    /**
     * Every map entry becomes one form field, and Retrofit throws IllegalArgumentException while
     * building the request if a key or value is null.
     */
    @FormUrlEncoded
    @POST(value = "yd/comment/add")
    Call<ResponseBody> submit(@FieldMap Map<String, String> params);

    /**
     * 上报用户阅读行为
     */
    @FormUrlEncoded
    @POST(value = "app/userreadaction/add")
    Call<ResponseBody> upLoadUserReadaction(@Field(value = "book_id") String book_id, @Field(value = "content_id") String content_id, @Field(value = "page_num") String page_num, @Field(value = "read_consume_time") String read_consume_time);

    /**
     * Reports a read chapter through a GET, and returns a Call so the caller decides whether to
     * run it synchronously or enqueue it.
     */
    @GET(value = "app/chapter/adduserread")
    Call<ResponseBody> notifyServerReadedChapter(@Query(value = "placeholder") @Obj ChapterRequestParams param);

    /**
     * addBookUpdate and delBookUpdate send the same single form field, book_id, and differ only in
     * the add or del path.
     */
    @FormUrlEncoded
    @POST(value = "app/userbooknotice/add")
    Call<ResponseBody> addBookUpdate(@Field(value = "book_id") String book_id);

    @FormUrlEncoded
    @POST(value = "app/userbooknotice/del")
    Call<ResponseBody> delBookUpdate(@Field(value = "book_id") String book_id);

    /**
     * 请求阶梯看的配置
     */
    @GET(value = "app/quxiaoshuo/red_packet/by_uuid?task_id=16&uuid=read_n_rounds&__flush_cache=1")
    Observable<BaseResult<CountdownBean>> getBookReaderCountdownConfig();

    /**
     * 点击领取的方法
     */
    @GET(value = "app/quxiaoshuo/red_packet/receive?uuid=read_n_rounds")
    Observable<BaseResult<CountdownReceiveRedPacketBean>> receiveRedPacket(@Query(value = "book_id") String bookId, @Query(value =
            "book_name") String bookName, @Query(value = "chapter_id") String chapterId);

    /**
     * 上报用户看的方法
     */
    @GET(value = "app/quxiaoshuo/read_time/chapter")
    Observable<BaseResult<ChapterMakeMoney>> reportChapter(@Query(value = "book_id") String book_id, @Query(value = "chapter_id")
            String chapter_id);

    /**
     * read_min is a String, so the caller formats the minute count itself, for example 5 sends
     * read_min=5.
     */
    @GET(value = "app/quxiaoshuo/read_time/notify")
    Observable<BaseResult> reportReaderTime(@Query(value = "read_min") String readMin);
}
