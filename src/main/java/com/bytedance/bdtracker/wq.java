package com.bytedance.bdtracker;

/**
 * Marks the Kotlin classes that were kept as decompiled Java: a is the metadata version, b and c
 * the encoded class data and its strings. Nothing reads it.
 */
public @interface wq {
    int[] a();

    String[] b();

    String[] c() default {};
}
