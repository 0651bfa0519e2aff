/*
 * Declares the bookshelf endpoints: shelf lists, the sorted top section, recently read books,
 * recommendations and removal from the recent list. The three list queries share
 * ShelfRequestParams, and every GET forwards a caller-chosen __flush_cache string.
 * deleteRecentBook posts all ids as one book_ids form field and returns the raw ResponseBody.
 */
package com.renmelio.books.fastread.doudou.module.book.retrofit;

import com.renmelio.books.fastread.doudou.module.book.bean.ShelfTopData;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ShelfRequestParams;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.retrofit.Obj;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ShelfService {

    /**
     * Passing null as cache leaves __flush_cache out of the URL, because Retrofit skips null query
     * values.
     */
    @GET("app/bookcase/bookshelfmore")
    Observable<BaseResult<List<BookInfo>>> getShelfBookList(@Query("placeholder") @Obj ShelfRequestParams params, @Query("__flush_cache") String cache);

    /**
     * 书架书籍更具类型，置顶，最近阅读 ，创建时间排序
     */
    @GET("app/bookcase/liststop")
    Observable<BaseResult<ShelfTopData>> getShelfBookTop(@Query("placeholder") @Obj ShelfRequestParams params, @Query("__flush_cache") String cache);

    /**
     * 最近阅读
     */
    @GET("app/quxiaoshuo/book/recentreadmore")
    Observable<BaseResult<List<BookInfo>>> getRecentInfos(@Query("placeholder") @Obj ShelfRequestParams params, @Query("__flush_cache") String cache);

    /**
     * num is a String here, unlike the int in ShelfRequestParams, so passing "6" sends num=6.
     */
    @GET("app/quxiaoshuo/v300/bookcase/recommend")
    Observable<BaseResult<List<BookInfo>>> getShelfRecommendedBook(@Query("num") String num, @Query("__flush_cache") String flushCache);

    /**
     * 删除最近阅读的书籍
     */
    @FormUrlEncoded
    @POST("app/userread/del")
    Observable<ResponseBody> deleteRecentBook(@Field("book_ids") String book_id);

}
