package com.renmelio.common.fastread.doudou.common.net;

import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Unwraps the envelope: status code 0 hands its data to onSuccess; an error code, an empty body or
 * a failed call goes to onFailure (with an InvalidDataException for the first two).
 */
public abstract class SuperCallBack<T> implements Callback<ResponseData<T>> {

    public abstract void onSuccess(Call<ResponseData<T>> call, T data);

    public void onFailure(Call<ResponseData<T>> call, Throwable t) {
    }

    @Override
    public void onResponse(Call<ResponseData<T>> call, Response<ResponseData<T>> response) {
        ResponseData<T> body = response.body();
        T data;
        try {
            if (body == null) {
                throw new InvalidDataException(response.code(), response.message());
            }
            data = body.data();
        } catch (InvalidDataException e) {
            onFailure(call, e);
            return;
        }
        onSuccess(call, data);
    }
}
