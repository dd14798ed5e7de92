/*
 * Wraps a Retrofit Call so that a DialogCallback sees the whole request lifecycle: the loading
 * dialog is requested first, then the call is enqueued, then its outcome is delivered, followed by
 * dialog dismissal and the finish hook. Every callback step goes through the request manager's
 * post.
 */
package com.soltebex.txutils.network;

import android.os.Handler;
import android.os.Looper;

import com.soltebex.txutils.TxSdk;
import com.soltebex.txutils.network.callback.DialogCallback;
import com.soltebex.txutils.network.manager.RequestManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AsyncCall<T> {
    private final Call<T> call;
    private Handler handler = new Handler(Looper.getMainLooper());

    public AsyncCall(Call<T> call) {
        this.call = call;
    }

    /**
     * Posts showDialog before enqueueing, so the dialog is set up with this call and cancelling
     * the dialog can cancel the request.
     */
    public void enqueue(final DialogCallback<T> callback) {
        final RequestManager requestManager = TxSdk.getInstance().getRequestManager();
        requestManager.post(new Runnable() {
            @Override
            public void run() {
                callback.showDialog(call);
            }
        });
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, final Response<T> response) {
                requestManager.post(new Runnable() {
                    @Override
                    public void run() {
                        // Result handling runs before the dialog closes, and onFinish comes last
                        // on both the response and the failure path.
                        callback.onResponse(call, response);
                        callback.dismissDialog();
                        callback.onFinish();
                    }
                });
            }

            @Override
            public void onFailure(Call<T> call, final Throwable t) {
                requestManager.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(call, t);
                        callback.dismissDialog();
                        callback.onFinish();
                    }
                });
            }
        });
    }

    public void cancel() {
        call.cancel();
    }
}
