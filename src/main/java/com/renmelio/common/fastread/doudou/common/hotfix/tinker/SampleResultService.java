package com.renmelio.common.fastread.doudou.common.hotfix.tinker;

import android.util.Log;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;

/**
 * Receives the result of a patch run; a patch that applied takes effect on the next start.
 */
public class SampleResultService extends DefaultTinkerResultService {
    @Override
    public void onPatchResult(PatchResult result) {
        Log.i("Tinker patch", "patch result: " + (result == null ? "none" : result.isSuccess));
        super.onPatchResult(result);
    }
}
