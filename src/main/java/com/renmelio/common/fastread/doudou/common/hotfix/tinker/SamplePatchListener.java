/*
 * Plugs Tinker's default check of incoming patches in unchanged; the constructor only passes the
 * context on to DefaultPatchListener.
 */
package com.renmelio.common.fastread.doudou.common.hotfix.tinker;

import android.content.Context;

import com.tencent.tinker.lib.listener.DefaultPatchListener;

/**
 * Tinker's DefaultPatchListener, installed by TinkerManager.
 */
public class SamplePatchListener extends DefaultPatchListener {
    public SamplePatchListener(Context context) {
        super(context);
    }
}
