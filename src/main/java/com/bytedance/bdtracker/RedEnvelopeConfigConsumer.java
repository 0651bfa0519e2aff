/*
 * Decides from a fetched red-envelope configuration whether to open RedEnvelopeDialog, using the
 * context captured at construction.
 */
package com.bytedance.bdtracker;

import android.content.Context;

import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException;
import com.renmelio.home.fastread.doudou.module.activity.bean.RedEnvelope;

import io.reactivex.functions.Consumer;

import kotlin.text.StringsKt;

import sjj.alog.Log;

final class RedEnvelopeConfigConsumer implements Consumer<BaseResult<RedEnvelope>> {
    /**
     * Held until accept runs and passed to the dialog, so it must still be able to host a Dialog
     * at that point.
     */
    final Context context;

    RedEnvelopeConfigConsumer(Context context) {
        this.context = context;
    }

    @Override
    public void accept(BaseResult<RedEnvelope> result) throws InvalidDataException {
        RedEnvelope redEnvelope = result.data();
        String url = redEnvelope == null ? null : redEnvelope.url;
        // Shows the dialog only when data exists, url is non-blank and status is exactly the
        // string "1". For example, status "0" or a whitespace-only url such as "  " just logs the
        // config.
        if (url != null && !StringsKt.isBlank(url)
                && "1".equals(redEnvelope == null ? null : redEnvelope.status)) {
            new RedEnvelopeDialog(context, redEnvelope.url).show();
        } else {
            Log.w(redEnvelope);
        }
    }
}
