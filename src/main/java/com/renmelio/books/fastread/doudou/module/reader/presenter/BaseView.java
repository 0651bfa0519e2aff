package com.renmelio.books.fastread.doudou.module.reader.presenter;

/**
 * Root of the reader's MVP views.
 */
public interface BaseView {
}
