/*
 * Plugs Tinker's default load reporting in unchanged; the constructor only passes the context on
 * to DefaultLoadReporter.
 */
package com.renmelio.common.fastread.doudou.common.hotfix.tinker;

import android.content.Context;

import com.tencent.tinker.lib.reporter.DefaultLoadReporter;

/**
 * Tinker's DefaultLoadReporter, installed by TinkerManager.
 */
public class SampleLoadReporter extends DefaultLoadReporter {
    public SampleLoadReporter(Context context) {
        super(context);
    }
}
