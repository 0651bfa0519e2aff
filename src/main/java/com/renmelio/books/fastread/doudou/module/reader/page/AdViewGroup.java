/*
 * Hosts an ad inside reader pages and reuses instances through a static, singly linked free list
 * capped at ten views and guarded by one shared lock. obtain pops a pooled view and updates its
 * height and top margin, or builds a new one with the application context. Loading runs through
 * the loadAd callback, started when the view attaches to a window or when the cached listener
 * fires; a status field keeps a second load from starting until the listener reports failure or
 * the view is recycled. recycle resets state, runs the recycle callback, destroys the ad, detaches
 * the view and pushes it back when there is room.
 */
package com.renmelio.books.fastread.doudou.module.reader.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.bytedance.bdtracker.MainApplication;
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils;
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import sjj.alog.Log;

@SuppressLint("ViewConstructor")
public final class AdViewGroup extends FrameLayout {
    /**
     * Upper bound on pooled views; recycle keeps no views beyond it.
     */
    private static int sMaxPoolSize = 10;

    public final static Companion Companion = new Companion();

    /**
     * Head of the free list; further entries are chained through each view's next field.
     */
    private static AdViewGroup sPool;
    private static int sPoolSize = 0;
    private static final Object sPoolSync = new Object();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Pops the head under the lock; both sizes are reapplied because recycle zeroed topMargin
         * and viewHeight still holds the previous page's value.
         */
        public final AdViewGroup obtain(int viewHeight, int contentTopMargin) {
            synchronized (sPoolSync) {
                AdViewGroup adViewGroup = sPool;
                if (adViewGroup != null) {
                    sPool = adViewGroup.next;
                    adViewGroup.next = null;
                    sPoolSize = sPoolSize - 1;
                    adViewGroup.setViewHeight(viewHeight);
                    adViewGroup.setTopMargin(contentTopMargin);
                    return adViewGroup;
                }
            }
            // Reached only when the pool is empty, so the new view is built outside the lock.
            Context context = MainApplication.getAppContext();
            return new AdViewGroup(viewHeight, contentTopMargin, context);

        }

        /**
         * Clearing only the head and count drops every pooled view at once, since the rest are
         * reachable only through the head.
         */
        public final void release() {
            sPool = null;
            sPoolSize = 0;
        }

    }

    private AdViewGroup(int viewHeight, int topMargin, Context context) {
        super(context);
        this.viewHeight = viewHeight;
        this.topMargin = topMargin;
        // ViewGroups skip their own drawing by default; this turns it back on.
        setWillNotDraw(false);
        // -1 means no style chosen; recycle restores the same value.
        adStyle = -1;
    }

    private int topMargin;

    private int viewHeight;

    private int adStyle;

    private Function2<? super AdViewGroup, ? super BaseAdListener, Unit> loadAd;

    private Function1<? super TxtPage, Unit> onDrawContent;

    private Function1<? super AdViewGroup, Unit> recycleCallback;

    /**
     * Retries a load when signalled; it does nothing unless status is idle.
     */
    private final Function0<Unit> adCachedListener = new Function0<Unit>() {

        @Override
        public Unit invoke() {
            tryLoadAd();
            return Unit.INSTANCE;
        }
    };

    public final int getTopMargin() {
        return topMargin;
    }

    public final int getViewHeight() {
        return viewHeight;
    }

    public final void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public final void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public final int getAdStyle() {
        return adStyle;
    }

    public final void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    public final Function2<AdViewGroup, BaseAdListener, Unit> getLoadAd() {
        return (Function2<AdViewGroup, BaseAdListener, Unit>) loadAd;
    }

    public final void setLoadAd(Function2<? super AdViewGroup, ? super BaseAdListener, Unit> function2) {
        loadAd = function2;
    }

    public final Function1<TxtPage, Unit> getOnDrawContent() {
        return (Function1<TxtPage, Unit>) onDrawContent;
    }

    public final void setOnDrawContent(Function1<? super TxtPage, Unit> function1) {
        onDrawContent = function1;
    }

    public final Function1<AdViewGroup, Unit> getRecycleCallback() {
        return (Function1<AdViewGroup, Unit>) recycleCallback;
    }

    public final void setRecycleCallback(Function1<? super AdViewGroup, Unit> function1) {
        recycleCallback = function1;
    }

    public final Function0<Unit> getAdCachedListener() {
        return adCachedListener;
    }

    private final int AD_STATUS_IDLE = 0;

    private final int AD_STATUS_LOADING = 1;

    private final int AD_STATUS_SUCCESS = 2;

    private int status = AD_STATUS_IDLE;

    /**
     * Moves idle to loading even when loadAd is null, so later calls do nothing until a failure or
     * recycle puts status back to idle.
     */
    public final void tryLoadAd() {
        if (status == AD_STATUS_IDLE) {
            status = AD_STATUS_LOADING;
            Function2<? super AdViewGroup, ? super BaseAdListener, Unit> function = loadAd;
            if (function != null) {
                function.invoke(this, listener);
            }
        }
    }

    private final BaseAdListener listener = new BaseAdListener() {
        @Override
        public void onBackAd(Object ad) {
        }

        @Override
        public void onAdLoadSucceeded(View ad) {
            // Success is kept, so later attaches do not reload the ad.
            status = AD_STATUS_SUCCESS;
        }

        @Override
        public void onAdLoadFailed() {
            // Back to idle so the next attach or cache signal retries.
            status = AD_STATUS_IDLE;
        }

        @Override
        public void onADClosed() {
        }

        @Override
        public void onAdClicked() {
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Every attach attempts a load, but the status check lets only an idle view start one.
        tryLoadAd();
    }

    /**
     * Link to the next free view; null while the view is in use.
     */
    private AdViewGroup next;

    public final void recycle() {
        synchronized (sPoolSync) {
            // When the pool is full the view is still reset and detached below, just not kept.
            if (sPoolSize < sMaxPoolSize) {
                // Without this check the same view could be pushed twice, linking to itself and
                // being handed out to two pages.
                if (!contain(sPool, this)) {
                    next = sPool;
                    sPool = this;
                    sPoolSize++;
                } else {
                    Log.i("already contain");
                }
            }

            adStyle = -1;
            topMargin = 0;
            loadAd = null;
            onDrawContent = null;
            status = AD_STATUS_IDLE;
            setBackgroundColor(Color.TRANSPARENT);
            // Read before clearing so the owner is told exactly once per recycle.
            final Function1<? super AdViewGroup, Unit> function1 = recycleCallback;
            if (function1 != null) {
                function1.invoke(this);
            }
            recycleCallback = null;
            AdUtils.Companion.destroyAd(this);
            removeAllViews();
            final ViewParent parent = getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this);
            }
            Unit unit = Unit.INSTANCE;
        }

    }

    /**
     * Recursive walk; depth stays within the ten-entry pool cap.
     */
    private boolean contain(AdViewGroup pool, AdViewGroup target) {
        if (pool == null)
            return false;
        else if (Intrinsics.areEqual(pool, target)) {
            return true;
        } else {
            return contain(pool.next, target);
        }
    }

    /**
     * Static shortcut to the companion's obtain.
     */
    public static final AdViewGroup obtain(int viewHeight, int contentTopMargin) {
        return Companion.obtain(viewHeight, contentTopMargin);
    }

    // Visibility changes from outside are ignored.
    @Override
    public void setVisibility(int visibility) {
    }
}
