/*
 * Unwraps a BaseResult and routes it by status code: code 0 (SUCCESS_CODE) goes to onResponse with
 * result.data, and any other code goes to onError with the server's code and message.
 */
package com.renmelio.common.fastread.doudou.common.net.rx;

import io.reactivex.functions.Consumer;
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult;

public abstract class BaseConsumer<T> implements Consumer<BaseResult<T>> {

    public final int SUCCESS_CODE = 0;
    public final int FAIL_CODE = -1;

    public abstract void onResponse(BaseResult<T> baseObjectBean, T data);

    /**
     * Does nothing by default; subclasses override it to observe failures.
     */
    public void onError(int code, String desc) {
    }

    @Override
    public void accept(BaseResult<T> baseObjectBean) throws Exception {
        // A missing result or status is reported through onError with FAIL_CODE and "no data"
        // instead of being thrown.
        if (baseObjectBean.result == null || baseObjectBean.result.status == null) {
            onError(FAIL_CODE, "no data");
        } else if (baseObjectBean.result.status.code == SUCCESS_CODE) {
            onResponse(baseObjectBean, baseObjectBean.result.data);
        } else {
            onError(baseObjectBean.result.status.code, baseObjectBean.result.status.msg);
        }
    }
}
