package com.renmelio.books.fastread.doudou.module.reader.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import com.renmelio.books.fastread.doudou.module.reader.view.TitlePage;

import kotlin.jvm.functions.Function1;

/**
 * One page on screen: the page loader draws its background and tips, and the page's texts (or the
 * book's head page) are child views laid out at the places the loader chose.
 */
@SuppressLint("ViewConstructor")
public final class TextPageView extends FrameLayout {
    public static final Companion Companion = new Companion();

    private PageLoader pageLoader;
    private TxtPage txtPage;

    private TextPageView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public TxtPage getTxtPage() {
        return txtPage;
    }

    /**
     * Shows the page, or with a null page the loader's status for the chapter.
     */
    void bind(PageLoader loader, TxtPage page) {
        recycle();
        pageLoader = loader;
        txtPage = page;
        if (page != null) {
            if (page.getContentType() == TxtPage.CONTENT_TYPE_TITLE) {
                TitlePage titlePage = new TitlePage(getContext());
                titlePage.refresh(loader.getMPageStyle(), loader.getCpEntity());
                addView(titlePage, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            } else {
                DisPlayParams params = loader.getDisPlayParams();
                for (Function1<TxtPage, Texts> factory : page.getTextViews()) {
                    Texts texts = factory.invoke(page);
                    LayoutParams lp = new LayoutParams(params.getContentWidth(), texts.getViewHeight());
                    lp.leftMargin = params.getContentLeftEdge();
                    lp.topMargin = texts.getTopMargin();
                    addView(texts, lp);
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageLoader != null) {
            pageLoader.drawBackground(canvas, txtPage, getWidth(), getHeight());
        }
    }

    /**
     * Gives the text views back to their pool and forgets the page.
     */
    public void recycle() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof Texts) {
                ((Texts) child).recycle();
            } else {
                removeViewAt(i);
            }
        }
        txtPage = null;
    }

    public static final class Companion {
        private Companion() {
        }

        public final TextPageView create(Context context) {
            return new TextPageView(context);
        }
    }
}
