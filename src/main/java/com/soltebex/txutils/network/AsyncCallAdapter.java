/*
 * CallAdapter that AsyncCallAdapterFactory returns: it reports the response type used for body
 * conversion and wraps each Retrofit Call in an AsyncCall.
 */
package com.soltebex.txutils.network;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;

public class AsyncCallAdapter implements CallAdapter<AsyncCall<?>> {
    private final Type responseType;

    public AsyncCallAdapter(Type responseType) {
        this.responseType = responseType;
    }

    @Override
    public Type responseType() {
        return responseType;
    }

    @Override
    public <R> AsyncCall<?> adapt(Call<R> call) {
        return new AsyncCall<R>(call);
    }
}
