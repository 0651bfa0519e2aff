package com.renmelio.common.fastread.doudou.common.net.bean;

import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException;

/**
 * The server's answer: {"result": {"status": {"code", "msg"}, "data", paging...}}. Status code 0
 * is success.
 */
public class BaseResult<T> {
    public BaseResultBean<T> result;

    /**
     * The data of a successful result; any other result throws its code and message.
     */
    public T data() throws InvalidDataException {
        if (result == null || result.status == null) {
            throw new InvalidDataException(-1, "no data");
        }
        if (result.status.code != 0) {
            throw new InvalidDataException(result.status.code, result.status.msg);
        }
        return result.data;
    }

    public static boolean isNotNull(BaseResult<?> baseResult) {
        return baseResult != null && baseResult.result != null;
    }
}
