package com.renmelio.books.fastread.doudou.module.bookcity.retrofit;

import com.bytedance.bdtracker.bmy;
import com.bytedance.bdtracker.bnm;
import com.bytedance.bdtracker.rw;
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
 * Endpoint declarations for the book city. Every method returns rw wrapping BaseResult, and
 * callers choose threads and subscribe, as BookCityTemplateBzzd.updateData does. A fixed query
 * string can sit in the path itself, as in getTaskList.
 */
public interface BookCityService {

    /**
     * Takes no parameters, and the result is a single BookCitySelectedTopBean rather than a list.
     */
    @bmy(a = "app/quxiaoshuo/book/jingxuan_top")
    rw<BaseResult<BookCitySelectedTopBean>> getBookCitySelectedTop();

    /**
     * Returns a list of BookCityBean sections. The templates in this module accept BookCityBean in
     * refresh and ignore other data types.
     */
    @bmy(a = "app/quxiaoshuo/book/jingxuan")
    rw<BaseResult<List<BookCityBean>>> getSelectedRecommend();

    /**
     * 精选_分类
     */
    @bmy(a = "app/appbook/huoqujingxuanfenleitab")
    rw<BaseResult<CategoryBean>> getSubCategories(@bnm(a = "category_id_1") String category_1);


    /**
     * Paged change-batch request. The caller sets type_name to one of the
     * SelectedChangeParams.TYPE_* strings and advances page itself. BookCityTemplateBzzd goes back
     * to page 1 when fewer than num books come back.
     */
    @bmy(a = "app/quxiaoshuo/book/huanyihuan")
    rw<BaseResult<List<BookInfo>>> getSelectedUpdate(@bnm(a = "placeholder") @Obj SelectedChangeParams param);

    /**
     * 子分类书籍列表
     */
    @bmy(a = "app/category/subcategory")
    rw<BaseResult<List<BookInfo>>> getSubCategoryBooks(@bnm(a = "placeholder") @Obj SelectedCategoryReq param);

    /**
     * 全部分类列表
     */
    @bmy(a = "app/category/sitecategory")
    rw<BaseResult<SelectedCategoryBean>> getAllCategories();

    /**
     * 经典完结（按站点分页）
     */
    @bmy(a = "app/appbook/huoqujingdianwanjiebypage")
    rw<BaseResult<List<SelectedBean>>> getMaleOrFemaleSelectFinished(@bnm(a = "placeholder") @Obj PageRequestParams requestParams, @bnm(a = "site") String site);


    /**
     * 分类列表
     */
    @bmy(a = "app/quxiaoshuo/book/lists")
    rw<BaseResult<List<ClassifyBean>>> getUserReadClassify();

    /**
     * 分类推荐列表（根据大分类和分类组合查询书籍）
     */
    @bmy(a = "app/doudouv4/bookcity/category")
    rw<BaseResult<List<BookInfo>>> getClassifyRecommentBook(@bnm(a = "placeholder") @Obj BookCityParams params);

    /**
     * 热门标签 接口
     */
    @bmy(a = "app/appremenbiaoqian/lists")
    rw<BaseResult<List<BookInfo>>> getHotLabel(@bnm(a = "placeholder") @Obj SelectedRequestParams requestParams);

    /**
     * 综合查询
     */
    @bmy(a = "app/doudouv4/bookcity/booklists")
    rw<BaseResult<List<BookInfo>>> getBookCityMore(@bnm(a = "placeholder") @Obj BookCityParams builder);

    // 轮播图
    @bmy(a = "app/appbook/huoquLunbotu")
    rw<BaseResult<List<SelectedBannerBean>>> getSelectedBanners(@bnm(a = "placeholder") @Obj SelectedRequestParams params);


    /**
     * 单本书籍
     */
    @bmy(a = "app/appbook/huoqudanbenshujibypage")
    rw<BaseResult<List<SelectedBean>>> getSelectedItem(@bnm(a = "placeholder") @Obj SelectedRequestParams requestParams);

    /**
     * 多本书籍
     */
    @bmy(a = "app/appbook/huoquduobenshujibypage")
    rw<BaseResult<List<SelectedBean>>> getTopics(@bnm(a = "placeholder") @Obj SelectedRequestParams requestParams);

    //****************************************男频************************************************
    /**
     * 书城页男频
     */
    @bmy(a = "app/appbook/shuchengyenanpin")
    rw<BaseResult<List<SelectedBean>>> getMaleSelectedInfos();

    /**
     * 男频换分类 翻页接口
     */
    @bmy(a = "app/appbook/huoqunanpinhuanfenleibypage")
    rw<BaseResult<List<SelectedBean>>> getMaleSwitchCategory();

    /**
     * 男频 人气专区接口
     */
    @bmy(a = "app/appbook/huoqunanpinrenqizhuanqubypage")
    rw<BaseResult<List<SelectedBean>>> getMaleRenqi(@bnm(a = "placeholder") @Obj SelectedRequestParams requestParams);

    /**
     * 书城页精选接口
     */
    @bmy(a = "app/appbook/shuchengyeJingxuan")
    rw<BaseResult<List<SelectedBean>>> getSelectedInfos(@bnm(a = "placeholder") @Obj PageRequestParams requestParams);

    /**
     * 万人之选 接口
     */
    @bmy(a = "app/appbook/huoquwanrenzhixuanbypage")
    rw<BaseResult<List<SelectedBean>>> getWanRenZhiXuanSelectedInfos(@bnm(a = "placeholder") @Obj PageRequestParams requestParams);

    //****************************************女频************************************************
    // 书城页女频
    @bmy(a = "app/appbook/shuchengyenvpin")
    rw<BaseResult<List<SelectedBean>>> getFemaleSelectedInfos();

    // 女生换分类
    @bmy(a = "app/appbook/huoqunvpinhuanfenleibypage")
    rw<BaseResult<List<SelectedBean>>> getFemaleSwitchCategory();

    // 女频人气专区接口
    @bmy(a = "app/appbook/huoqunvpinrenqizhuanqubypage")
    rw<BaseResult<List<SelectedBean>>> getFemaleRenqi(@bnm(a = "placeholder") @Obj SelectedRequestParams requestParams);

    /**
     * 热搜的数据
     */
    @bmy(a = "app/quxiaoshuo/search/HotTags")
    rw<BaseResult<List<SearchHotBean>>> getSearchHot(@bnm(a = "placeholder") @Obj SelectedRequestParams requestParams);

    /**
     * Uses the same path as getSearchHot, but parses each element as BookInfo instead of
     * SearchHotBean. A change to that server response affects both methods.
     */
    @bmy(a = "app/quxiaoshuo/search/HotTags")
    rw<BaseResult<List<BookInfo>>> getSearchHotTags(@bnm(a = "placeholder") @Obj SelectedRequestParams requestParams);

    //******************排行榜**************************
    @bmy(a = "app/book/xiaoshuopaihang")
    rw<BaseResult<List<BookInfo>>> getRankingList(@bnm(a = "placeholder") @Obj BookListReqParams requestParams);

    /**
     * 请求书籍详情接口
     */
    @bmy(a = "app/zjbook/bookinfo")
    rw<BaseResult<BookDetailsBean>> getBookDetails(@bnm(a = "book_id") String book_id);

    /**
     * 获取任务列表
     */
    @bmy(a = "app/quxiaoshuo/v300/task/lists?__flush_cache=1")
    rw<BaseResult<List<TaskInfo>>> getTaskList(@bnm(a = "is_filter") String is_filter);

    //******************搜索**************************

    /**
     * 搜索
     */
    @bmy(a = "app/quxiaoshuo/search/SearchingV2")
    rw<BaseResult<List<BookInfo>>> doSearch(@bnm(a = "placeholder") @Obj SearchRequestParams requestParams);

    /**
     * Uses SearchHintRequestParams, which is kept separate from the SearchRequestParams of
     * doSearch, and returns SearchHintBean items rather than BookInfo.
     */
    @bmy(a = "app/quxiaoshuo/search/SearchingTips")
    rw<BaseResult<List<SearchHintBean>>> doSearchHint(@bnm(a = "placeholder") @Obj SearchHintRequestParams requestParams);
}
