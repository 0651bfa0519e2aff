/*
 * Holds read_time as text, defaulting to the decimal string of 12600000.
 */
package com.renmelio.books.fastread.doudou.module.book.bean;

public class CountdownReaderTimeBean {
    public String read_time = String.valueOf(12600000);
}
