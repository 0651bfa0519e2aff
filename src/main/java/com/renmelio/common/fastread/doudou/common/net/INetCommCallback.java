package com.renmelio.common.fastread.doudou.common.net;

/**
 * Result of a request handed to the caller: the data, or the error code and message.
 */
public interface INetCommCallback<T> {
    void onResponse(T data);

    void onError(int code, String msg);
}
