/*
 * Fetches book-city data through BookCityService and delivers each result either to a view
 * attached through a setter or to an INetCommCallback passed with the call. Every request is
 * composed with asyncRequest from LifecyclePresenter, whose constructor receives the lifecycle
 * subject, and is then subscribed with a BaseObserver that routes the response to
 * showContent/onResponse and failures to showError/onError. Each method except getBookDetails
 * checks connectivity first and, when offline and a receiver is present, reports -1 with "no net"
 * and returns. View fields are read when the response arrives, and detachView nulls them all, so
 * late results for a detached view are dropped. Several callback methods unwrap only the first
 * element of the returned list.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.presenter;

import io.reactivex.subjects.BehaviorSubject;
import com.bytedance.bdtracker.ContentView;
import io.reactivex.disposables.Disposable;
import com.bytedance.bdtracker.LifecyclePresenter;
import com.bytedance.bdtracker.MainApplication;
import com.renmelio.books.fastread.doudou.module.book.bean.CategoryBean;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.BookListReqParams;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.BookDetailsBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.ItemRefreshBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SearchHotBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SelectedBannerBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SelectedBean;
import com.renmelio.books.fastread.doudou.module.bookcity.bean.SelectedCategoryBean;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityService;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookSetRequestParams;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.SelectedCategoryReq;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.SelectedRequestParams;
import com.renmelio.books.fastread.doudou.module.bookcity.utils.BookCityUtils;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.bean.PageRequestParams;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.List;

public class BookCityPresenter extends LifecyclePresenter {

    /**
     * Receives getSelectedInfos through showContent/showError and getBottomContents through
     * showBottomContent/showBottomError, so the two lists are reported separately.
     */
    ISelectedView mSelectedView;
    /**
     * Shared by getMaleSelectedInfos, getFemaleSelectedInfos, getSelectFinishedBooks and
     * getTopics, so all of their results land in the same showContent/showError.
     */
    ContentView<BaseResult<List<SelectedBean>>> mMvpView;
    ContentView<BaseResult<SelectedCategoryBean>> mCategoryView;
    /**
     * Shared by getCategoryBooks and getRankingList.
     */
    ContentView<BaseResult<List<BookInfo>>> mBookView;
    ContentView<BaseResult<BookDetailsBean>> mBookDetailsView;
    ContentView<BaseResult<SelectedBean>> mBookSetView;
    /**
     * Created once in the constructor and reused by every request except getSearchHot.
     */
    BookCityService mBookCityService;

    public BookCityPresenter(BehaviorSubject<Integer> lifecycleSubject) {
        super(lifecycleSubject);
        mBookCityService = RetrofitHelper.getInstance().createService(BookCityService.class);
    }

    /**
     * The parameter is a raw ContentView, so the compiler does not check that the view accepts
     * BaseResult<List<BookInfo>>, which is what it will be handed.
     */
    public void setBookView(ContentView mBookView) {
        this.mBookView = mBookView;
    }

    public void setSelectedView(ISelectedView mSelectedView) {
        this.mSelectedView = mSelectedView;
    }

    /**
     * Raw ContentView again; the view must accept BaseResult<List<SelectedBean>>, because that is
     * what the four methods sharing mMvpView deliver.
     */
    public void setMvpView(ContentView mvpView) {
        this.mMvpView = mvpView;
    }

    public void setCategoryView(ContentView<BaseResult<SelectedCategoryBean>> mCategoryView) {
        this.mCategoryView = mCategoryView;
    }

    /**
     * Raw ContentView; getBookDetails will hand this view a BaseResult<BookDetailsBean>.
     */
    public void setBookDetailsView(ContentView mBookDetailsView) {
        this.mBookDetailsView = mBookDetailsView;
    }

    public void setBookSetView(ContentView<BaseResult<SelectedBean>> mBookSetView) {
        this.mBookSetView = mBookSetView;
    }

    public void getSelectedInfos(PageRequestParams requestParams) {
        // The offline exit needs a view: with mSelectedView null, the request is sent even without
        // a network.
        if (!NetUtils.isNetworkAvailable(MainApplication.getAppContext()) && mSelectedView != null) {
            mSelectedView.showError(-1, "no net");
            return;
        }

        mBookCityService.getSelectedInfos(requestParams)
                .compose(asyncRequest())
                .subscribe(new BaseObserver<List<SelectedBean>>() {
                    @Override
                    public void onResponse(BaseResult<List<SelectedBean>> result, List<SelectedBean> data, Disposable disposable) {
                        // A result that fails BaseResult.isNotNull triggers neither showContent
                        // nor showError, so the view keeps its previous state.
                        if (mSelectedView != null && BaseResult.isNotNull(result)) {
                            mSelectedView.showContent(result);
                        }
                    }

                    @Override
                    public void onError(int status, String message) {
                        // BaseObserver's own error handling runs before the view is told.
                        super.onError(status, message);
                        if (mSelectedView != null) {
                            mSelectedView.showError(status, message);
                        }
                    }
                });
    }

    public void getSelectedBanners(SelectedRequestParams requestParams, INetCommCallback<SelectedBannerBean> callback) {
        // Unlike the view-based methods, this offline check returns whether or not a callback was
        // given.
        if (!NetUtils.isNetworkAvailable(MainApplication.getAppContext())) {
            if (callback != null) {
                callback.onError(-1, "no net");
            }
            return;
        }

        mBookCityService.getSelectedBanners(requestParams)
                .compose(asyncRequest())
                .subscribe(new BaseObserver<List<SelectedBannerBean>>() {
                    @Override
                    public void onResponse(BaseResult<List<SelectedBannerBean>> result, List<SelectedBannerBean> data, Disposable disposable) {
                        if (callback != null && BaseResult.isNotNull(result)) {
                            // Only the first banner is delivered; an empty list produces no
                            // callback at all, neither response nor error.
                            if (!Utils.isEmptyList(data)) {
                                callback.onResponse(data.get(0));
                            }
                        }
                    }

                    @Override
                    public void onError(int status, String message) {
                        super.onError(status, message);
                        if (callback != null) {
                            callback.onError(status, message);
                        }
                    }
                });
    }

    /**
     * Same flow as getSelectedInfos, but it calls the male endpoint with no parameters and reports
     * to mMvpView.
     */
    public void getMaleSelectedInfos() {
        if (!NetUtils.isNetworkAvailable(MainApplication.getAppContext()) && mMvpView != null) {
            mMvpView.showError(-1, "no net");
            return;
        }

        mBookCityService.getMaleSelectedInfos()
                .compose(asyncRequest())
                .subscribe(new BaseObserver<List<SelectedBean>>() {
                    @Override
                    public void onResponse(BaseResult<List<SelectedBean>> result, List<SelectedBean> data, Disposable disposable) {
                        if (mMvpView != null && BaseResult.isNotNull(result)) {
                            mMvpView.showContent(result);
                        }
                    }

                    @Override
                    public void onError(int status, String message) {
                        super.onError(status, message);
                        if (mMvpView != null) {
                            mMvpView.showError(status, message);
                        }
                    }
                });
    }

    /**
     * Female counterpart of getMaleSelectedInfos; its results go to the same mMvpView.
     */
    public void getFemaleSelectedInfos() {
        if (!NetUtils.isNetworkAvailable(MainApplication.getAppContext()) && mMvpView != null) {
            mMvpView.showError(-1, "no net");
            return;
        }

        mBookCityService.getFemaleSelectedInfos()
                .compose(asyncRequest())
                .subscribe(new BaseObserver<List<SelectedBean>>() {
                    @Override
                    public void onResponse(BaseResult<List<SelectedBean>> result, List<SelectedBean> data, Disposable disposable) {
                        if (mMvpView != null && BaseResult.isNotNull(result)) {
                            mMvpView.showContent(result);
                        }
                    }

                    @Override
                    public void onError(int status, String message) {
                        super.onError(status, message);
                        if (mMvpView != null) {
                            mMvpView.showError(status, message);
                        }
                    }
                });
    }

    /**
     * Fetches through getWanRenZhiXuanSelectedInfos and reports only through the bottom pair of
     * ISelectedView methods, so the main list's content and error state are left alone.
     */
    public void getBottomContents(PageRequestParams pageRequestParams) {
        if (!NetUtils.isNetworkAvailable(MainApplication.getAppContext()) && mSelectedView != null) {
            mSelectedView.showBottomError(-1, "no net");
            return;
        }

        mBookCityService.getWanRenZhiXuanSelectedInfos(pageRequestParams)
                .compose(asyncRequest())
                .subscribe(new BaseObserver<List<SelectedBean>>() {
                    @Override
                    public void onResponse(BaseResult<List<SelectedBean>> result, List<SelectedBean> data, Disposable disposable) {
                        if (mSelectedView != null && BaseResult.isNotNull(result)) {
                            mSelectedView.showBottomContent(result);
                        }
                    }

                    @Override
                    public void onError(int status, String message) {
                        super.onError(status, message);
                        if (mSelectedView != null) {
                            mSelectedView.showBottomError(status, message);
                        }
                    }
                });
    }

    /**
     * Refreshes a single section described by itemRefreshBean.selectedItem and delivers the first
     * SelectedBean of the reply.
     */
    public void getSelectedItem(ItemRefreshBean itemRefreshBean, INetCommCallback<SelectedBean> callback) {
        if (!NetUtils.isNetworkAvailable(MainApplication.getAppContext()) && callback != null) {
            callback.onError(-1, "no net");
            return;
        }

        SelectedRequestParams params = new SelectedRequestParams();
        // The type comes from selectedItem.type, whereas getMaleRenqi and getFemaleRenqi use
        // itemRefreshBean.type.
        params.type_name = itemRefreshBean.selectedItem.type;
        // The page number is computed by BookCityUtils.updateItemPage from the same bean.
        params.page = BookCityUtils.updateItemPage(itemRefreshBean);

        // page_info.num is text: "8" requests 8 items, and non-numeric text makes Integer.parseInt
        // throw NumberFormatException before any request is sent. Without page_info, 6 items are
        // requested.
        if (itemRefreshBean.selectedItem.page_info != null) {
            params.num = Integer.parseInt(itemRefreshBean.selectedItem.page_info.num);
        } else {
            params.num = 6;
        }

        mBookCityService.getSelectedItem(params)
                .compose(asyncRequest())
                .subscribe(new BaseObserver<List<SelectedBean>>() {
                    @Override
                    public void onResponse(BaseResult<List<SelectedBean>> result, List<SelectedBean> data, Disposable disposable) {
                        // No BaseResult.isNotNull check here; any null or empty data becomes
                        // onError(-11282, "nodata"), a message spelled differently from the "no
                        // data" used by the other methods.
                        if (callback != null) {
                            if (!Utils.isEmptyList(data)) {
                                callback.onResponse(data.get(0));
                            } else {
                                callback.onError(-11282, "nodata");
                            }
                        }
                    }

                    @Override
                    public void onError(int status, String message) {
                        super.onError(status, message);
                        if (callback != null) {
                            callback.onError(status, message);
                        }
                    }
                });
    }

    /**
     * 获取男生换一换
     */
    public void getMaleSwitchCategory(INetCommCallback<SelectedBean> callback) {
        // Takes no request parameters; the first returned SelectedBean goes to onResponse, and an
        // empty list becomes onError(-11282, "no data").
        if (!NetUtils.isNetworkAvailable(MainApplication.getAppContext()) && callback != null) {
            callback.onError(-1, "no net");
            return;
        }

        mBookCityService.getMaleSwitchCategory()
                .compose(asyncRequest())
                .subscribe(new BaseObserver<List<SelectedBean>>() {
                    @Override
                    public void onResponse(BaseResult<List<SelectedBean>> result, List<SelectedBean> data, Disposable disposable) {
                        // Only data is tested, not result, so a response with a non-empty list is
                        // delivered whatever else the result holds.
                        if (!Utils.isEmptyList(data)) {
                            if (callback != null) {
                                callback.onResponse(data.get(0));
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(-11282, "no data");
                            }
                        }
                    }

                    @Override
                    public void onError(int status, String message) {
                        super.onError(status, message);
                        if (callback != null) {
                            callback.onError(status, message);
                        }
                    }
                });
    }

    /**
     * 换一换
     */
    public void getFemaleSwitchCategory(INetCommCallback<SelectedBean> callback) {
        // Female counterpart of getMaleSwitchCategory, with the same first-element and -11282
        // handling.
        if (!NetUtils.isNetworkAvailable(MainApplication.getAppContext()) && callback != null) {
            callback.onError(-1, "no net");
            return;
        }

        mBookCityService.getFemaleSwitchCategory()
                .compose(asyncRequest())
                .subscribe(new BaseObserver<List<SelectedBean>>() {
                    @Override
                    public void onResponse(BaseResult<List<SelectedBean>> result, List<SelectedBean> data, Disposable disposable) {
                        if (!Utils.isEmptyList(data)) {
                            if (callback != null) {
                                callback.onResponse(data.get(0));
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(-11282, "no data");
                            }
                        }
                    }

                    @Override
                    public void onError(int status, String message) {
                        super.onError(status, message);
                        if (callback != null) {
                            callback.onError(status, message);
                        }
                    }
                });
    }

    /**
     * 获取男生人气精品
     */
    public void getMaleRenqi(ItemRefreshBean itemRefreshBean, INetCommCallback<SelectedBean> callback) {
        // Requests the male Renqi section for a refresh and delivers the first SelectedBean, or
        // -11282 "no data" when the list is empty.
        if (!NetUtils.isNetworkAvailable(MainApplication.getAppContext()) && callback != null) {
            callback.onError(-1, "no net");
            return;
        }

        SelectedRequestParams params = new SelectedRequestParams();
        // The type comes from itemRefreshBean.type, not selectedItem.type, yet selectedItem is
        // still dereferenced on the next line, so a null selectedItem throws NullPointerException.
        params.type_name = itemRefreshBean.type;
        // page and num are set only when page_info exists; otherwise the request carries whatever
        // values a new SelectedRequestParams holds.
        if (itemRefreshBean.selectedItem.page_info != null) {
            params.page = BookCityUtils.updateItemPage(itemRefreshBean);
            // Parsed from text as in getSelectedItem: "10" becomes 10, and non-numeric text throws
            // before the request.
            params.num = Integer.parseInt(itemRefreshBean.selectedItem.page_info.num);
        }

        mBookCityService.getMaleRenqi(params)
                .compose(asyncRequest())
                .subscribe(new BaseObserver<List<SelectedBean>>() {
                    @Override
                    public void onResponse(BaseResult<List<SelectedBean>> result, List<SelectedBean> data, Disposable disposable) {
                        if (!Utils.isEmptyList(data)) {
                            if (callback != null) {
                                callback.onResponse(data.get(0));
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(-11282, "no data");
                            }
                        }
                    }

                    @Override
                    public void onError(int status, String message) {
                        super.onError(status, message);
                        if (callback != null) {
                            callback.onError(status, message);
                        }
                    }
                });
    }

    /**
     * 获取女生人气精品
     */
    public void getFemaleRenqi(ItemRefreshBean itemRefreshBean, INetCommCallback<SelectedBean> callback) {
        // Female counterpart of getMaleRenqi, with identical parameter building and result
        // handling.
        if (!NetUtils.isNetworkAvailable(MainApplication.getAppContext()) && callback != null) {
            callback.onError(-1, "no net");
            return;
        }

        SelectedRequestParams params = new SelectedRequestParams();
        params.type_name = itemRefreshBean.type;
        // As in getMaleRenqi, the page is advanced only when page_info is present.
        if (itemRefreshBean.selectedItem.page_info != null) {
            params.page = BookCityUtils.updateItemPage(itemRefreshBean);
            params.num = Integer.parseInt(itemRefreshBean.selectedItem.page_info.num);
        }

        mBookCityService.getFemaleRenqi(params)
                .compose(asyncRequest())
                .subscribe(new BaseObserver<List<SelectedBean>>() {
                    @Override
                    public void onResponse(BaseResult<List<SelectedBean>> result, List<SelectedBean> data, Disposable disposable) {
                        if (!Utils.isEmptyList(data)) {
                            if (callback != null) {
                                callback.onResponse(data.get(0));
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(-11282, "no data");
                            }
                        }
                    }

                    @Override
                    public void onError(int status, String message) {
                        super.onError(status, message);
                        if (callback != null) {
                            callback.onError(status, message);
                        }
                    }
                });
    }

    /**
     * Loads the full category tree and reports it to mCategoryView.
     */
    public void getAllCategories() {
        if (!NetUtils.isNetworkAvailable(MainApplication.getAppContext()) && mCategoryView != null) {
            mCategoryView.showError(-1, "no net");
            return;
        }

        mBookCityService.getAllCategories()
                .compose(asyncRequest())
                .subscribe(new BaseObserver<SelectedCategoryBean>() {
                    @Override
                    public void onResponse(BaseResult<SelectedCategoryBean> result, SelectedCategoryBean data, Disposable disposable) {
                        // The inner null test repeats this one, so content is shown only for an
                        // attached view and a result passing isNotNull.
                        if (mCategoryView != null && BaseResult.isNotNull(result)) {
                            if (mCategoryView != null) {
                                mCategoryView.showContent(result);
                            }
                        }
                    }

                    @Override
                    public void onError(int status, String message) {
                        super.onError(status, message);
                        if (mCategoryView != null) {
                            mCategoryView.showError(status, message);
                        }
                    }
                });
    }

    /**
     * 获取所有分类的子分类
     */
    public void getSubCategories(String categoryId, INetCommCallback<CategoryBean> callback) {
        // Requests the children of one category by categoryId and reports through the callback,
        // not through a view field.
        if (!NetUtils.isNetworkAvailable(MainApplication.getAppContext()) && callback != null) {
            callback.onError(-1, "no net");
            return;
        }

        mBookCityService.getSubCategories(categoryId)
                .compose(asyncRequest())
                .subscribe(new BaseObserver<CategoryBean>() {
                    @Override
                    public void onResponse(BaseResult<CategoryBean> result, CategoryBean data, Disposable disposable) {
                        // data is forwarded as is, with no isNotNull or emptiness check, so the
                        // callback must cope with an empty body itself.
                        if (callback != null) {
                            callback.onResponse(data);
                        }
                    }

                    @Override
                    public void onError(int status, String message) {
                        super.onError(status, message);
                        if (callback != null) {
                            callback.onError(status, message);
                        }
                    }
                });
    }

    /**
     * Calls getSubCategoryBooks and reports to mBookView, the view that getRankingList also uses.
     */
    public void getCategoryBooks(SelectedCategoryReq requestParams) {
        if (!NetUtils.isNetworkAvailable(MainApplication.getAppContext()) && mBookView != null) {
            mBookView.showError(-1, "no net");
            return;
        }

        mBookCityService.getSubCategoryBooks(requestParams)
                .compose(asyncRequest())
                .subscribe(new BaseObserver<List<BookInfo>>() {
                    @Override
                    public void onResponse(BaseResult<List<BookInfo>> result, List<BookInfo> data, Disposable disposable) {
                        if (mBookView != null && BaseResult.isNotNull(result)) {
                            mBookView.showContent(result);
                        }
                    }

                    @Override
                    public void onError(int status, String message) {
                        super.onError(status, message);
                        if (mBookView != null) {
                            mBookView.showError(status, message);
                        }
                    }
                });
    }

    /**
     * 获取书集: its name, sub_name and books.
     */
    public void getBookSet(BookSetRequestParams requestParams) {
        // Reports to mBookSetView, which receives a single SelectedBean rather than a list.
        if (!NetUtils.isNetworkAvailable(MainApplication.getAppContext()) && mBookSetView != null) {
            mBookSetView.showError(-1, "no net");
            return;
        }

        mBookCityService.getBookSet(requestParams)
                .compose(asyncRequest())
                .subscribe(new BaseObserver<SelectedBean>() {
                    @Override
                    public void onResponse(BaseResult<SelectedBean> result, SelectedBean data, Disposable disposable) {
                        if (mBookSetView != null && BaseResult.isNotNull(result)) {
                            mBookSetView.showContent(result);
                        }
                    }

                    @Override
                    public void onError(int status, String message) {
                        super.onError(status, message);
                        if (mBookSetView != null) {
                            mBookSetView.showError(status, message);
                        }
                    }
                });
    }

    // 请求已完结页面数据
    public void getSelectFinishedBooks(PageRequestParams pageRequestParams, String gender) {
        // gender is passed to the service unchanged, alongside the paging parameters, and the
        // result reaches mMvpView.
        if (!NetUtils.isNetworkAvailable(MainApplication.getAppContext()) && mMvpView != null) {
            mMvpView.showError(-1, "no net");
            return;
        }

        mBookCityService.getMaleOrFemaleSelectFinished(pageRequestParams, gender)
                .compose(asyncRequest())
                .subscribe(new BaseObserver<List<SelectedBean>>() {
                    @Override
                    public void onResponse(BaseResult<List<SelectedBean>> result, List<SelectedBean> data, Disposable disposable) {
                        if (mMvpView != null && BaseResult.isNotNull(result)) {
                            mMvpView.showContent(result);
                        }
                    }

                    @Override
                    public void onError(int status, String message) {
                        super.onError(status, message);
                        if (mMvpView != null) {
                            mMvpView.showError(status, message);
                        }
                    }
                });
    }

    //请求专题数据
    public void getTopics(SelectedRequestParams requestParams) {
        // Topic lists share mMvpView with the male, female and finished-book requests.
        if (!NetUtils.isNetworkAvailable(MainApplication.getAppContext()) && mMvpView != null) {
            mMvpView.showError(-1, "no net");
            return;
        }

        mBookCityService.getTopics(requestParams)
                .compose(asyncRequest())
                .subscribe(new BaseObserver<List<SelectedBean>>() {
                    @Override
                    public void onResponse(BaseResult<List<SelectedBean>> result, List<SelectedBean> data, Disposable disposable) {
                        if (mMvpView != null && BaseResult.isNotNull(result)) {
                            mMvpView.showContent(result);
                        }
                    }

                    @Override
                    public void onError(int status, String message) {
                        super.onError(status, message);
                        if (mMvpView != null) {
                            mMvpView.showError(status, message);
                        }
                    }
                });
    }

    /**
     * Calls getHotLabel and passes the whole list on; an empty list becomes onError(-11282, "no
     * data").
     */
    public void getHotSearch(SelectedRequestParams params, INetCommCallback<List<BookInfo>> callback) {
        if (!NetUtils.isNetworkAvailable(MainApplication.getAppContext()) && callback != null) {
            callback.onError(-1, "no net");
            return;
        }

        mBookCityService.getHotLabel(params)
                .compose(asyncRequest())
                .subscribe(new BaseObserver<List<BookInfo>>() {
                    @Override
                    public void onResponse(BaseResult<List<BookInfo>> result, List<BookInfo> data, Disposable disposable) {
                        if (!Utils.isEmptyList(data)) {
                            if (callback != null) {
                                callback.onResponse(data);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(-11282, "no data");
                            }
                        }
                    }

                    @Override
                    public void onError(int status, String message) {
                        super.onError(status, message);
                        if (callback != null) {
                            callback.onError(status, message);
                        }
                    }
                });
    }

    /**
     * The only method with no connectivity check; it also forwards the result to the view without
     * a BaseResult.isNotNull test.
     */
    public void getBookDetails(String bookId) {
        mBookCityService.getBookDetails(bookId)
                .compose(asyncRequest())
                .subscribe(new BaseObserver<BookDetailsBean>() {
                    @Override
                    public void onResponse(BaseResult<BookDetailsBean> result, BookDetailsBean data, Disposable disposable) {
                        if (mBookDetailsView != null) {
                            mBookDetailsView.showContent(result);
                        }
                    }

                    @Override
                    public void onError(int status, String message) {
                        super.onError(status, message);
                        if (mBookDetailsView != null) {
                            mBookDetailsView.showError(status, message);
                        }
                    }
                });
    }

    public void getRankingList(BookListReqParams bookListReqParams){
        if (!NetUtils.isNetworkAvailable(MainApplication.getAppContext()) && mBookView != null) {
            mBookView.showError(-1, "no net");
            return;
        }
        mBookCityService.getRankingList(bookListReqParams)
                .compose(asyncRequest())
                .subscribe(new BaseObserver<List<BookInfo>>() {
                    @Override
                    public void onResponse(BaseResult<List<BookInfo>> result, List<BookInfo> data, Disposable disposable) {
                        // A non-empty list passes the full result, not just data, to showContent;
                        // an empty list becomes showError(-11282, "no data"), so the view never
                        // gets an empty ranking as content.
                        if (!Utils.isEmptyList(data)) {
                            if (mBookView != null) {
                                mBookView.showContent(result);
                            }
                        }else{
                            if (mBookView != null) {
                                mBookView.showError(-11282, "no data");
                            }
                        }
                    }

                    @Override
                    public void onError(int status, String message) {
                        super.onError(status, message);
                        if (mBookView != null) {
                            mBookView.showError(status, message);
                        }
                    }
                });
    }


    /**
     * 获取搜索热词
     */
    public void getSearchHot(SelectedRequestParams params,INetCommCallback<List<SearchHotBean>> callback) {
        if (!NetUtils.isNetworkAvailable(MainApplication.getAppContext()) && callback != null) {
            callback.onError(-1, "no net");
            return;
        }
        // Builds a fresh service through RetrofitHelper on each call instead of reusing
        // mBookCityService.
        RetrofitHelper.getInstance().createService(BookCityService.class).getSearchHot(params)
                .compose(asyncRequest())
                .subscribe(new BaseObserver<List<SearchHotBean>>() {
                    @Override
                    public void onResponse(BaseResult<List<SearchHotBean>> result, List<SearchHotBean> data,
                                           Disposable disposable) {
                        // Only an empty-list test is made, as in getHotSearch; the callback gets
                        // either the full list or -11282.
                        if (!Utils.isEmptyList(data)) {
                            if (callback != null) {
                                callback.onResponse(data);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(-11282, "no data");
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        super.onError(errorCode, message);
                        if (callback != null) {
                            callback.onError(errorCode, message);
                        }
                    }
                });
    }

    @Override
    public void detachView() {
        super.detachView();
        mSelectedView = null;
        mMvpView = null;
        mCategoryView = null;
        mBookView = null;
        mBookDetailsView = null;
        mBookSetView = null;
    }
}
