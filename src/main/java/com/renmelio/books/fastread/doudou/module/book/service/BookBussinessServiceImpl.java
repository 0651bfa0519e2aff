/*
 * Carries out book actions for other modules through a router-registered service: shelf add and
 * remove, a forced chapter fetch, a hot-search request, reopening the most recent book, saving
 * downloaded chapter JSON, and opening the reader. readRecentBook shows a loading dialog and
 * fetches recent shelf entries. It then resolves the service again through ARouter and calls
 * startReaderActivity, which turns ReaderInputParams into intent extras. The static sClickTime
 * throttles reader launches across every instance. The loadingDialog field is the state shared by
 * showLoading and dismissLoading.
 */
package com.renmelio.books.fastread.doudou.module.book.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.bean.ChapterBean;
import com.renmelio.books.fastread.doudou.module.book.presenter.BookPresenter;
import com.renmelio.books.fastread.doudou.module.book.presenter.ShelfPresenter;
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.ShelfRequestParams;
import com.renmelio.books.fastread.doudou.module.bookcity.presenter.BookCityPresenter;
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.SelectedRequestParams;
import com.renmelio.books.fastread.doudou.module.reader.utils.ObtainAllSimpleChaptersHelper;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams;
import com.renmelio.common.fastread.doudou.common.business.manager.CacheManager;
import com.renmelio.common.fastread.doudou.common.business.routerservice.BookBussinessService;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.util.JsonUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.common.fastread.doudou.common.view.LoadingDialog;
import com.renmelio.ksgb.fastread.doudou.module.book.activity.AdBookReaderActivity;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registering under this path lets ARouter return an instance when asked for the
 * BookBussinessService interface, as readRecentBook does.
 */
@Route(path = "/book/bussiness_service")
public final class BookBussinessServiceImpl implements BookBussinessService {
    public static final Companion Companion = new Companion();
    /**
     * Time in milliseconds of the last reader launch. It is static, so the 600 ms gate covers
     * every instance of this service.
     */
    private static long sClickTime;
    /**
     * Kept between showLoading and dismissLoading, and replaced when a different activity asks for
     * it.
     */
    private LoadingDialog loadingDialog;

    @Override
    public void addToShelf(String bookId) {
        // The presenter is built with a null view, so the shelf request runs with no screen to
        // report back to.
        new BookPresenter(null).joinBookShelf(bookId);
    }

    @Override
    public void clearReference() {
    }

    @Override
    public void delFromShelf(String bookId) {
        new BookPresenter(null).delFromBookShelf(bookId);
    }

    @Override
    public void getAllSimpleChapters(String bookId) {
        ObtainAllSimpleChaptersHelper.getAllSimpleChaptersByForce(bookId, true);
    }

    @Override
    public void getSearchHot(Context context) {
        // The presenter has a null view, so the result comes back only through HotSearchCallback.
        BookCityPresenter bookCityPresenter = new BookCityPresenter(null);
        SelectedRequestParams selectedRequestParams = new SelectedRequestParams();
        // Asks for page 1 with 10 entries of this type name; HotSearchCallback uses only the first
        // title.
        selectedRequestParams.type_name = "search_remenbiaoqian";
        selectedRequestParams.page = 1;
        selectedRequestParams.num = 10;
        bookCityPresenter.getHotSearch(selectedRequestParams, (INetCommCallback) new HotSearchCallback());
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void readRecentBook(Activity activity) {
        ShelfRequestParams shelfRequestParams = new ShelfRequestParams();
        shelfRequestParams.page = 1;
        // Page 1 with at most 2 entries; only the first entry is read below.
        shelfRequestParams.num = 2;
        // Shown before the request and dismissed in both onResponse and onError, so the dialog is
        // closed whether the call succeeds or fails.
        showLoading(activity, "");
        new ShelfPresenter(null).getRecentInfos(shelfRequestParams, (INetCommCallback) new INetCommCallback<List<? extends BookInfo>>() {
            @Override
            public void onResponse(List<? extends BookInfo> list) {
                BookBussinessServiceImpl.this.dismissLoading(activity);
                // A null or empty list shows a toast and opens nothing.
                if (Utils.isEmptyList(list)) {
                    ToastUtil.showMessage("\u5feb\u6253\u5f00\u4e00\u672c\u4e66\u53bb\u9605\u8bfb\u5427");
                } else {
                    ReaderInputParams readerInputParams = new ReaderInputParams();
                    BookInfo bookInfo;
                    String bookId;
                    // If the first book or its id is missing, the id falls back to an empty
                    // string.
                    if (list == null || (bookInfo = list.get(0)) == null || (bookId = bookInfo.book_id) == null) {
                        bookId = "";
                    }
                    readerInputParams.book_id = bookId;
                    // Only books not read before start from the recorded chapter
                    if (!SettingManager.getInstance().isReadBook(readerInputParams.book_id)) {
                        BookInfo firstBook;
                        String order;
                        if (list != null && (firstBook = list.get(0)) != null) {
                            order = firstBook.c_order;
                        } else {
                            order = null;
                        }
                        readerInputParams.order = order;
                    }
                    // The launch goes through whatever implementation the router resolves rather
                    // than calling this instance directly. If none resolves, nothing opens.
                    BookBussinessService service = ARouter.getInstance().navigation(BookBussinessService.class);
                    if (service != null) {
                        service.startReaderActivity((Context) activity, readerInputParams);
                    }
                }
            }

            @Override
            public void onError(int code, String errDesc) {
                BookBussinessServiceImpl.this.dismissLoading(activity);
            }
        });
    }

    @Override
    public boolean saveSimpleChapterInfoByDownload(String chapterJson) {
        if (TextUtils.isEmpty(chapterJson)) {
            return false;
        }
        // Returns false for empty JSON, a bean that fails to parse, or empty content. The order is
        // read with Integer.parseInt, so a non-numeric order throws NumberFormatException instead
        // of returning false.
        ChapterBean chapterBean = (ChapterBean) JsonUtils.json2BeanByFastJson(chapterJson, ChapterBean.class);
        if (chapterBean == null || TextUtils.isEmpty(chapterBean.content)) {
            return false;
        }
        // The cache flag is set from is_can_cache == 1 before the chapter file is written.
        CacheManager.getInstance().setCanCache(chapterBean.is_can_cache == 1);
        CacheManager.getInstance().saveDownloadChapterFile(chapterBean.book_id, Integer.parseInt(chapterBean.order), chapterBean.content);
        SettingManager.getInstance().saveSimpleChapterInfo(chapterBean.book_id, Integer.parseInt(chapterBean.order), chapterBean);
        return true;
    }

    @Override
    public void startReaderActivity(Context context, ReaderInputParams readerInputParams) {
        if (readerInputParams != null) {
            // The bean is serialised to JSON and then to a string map, so every field reaches the
            // reader as a string extra.
            Map<String, String> jsonStrToMap = JsonUtils.jsonStrToMap(JsonUtils.bean2Json(readerInputParams));
            new StringBuilder().append(context.getString(R.string.base_jump_url)).append(context.getString(R.string.reader));
            // Ignore repeated opens within 600 ms
            if (Math.abs(System.currentTimeMillis() - sClickTime) > 600) {
                // Each map entry becomes an extra with the same key, so the reader gets exactly
                // the fields that the params bean serialised.
                Intent intent = new Intent(context, AdBookReaderActivity.class);
                Set<Map.Entry<String, String>> entrySet = jsonStrToMap.entrySet();
                if (entrySet != null) {
                    for (Map.Entry<String, String> entry : entrySet) {
                        intent.putExtra(entry.getKey(), entry.getValue());
                    }
                }
                context.startActivity(intent);
                // The timestamp changes only after a real launch, so ignored taps do not extend
                // the window. For example, after a launch at 1000 a call at 1500 is dropped (500 ≤
                // 600), and one at 1700 opens (700 > 600).
                sClickTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Getter and setter for the shared dialog field.
     */
    public final LoadingDialog getLoadingDialog$module_book_release() {
        return this.loadingDialog;
    }

    public final void setLoadingDialog$module_book_release(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    /**
     * Builds one dialog and reuses it on later calls from the same activity. The text is only
     * applied when the dialog is first created. Nothing is built or shown while the activity is
     * finishing.
     */
    public final void showLoading(Activity activity, String str) {
        // A dialog owned by another activity is dropped, so a new one is built for this activity.
        if (this.loadingDialog != null && this.loadingDialog.getOwnerActivity() != activity) {
            this.loadingDialog = null;
        }
        if (this.loadingDialog == null && !activity.isFinishing()) {
            this.loadingDialog = new LoadingDialog((Context) activity, (CharSequence) str);
            this.loadingDialog.setOwnerActivity(activity);
        }
        if (this.loadingDialog != null) {
            if (!this.loadingDialog.isShowing() && !activity.isFinishing()) {
                this.loadingDialog.show();
            }
        }
    }

    /**
     * Only hides the dialog. The instance stays in the field and showLoading reuses it for the
     * same activity.
     */
    public final void dismissLoading(Activity activity) {
        if (this.loadingDialog != null) {
            if (this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
        }
    }

    /**
     * Holds no state; its only member is the private constructor.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
