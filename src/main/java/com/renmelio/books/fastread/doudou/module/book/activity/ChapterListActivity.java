/*
 * Screen that hosts a ChapterListFragment for one book. The fragment is built from the book id
 * read from the launch intent, and the screen is titled 目录.
 */
package com.renmelio.books.fastread.doudou.module.book.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renmelio.books.fastread.doudou.module.book.fragment.ChapterListFragment;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;

/**
 * 目录
 */
@Route(path = "/book/chapter_list")
public class ChapterListActivity extends BaseActivity {

    public static final String EXTRA_BOOK_ID = "book_id";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("目录");
        // getStringExtra yields null when the launch intent carries no book_id, and that null goes
        // straight to the fragment.
        showFragment(ChapterListFragment.newInstance(getIntent().getStringExtra(EXTRA_BOOK_ID), true), "chapter_list");
    }
}
