/*
 * Shows a book's chapter list in a fast-scroll RecyclerView and lets the reader jump to a chapter
 * or flip the list order. The book id comes from the fragment arguments or from setBookId.
 * refreshData then loads chapters through ObtainAllSimpleChaptersHelper into the adapter's own
 * list, and reverses that list when the order is descending. refreshCurOrder reads the saved
 * reading progress from SettingManager, marks that chapter in the adapter and scrolls it near the
 * top. Loading results and scrolling only take effect while the user-visible hint is set, and
 * needRefreshData stays true until a response or error is handled while visible, so
 * setUserVisibleHint retries later.
 */
package com.renmelio.books.fastread.doudou.module.book.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import com.renmelio.books.fastread.doudou.R;
import com.renmelio.books.fastread.doudou.module.book.adapter.ChapterListAdapter2;
import com.renmelio.books.fastread.doudou.module.book.bean.SimpleChapterBean;
import com.renmelio.books.fastread.doudou.module.reader.utils.ObtainAllSimpleChaptersHelper;
import com.renmelio.books.fastread.doudou.module.reader.utils.SettingManager;
import com.renmelio.common.fastread.doudou.base.baseui.BaseFragment;
import com.renmelio.common.fastread.doudou.common.business.commonbean.ReaderInputParams;
import com.renmelio.common.fastread.doudou.common.business.utils.ReaderJumpConfig;
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback;
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout;

import java.util.Iterator;
import java.util.List;

import sjj.novel.view.scroller.FastScrollRecyclerView;

public final class ChapterListFragment extends BaseFragment {
    /**
     * Argument key; setBookId also writes it back so the arguments keep the latest id.
     */
    private static final String BOOK_ID = "BOOK_ID";

    private static final String ORDER_TEXT = "orderText";
    public static final Companion Companion = new Companion(null);
    private Callback callback;
    /**
     * True until a load result is handled while visible; setUserVisibleHint reloads while it is
     * true.
     */
    private boolean needRefreshData = true;
    /**
     * Empty means no book; refreshData does nothing for it.
     */
    private String bookId = "";
    /**
     * The adapter's data list holds the only copy of the chapters shown; loading and order toggles
     * change it in place.
     */
    private final ChapterListAdapter2 adapter = new ChapterListAdapter2();
    /**
     * Whether the data is in the order it was loaded; false means the list has been reversed.
     */
    private boolean ascending = true;


    public final String getBookId() {
        return bookId;
    }

    /**
     * Only a changed id is stored and reloaded, so setting the same id twice does not fetch again.
     * Because the field starts empty, an empty id never triggers a load.
     */
    public final void setBookId(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        if (!Intrinsics.areEqual(value, bookId)) {
            bookId = value;

            Bundle data = getArguments();
            // Arguments are absent when the fragment was built without newInstance; then the id
            // lives only in the field.
            if (data != null) data.putString(BOOK_ID, value);

            refreshData();
        }
    }

    public final void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * An explicitly set callback wins. Otherwise the hosting context is used if it implements
     * Callback, and null means chapter clicks open the reader activity instead.
     */
    public final Callback getCallback() {
        if (callback == null) {
            Context context = getContext();
            if (context instanceof Callback) {
                return (Callback) context;
            }
        }
        return callback;
    }

    /**
     * Updates only the field, the icons and the label; callers reverse the data themselves. The
     * label names the order a tap switches to: ascending shows "倒序" (reverse order) and descending
     * shows "正序".
     */
    private final void setAscending(boolean ascending) {
        this.ascending = ascending;
        if (ascending) {

            ImageView orderIcon = (ImageView) getView().findViewById(com.renmelio.books.fastread.doudou.R.id.book_chapter_order);
            if (orderIcon != null) {
                orderIcon.setImageResource(com.renmelio.books.fastread.doudou.R.mipmap.ic_book_chapter_list_down);
            }

            ImageView orderIcon2 = (ImageView) getView().findViewById(com.renmelio.books.fastread.doudou.R.id.book_chapter_order2);
            if (orderIcon2 != null) {
                orderIcon2.setImageResource(com.renmelio.books.fastread.doudou.R.mipmap.ic_book_chapter_list_down);
            }

            TextView orderLabel = (TextView) getView().findViewById(com.renmelio.books.fastread.doudou.R.id.book_chapter_order_text);
            Intrinsics.checkExpressionValueIsNotNull(orderLabel, "book_chapter_order_text");
            orderLabel.setText("倒序");
            return;
        }

        ImageView orderIcon = (ImageView) getView().findViewById(com.renmelio.books.fastread.doudou.R.id.book_chapter_order);
        if (orderIcon != null) {
            orderIcon.setImageResource(com.renmelio.books.fastread.doudou.R.mipmap.ic_book_chapter_list_up);
        }

        ImageView orderIcon2 = (ImageView) getView().findViewById(com.renmelio.books.fastread.doudou.R.id.book_chapter_order2);
        if (orderIcon2 != null) {
            orderIcon2.setImageResource(com.renmelio.books.fastread.doudou.R.mipmap.ic_book_chapter_list_up);
        }

        TextView orderLabel = (TextView) getView().findViewById(com.renmelio.books.fastread.doudou.R.id.book_chapter_order_text);
        Intrinsics.checkExpressionValueIsNotNull(orderLabel, "book_chapter_order_text");
        orderLabel.setText("正序");
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        return layoutInflater.inflate(com.renmelio.books.fastread.doudou.R.layout.fragment_book_reader_chapter_list, viewGroup, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);

        Bundle args = getArguments();
        // Absent arguments count as false.
        boolean orderText = (args != null && args.getBoolean(ORDER_TEXT));


        // With the flag set, the first order icon is hidden and the second icon plus the text
        // label stay; without it only the first icon remains. Visibility goes through a
        // ConstraintSet cloned from the root and applied back, so the other constraints are kept.
        if (orderText) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone((ConstraintLayout) ChapterListFragment.this.getView().findViewById(com.renmelio.books.fastread.doudou.R.id.chapter_list_root));
            constraintSet.setVisibility(com.renmelio.books.fastread.doudou.R.id.book_chapter_order, ConstraintSet.INVISIBLE);
            constraintSet.applyTo((ConstraintLayout) ChapterListFragment.this.getView().findViewById(com.renmelio.books.fastread.doudou.R.id.chapter_list_root));

        } else {

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone((ConstraintLayout) ChapterListFragment.this.getView().findViewById(com.renmelio.books.fastread.doudou.R.id.chapter_list_root));
            constraintSet.setVisibility(com.renmelio.books.fastread.doudou.R.id.book_chapter_order2, ConstraintSet.INVISIBLE);
            constraintSet.setVisibility(com.renmelio.books.fastread.doudou.R.id.book_chapter_order_text, ConstraintSet.INVISIBLE);
            constraintSet.applyTo((ConstraintLayout) ChapterListFragment.this.getView().findViewById(com.renmelio.books.fastread.doudou.R.id.chapter_list_root));

        }


        String bookIdArg;
        // Missing arguments or a missing id give "", for which no load happens.
        String argBookId = (args == null || (bookIdArg = args.getString(BOOK_ID)) == null) ? "" : bookIdArg;
        // On a recreated view the field already holds this id, so setBookId does not reload;
        // reloading then comes from setUserVisibleHint while needRefreshData is true.
        setBookId(argBookId);
        // Runs before this call's data arrives; with an empty adapter it only marks the current
        // chapter and does not scroll, and the scroll happens again after loading.
        refreshCurOrder();


        FastScrollRecyclerView fastScrollRecyclerView = (FastScrollRecyclerView) getView().findViewById(R.id.chapterList);
        Intrinsics.checkExpressionValueIsNotNull(fastScrollRecyclerView, "chapterList");
        fastScrollRecyclerView.setAdapter(adapter);
        // Chapter order strings are parsed as integers for the callback, so a non-numeric order
        // throws NumberFormatException there.
        adapter.setOnClick(new Function1() {

            @Override
            public Object invoke(Object o) {
                invoke((SimpleChapterBean) o);
                return Unit.INSTANCE;
            }

            public final void invoke(SimpleChapterBean simpleChapterBean) {
                Intrinsics.checkParameterIsNotNull(simpleChapterBean, "bean");
                // With a callback the host moves to the chapter itself; without one, a reader
                // activity is started for this book, content and order.
                Callback callback = getCallback();
                if (callback != null) {
                    String order = simpleChapterBean.order;
                    Intrinsics.checkExpressionValueIsNotNull(order, "bean.order");
                    callback.skipToChapter(Integer.parseInt(order));
                } else {
                    ReaderInputParams readerInputParams = new ReaderInputParams();
                    readerInputParams.book_id = simpleChapterBean.book_id;
                    readerInputParams.content_id = simpleChapterBean.content_id;
                    readerInputParams.order = simpleChapterBean.order;
                    ReaderJumpConfig.startReaderActivity(getContext(), readerInputParams);
                }
                ChapterListAdapter2 adapter = ChapterListFragment.this.adapter;
                String order = simpleChapterBean.order;
                Intrinsics.checkExpressionValueIsNotNull(order, "bean.order");
                // Marks the clicked chapter as current at once, without waiting for the saved
                // progress to change.
                adapter.setCurReadChapter(order);

                ChapterListFragment.this.adapter.notifyDataSetChanged();
            }
        });

        ImageView orderIcon = (ImageView) getView().findViewById(com.renmelio.books.fastread.doudou.R.id.book_chapter_order);
        // The same orderClick handler serves all three order controls, each wrapped so the click
        // also reaches Tracker.
        Function1<View, Unit> function1 = this.orderClick;
        Object listener = function1;
        if (listener != null) {
            listener = new FunctionOnClickListener(function1);
        }
        orderIcon.setOnClickListener((View.OnClickListener) listener);

        ImageView orderIcon2 = (ImageView) getView().findViewById(com.renmelio.books.fastread.doudou.R.id.book_chapter_order2);
        Function1<View, Unit> function12 = this.orderClick;
        Object listener2 = function12;
        if (listener2 != null) {
            listener2 = new FunctionOnClickListener(function12);
        }
        orderIcon2.setOnClickListener((View.OnClickListener) listener2);

        TextView orderLabel = (TextView) getView().findViewById(com.renmelio.books.fastread.doudou.R.id.book_chapter_order_text);
        Function1<View, Unit> function13 = this.orderClick;
        Object listener3 = function13;
        if (listener3 != null) {
            listener3 = new FunctionOnClickListener(function13);
        }
        orderLabel.setOnClickListener((View.OnClickListener) listener3);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every visibility change, but refreshCurOrder does nothing while hidden.
        refreshCurOrder();
        if (isVisibleToUser && needRefreshData) {
            refreshData();
        }
    }

    /**
     * Searches the adapter for the saved chapter number by comparing its string with each item's
     * order, keeping the first match. Example: chapter 10 found at index 7 scrolls to row 5. If
     * not found, the row is derived from the number: ascending gives 9 - 2 = 7, descending with
     * 100 items gives (99 - 9) - 2 = 88; results below zero become 0.
     */
    private final void refreshCurOrder() {
        if (getUserVisibleHint()) {
            String curChapter = String.valueOf(SettingManager.getInstance().getCurReadProgress(bookId).chapter);
            if (!Intrinsics.areEqual(adapter.getCurReadChapter(), curChapter)) {
                adapter.setCurReadChapter(curChapter);
                adapter.notifyDataSetChanged();
            }
            // Zero-based index the chapter would have in loaded order, used only when the search
            // finds no match.
            int curChapterIndex = SettingManager.getInstance().getCurReadProgress(bookId).chapter - 1;
            Iterator<SimpleChapterBean> iterator = adapter.getData().iterator();
            // i ends as the first matching index, or -1 when no item matches.
            int i = 0;
            while (true) {
                if (!iterator.hasNext()) {
                    i = -1;
                    break;
                } else if (Intrinsics.areEqual(((SimpleChapterBean) iterator.next()).order, curChapter)) {
                    break;
                } else {
                    i++;
                }
            }
            // Keep the current chapter two rows below the top of the list
            int max = i >= 0 ? Math.max(i - 2, 0) : Math.max((ascending ? curChapterIndex : (adapter.getData().size() - 1) - curChapterIndex) - 2, 0);
            // Skips scrolling to a row past the end; with an empty adapter nothing scrolls.
            if (adapter.getItemCount() > max) {

                FastScrollRecyclerView fastScrollRecyclerView = (FastScrollRecyclerView) getView().findViewById(R.id.chapterList);
                RecyclerView.LayoutManager layoutManager = fastScrollRecyclerView != null ? fastScrollRecyclerView.getLayoutManager() : null;
                // Any other layout manager type is left alone.
                if (!(layoutManager instanceof LinearLayoutManager)) {
                    layoutManager = null;
                }
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                if (linearLayoutManager != null) {
                    linearLayoutManager.scrollToPositionWithOffset(max, 0);
                    // Lays the list out from the top, so offset 0 puts the row at the top edge.
                    linearLayoutManager.setStackFromEnd(false);
                }
            }
        }
    }

    private final void refreshData() {
        // Local copy so the callback saves the chapter count for the book that was requested, even
        // if bookId changes before the response.
        final String boolId = this.bookId;

        if (boolId.length() == 0) {
            return;
        }
        // Set before the request so that a result dropped while hidden leaves a retry pending.
        needRefreshData = true;
        // Shows the status from stored values first; it runs again after the response with the new
        // chapter count.
        refreshBookStatus();


        EmptyLayout emptyLayout = (EmptyLayout) getView().findViewById(com.renmelio.books.fastread.doudou.R.id.empty_layout);
        Intrinsics.checkExpressionValueIsNotNull(emptyLayout, "empty_layout");
        // Status 1 is set before the request. Success sets 4. Failure sets 2 for code -1 and 3
        // otherwise, but only when no chapters are already shown.
        emptyLayout.setEmptyStatus(1);
        ObtainAllSimpleChaptersHelper.getAllSimpleChapters(boolId, new INetCommCallback<List<SimpleChapterBean>>() {


            @Override
            public void onResponse(List<SimpleChapterBean> simpleChapterBeans) {
                // A null list is ignored and leaves needRefreshData true.
                if (simpleChapterBeans != null) {
                    // Results arriving while hidden or after the view is gone are dropped; the
                    // next visible setUserVisibleHint loads again.
                    if (!getUserVisibleHint() || getView() == null) {
                        return;
                    }

                    // Refills the adapter's list in place, then reverses it when descending so the
                    // shown order matches the toggle.
                    List<SimpleChapterBean> data = ChapterListFragment.this.adapter.getData();
                    data.clear();
                    data.addAll(simpleChapterBeans);
                    if (!ascending) {
                        CollectionsKt.reverse(data);
                    }
                    adapter.notifyDataSetChanged();
                    // Stores the count that refreshBookStatus reads below.
                    SettingManager.getInstance().saveBookChapterCount(boolId, simpleChapterBeans.size());
                    // Needs the new data to find and scroll to the current chapter.
                    refreshCurOrder();


                    EmptyLayout emptyLayout = (EmptyLayout) (ChapterListFragment.this.getView().findViewById(R.id.empty_layout));
                    if (emptyLayout != null) {
                        emptyLayout.setEmptyStatus(4);
                    }
                    refreshBookStatus();
                    needRefreshData = false;
                }
            }


            @Override
            public void onError(int code, String desc) {

                // Errors while hidden leave needRefreshData true, so loading is retried when
                // shown.
                if (!getUserVisibleHint() || getView() == null) {
                    return;
                }

                // Keeps an already filled list visible and shows an error state only over an empty
                // list.
                if (ChapterListFragment.this.adapter.getData().isEmpty()) {


                    if (code == -1) {
                        EmptyLayout emptyLayout = (EmptyLayout) ChapterListFragment.this.getView().findViewById(R.id.empty_layout);
                        if (emptyLayout != null) {
                            emptyLayout.setEmptyStatus(2);
                        }
                    } else {

                        EmptyLayout emptyLayout2 = (EmptyLayout) ChapterListFragment.this.getView().findViewById(R.id.empty_layout);
                        if (emptyLayout2 != null) {
                            emptyLayout2.setEmptyStatus(3);
                        }
                    }
                } else {
                    EmptyLayout emptyLayout4 = (EmptyLayout) ChapterListFragment.this.getView().findViewById(R.id.empty_layout);
                    if (emptyLayout4 != null) {
                        emptyLayout4.setEmptyStatus(4);
                    }
                }
                refreshBookStatus();
                // After a handled error, becoming visible again does not retry; only a changed
                // book id through setBookId loads again.
                needRefreshData = false;
            }
        });
    }

    /**
     * Text is "连载中" (ongoing) or "已完结" (finished) plus the stored chapter count, e.g. "连载中 共120章"
     * for an ongoing book saved with 120 chapters.
     */
    @SuppressLint("SetTextI18n")

    private final void refreshBookStatus() {
        SettingManager instance = SettingManager.getInstance();
        String status = instance.isWritingProcess(bookId) ? "连载中" : "已完结";
        int chapterCount = instance.getChapterCount(bookId);
        TextView statusView = (TextView) getView().findViewById(com.renmelio.books.fastread.doudou.R.id.book_status);
        if (statusView != null) {
            statusView.setText(status + " 共" + chapterCount + "章");
        }

    }

    /**
     * Toggles the order by reversing the adapter list in place instead of reloading. Switching to
     * descending scrolls to the top, where the former last item now sits; switching back to
     * ascending scrolls to the current chapter through refreshCurOrder.
     */
    private final Function1<View, Unit> orderClick = (Function1<View, Unit>) new Function1() {

        @Override
        public Object invoke(Object o) {
            invoke((View) o);
            return Unit.INSTANCE;
        }

        public final void invoke(View view) {
            Intrinsics.checkParameterIsNotNull(view, "it");
            if (ChapterListFragment.this.ascending) {
                ChapterListFragment.this.setAscending(false);

                CollectionsKt.reverse(ChapterListFragment.this.adapter.getData());
                ChapterListFragment.this.adapter.notifyDataSetChanged();

                ((FastScrollRecyclerView) ChapterListFragment.this.getView().findViewById(R.id.chapterList)).scrollToPosition(0);
                return;
            }
            ChapterListFragment.this.setAscending(true);
            CollectionsKt.reverse(ChapterListFragment.this.adapter.getData());
            ChapterListFragment.this.adapter.notifyDataSetChanged();

            ChapterListFragment.this.refreshCurOrder();
        }
    };

    /**
     * Implemented by a host, or by the hosting context, to move the reader to a chapter; it
     * receives the chapter order as an int.
     */
    public interface Callback {
        void skipToChapter(int chapter);
    }


    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * A null id is stored as "", which loads nothing. orderText picks which order controls
         * stay visible.
         */
        public final ChapterListFragment newInstance(String bookId, boolean orderText) {

            Bundle bundle = new Bundle();

            String id = "";
            if (bookId != null) id = bookId;
            bundle.putString(ChapterListFragment.BOOK_ID, id);

            bundle.putBoolean(ORDER_TEXT, orderText);


            ChapterListFragment chapterListFragment = new ChapterListFragment();
            chapterListFragment.setArguments(bundle);
            return chapterListFragment;
        }
    }

    /**
     * Static shortcut to Companion.newInstance for Java callers.
     */
    public static final ChapterListFragment newInstance(String bookId, boolean orderText) {
        return Companion.newInstance(bookId, orderText);
    }
}
