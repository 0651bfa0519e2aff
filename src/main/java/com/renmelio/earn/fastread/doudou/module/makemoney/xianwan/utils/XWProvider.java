/*
 * Extends the support-library FileProvider without adding or overriding anything, so it behaves
 * exactly like FileProvider.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.xianwan.utils;

import android.support.v4.content.FileProvider;

public class XWProvider extends FileProvider {}
