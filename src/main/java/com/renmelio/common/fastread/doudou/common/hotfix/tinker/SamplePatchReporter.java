/*
 * Plugs Tinker's default patch-run reporting in unchanged; the constructor only passes the context
 * on to DefaultPatchReporter.
 */
package com.renmelio.common.fastread.doudou.common.hotfix.tinker;

import android.content.Context;

import com.tencent.tinker.lib.reporter.DefaultPatchReporter;

/**
 * Tinker's DefaultPatchReporter, installed by TinkerManager.
 */
public class SamplePatchReporter extends DefaultPatchReporter {
    public SamplePatchReporter(Context context) {
        super(context);
    }
}
