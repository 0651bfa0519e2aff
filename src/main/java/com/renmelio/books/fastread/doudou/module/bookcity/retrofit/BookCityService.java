/*
 * Declares the Retrofit GET endpoints the book city screens call: featured sections, category
 * lists and category books, male and female channel pages, rankings, book details, the task list
 * and search. Apart from getMaleOrFemaleSelectFinished, which takes both an object and a site
 * string, each endpoint takes nothing, one plain @Query string, or one request object annotated
 * @Obj under the query name placeholder. Payloads differ per endpoint, from a single bean to lists
 * of BookInfo, SelectedBean or other beans. BookCityTemplateBzzd obtains an instance through
 * RetrofitHelper.getInstance().createService(SimpleRetrofit.class, BookCityService.class) and
 * reads the list payload in a BaseObserver.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.retrofit;

import retrofit2.http.GET;
import retrofit2.http.Query;
import io.reactivex.Observable;
import com.renmelio.books.fastread.doudou.module.book.bean.CategoryBean;
import com.renmelio.books.fastread.doudou.module.book.bean.SearchHintBean;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.BookListReqParams;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.SearchHintRequestParams;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.SearchRequestParams;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCityBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookCitySelectedTopBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookDetailsBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.ClassifyBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SearchHotBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SelectedBannerBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SelectedBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SelectedCategoryBean;
import com.renmelio.common.fastread.doudou.common.bean.TaskInfo;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;
import com.renmelio.common.fastread.doudou.common.net.retrofit.Obj;

import java.util.List;

/**
 * Endpoint declarations for the book city. Every method returns Observable wrapping BaseResult, and
 * callers choose threads and subscribe, as BookCityTemplateBzzd.updateData does. A fixed query
 * string can sit in the path itself, as in getTaskList.
 */
public interface BookCityService {

    /**
     * Featured-page top block: the request carries no parameters, and the payload is one
     * BookCitySelectedTopBean rather than a list, so callers read a single object from BaseResult.
     */
    @GET("app/quxiaoshuo/book/jingxuan_top")
    Observable<BaseResult<BookCitySelectedTopBean>> getBookCitySelectedTop();

    /**
     * Featured list with no parameters; it yields BookCityBean items, the type that BookAdTemplate
     * and BookCityTemplateBzzd cast their refresh data to before reading adview, title and
     * bookinfo.
     */
    @GET("app/quxiaoshuo/book/jingxuan")
    Observable<BaseResult<List<BookCityBean>>> getSelectedRecommend();

    /**
     * 精选_分类
     */
    @GET("app/appbook/huoqujingxuanfenleitab")
    Observable<BaseResult<CategoryBean>> getSubCategories(@Query("category_id_1") String category_1);


    /**
     * Fetches another batch for a featured section. BookCityTemplateBzzd sends
     * SelectedChangeParams with type_name TYPE_BZZD, num 5 and a page that starts at 2. It shows
     * the returned BookInfo list in place of its current one, and a reply shorter than num sends
     * its next request back to page 1.
     */
    @GET("app/quxiaoshuo/book/huanyihuan")
    Observable<BaseResult<List<BookInfo>>> getSelectedUpdate(@Query("placeholder") @Obj SelectedChangeParams param);

    /**
     * 子分类书籍列表
     */
    @GET("app/category/subcategory")
    Observable<BaseResult<List<BookInfo>>> getSubCategoryBooks(@Query("placeholder") @Obj SelectedCategoryReq param);

    /**
     * 全部分类列表
     */
    @GET("app/category/sitecategory")
    Observable<BaseResult<SelectedCategoryBean>> getAllCategories();

    /**
     * 经典完结（按站点分页）
     */
    @GET("app/appbook/huoqujingdianwanjiebypage")
    Observable<BaseResult<List<SelectedBean>>> getMaleOrFemaleSelectFinished(@Query("placeholder") @Obj PageRequestParams requestParams, @Query("site") String site);


    /**
     * 分类列表
     */
    @GET("app/quxiaoshuo/book/lists")
    Observable<BaseResult<List<ClassifyBean>>> getUserReadClassify();

    /**
     * 分类推荐列表（根据大分类和分类组合查询书籍）
     */
    @GET("app/doudouv4/bookcity/category")
    Observable<BaseResult<List<BookInfo>>> getClassifyRecommentBook(@Query("placeholder") @Obj BookCityParams params);

    /**
     * 热门标签 接口
     */
    @GET("app/appremenbiaoqian/lists")
    Observable<BaseResult<List<BookInfo>>> getHotLabel(@Query("placeholder") @Obj SelectedRequestParams requestParams);

    /**
     * 综合查询
     */
    @GET("app/doudouv4/bookcity/booklists")
    Observable<BaseResult<List<BookInfo>>> getBookCityMore(@Query("placeholder") @Obj BookCityParams builder);

    // 轮播图
    @GET("app/appbook/huoquLunbotu")
    Observable<BaseResult<List<SelectedBannerBean>>> getSelectedBanners(@Query("placeholder") @Obj SelectedRequestParams params);


    /**
     * 单本书籍
     */
    @GET("app/appbook/huoqudanbenshujibypage")
    Observable<BaseResult<List<SelectedBean>>> getSelectedItem(@Query("placeholder") @Obj SelectedRequestParams requestParams);

    /**
     * 多本书籍
     */
    @GET("app/appbook/huoquduobenshujibypage")
    Observable<BaseResult<List<SelectedBean>>> getTopics(@Query("placeholder") @Obj SelectedRequestParams requestParams);

    /**
     * 书集（按id获取）
     */
    @GET("app/appbook/huoqushuji")
    Observable<BaseResult<SelectedBean>> getBookSet(@Query("placeholder") @Obj BookSetRequestParams params);

    //****************************************男频************************************************
    /**
     * 书城页男频
     */
    @GET("app/appbook/shuchengyenanpin")
    Observable<BaseResult<List<SelectedBean>>> getMaleSelectedInfos();

    /**
     * 男频换分类 翻页接口
     */
    @GET("app/appbook/huoqunanpinhuanfenleibypage")
    Observable<BaseResult<List<SelectedBean>>> getMaleSwitchCategory();

    /**
     * 男频 人气专区接口
     */
    @GET("app/appbook/huoqunanpinrenqizhuanqubypage")
    Observable<BaseResult<List<SelectedBean>>> getMaleRenqi(@Query("placeholder") @Obj SelectedRequestParams requestParams);

    /**
     * 书城页精选接口
     */
    @GET("app/appbook/shuchengyeJingxuan")
    Observable<BaseResult<List<SelectedBean>>> getSelectedInfos(@Query("placeholder") @Obj PageRequestParams requestParams);

    /**
     * 万人之选 接口
     */
    @GET("app/appbook/huoquwanrenzhixuanbypage")
    Observable<BaseResult<List<SelectedBean>>> getWanRenZhiXuanSelectedInfos(@Query("placeholder") @Obj PageRequestParams requestParams);

    //****************************************女频************************************************
    // 书城页女频
    @GET("app/appbook/shuchengyenvpin")
    Observable<BaseResult<List<SelectedBean>>> getFemaleSelectedInfos();

    // 女生换分类
    @GET("app/appbook/huoqunvpinhuanfenleibypage")
    Observable<BaseResult<List<SelectedBean>>> getFemaleSwitchCategory();

    // 女频人气专区接口
    @GET("app/appbook/huoqunvpinrenqizhuanqubypage")
    Observable<BaseResult<List<SelectedBean>>> getFemaleRenqi(@Query("placeholder") @Obj SelectedRequestParams requestParams);

    /**
     * 热搜的数据
     */
    @GET("app/quxiaoshuo/search/HotTags")
    Observable<BaseResult<List<SearchHotBean>>> getSearchHot(@Query("placeholder") @Obj SelectedRequestParams requestParams);

    /**
     * Same path and request type as getSearchHot; only the payload type differs, BookInfo items
     * here against SearchHotBean items there, so the two methods map one response body onto
     * different beans.
     */
    @GET("app/quxiaoshuo/search/HotTags")
    Observable<BaseResult<List<BookInfo>>> getSearchHotTags(@Query("placeholder") @Obj SelectedRequestParams requestParams);

    //******************排行榜**************************
    @GET("app/book/xiaoshuopaihang")
    Observable<BaseResult<List<BookInfo>>> getRankingList(@Query("placeholder") @Obj BookListReqParams requestParams);

    /**
     * 请求书籍详情接口
     */
    @GET("app/zjbook/bookinfo")
    Observable<BaseResult<BookDetailsBean>> getBookDetails(@Query("book_id") String book_id);

    /**
     * 获取任务列表
     */
    @GET("app/quxiaoshuo/v300/task/lists?__flush_cache=1")
    Observable<BaseResult<List<TaskInfo>>> getTaskList(@Query("is_filter") String is_filter);

    //******************搜索**************************

    /**
     * 搜索
     */
    @GET("app/quxiaoshuo/search/SearchingV2")
    Observable<BaseResult<List<BookInfo>>> doSearch(@Query("placeholder") @Obj SearchRequestParams requestParams);

    /**
     * Search-tips endpoint next to doSearch; it takes SearchHintRequestParams and returns
     * SearchHintBean items rather than BookInfo.
     */
    @GET("app/quxiaoshuo/search/SearchingTips")
    Observable<BaseResult<List<SearchHintBean>>> doSearchHint(@Query("placeholder") @Obj SearchHintRequestParams requestParams);
}
