/*
 * Lets Retrofit service methods return AsyncCall<T> by building an AsyncCallAdapter for T.
 */
package com.soltebex.txutils.network;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class AsyncCallAdapterFactory extends CallAdapter.Factory {

    public static AsyncCallAdapterFactory create() {
        return new AsyncCallAdapterFactory();
    }

    @Override
    public CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit this factory does not handle the type, so other factories
        // are tried; a raw AsyncCall with no type argument is also declined.
        if (getRawType(returnType) != AsyncCall.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            return null;
        }
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new AsyncCallAdapter(responseType);
    }
}
