/*
 * Declares BookApplication as a subclass of nt that adds no members.
 */
package com.renmelio.books.fastread.doudou.module.book.app;

import com.bytedance.bdtracker.nt;

public class BookApplication extends nt {

}
