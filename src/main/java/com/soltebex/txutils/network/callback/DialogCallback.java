/*
 * Base Retrofit callback that turns a response into onSuccess or onResultError and can show a
 * cancellable progress dialog while a call runs. AsyncCall drives it in order: showDialog, then
 * onResponse or onFailure, then dismissDialog and onFinish.
 */
package com.soltebex.txutils.network.callback;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.soltebex.txutils.R;
import com.soltebex.txutils.TxSdk;
import com.soltebex.txutils.network.callback.base.ResultCallback;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.model.HttpResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class DialogCallback<T> implements ResultCallback<T>, Callback<T> {
    protected Context context;
    protected ProgressDialog progressDialog;

    protected DialogCallback() {
    }

    /**
     * With a null context no dialog is created, so showDialog and dismissDialog do nothing; the
     * no-argument constructor behaves the same way.
     */
    protected DialogCallback(Context context) {
        if(context != null) {
            this.context = context;
            this.progressDialog = new ProgressDialog(context);
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A null response is reported as an error that uses the cache-reading error message.
        if (response == null) {
            onResultError(new TxException(TxSdk.getInstance().getContext().getString(R.string.tx_error_reading_cache)));
            return;
        }
        if (response.isSuccessful()) {
            //请求成功
            T body = response.body();
            // Only HttpResult bodies are checked for an application-level success flag; any other
            // body, including a null one, goes straight to onSuccess.
            if (body instanceof HttpResult) {
                HttpResult result = (HttpResult) body;
                if (result.isSuccess()) {
                    onSuccess(body);
                } else {
                    onResultError(new TxException(result));
                }
            } else {
                onSuccess(body);
            }
        } else {
            // Non-2xx responses are wrapped with their status code and message.
            onResultError(new TxException(response.code(), response.message()));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Drops the Call and passes the throwable to the single-argument onFailure that subclasses
        // implement.
        onFailure(t);
    }

    public void showDialog(final Call<T> call) {
        if (progressDialog != null) {
            setupDialog(call);
            progressDialog.show();
        }
    }

    private void setupDialog(final Call<T> call) {
        progressDialog.setMessage(TxSdk.getInstance().getContext().getString(R.string.tx_loading));
        progressDialog.setCancelable(true);
        // The back key may cancel the dialog, and the listener below then cancels the request;
        // touches outside the dialog are ignored.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                call.cancel();
            }
        });
    }

    /**
     * Runs once a call has ended, after its success or error handling.
     */
    public void onFinish() {
    }

    public void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
