/*
 * Default error handling on top of DialogCallback: it shows toasts unless showToast is false, maps
 * exceptions to user-facing messages, and sends an expired token to the configured login screen.
 * Subclasses implement onSuccess and onError.
 */
package com.soltebex.txutils.network.callback;

import android.content.Context;
import android.content.Intent;

import com.soltebex.txutils.R;
import com.soltebex.txutils.TxSdk;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.model.HttpResult;
import com.soltebex.txutils.util.NetworkUtil;
import com.soltebex.txutils.util.ToastUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public abstract class NetworkCallback<T> extends DialogCallback<T> {

    /**
     * When false, errors still reach onError but no toast is shown.
     */
    protected boolean showToast = true;

    public NetworkCallback() {
    }

    public NetworkCallback(Context context) {
        super(context);
    }

    @Override
    public void onResultError(TxException ex) {
        if (showToast) {
            // A 504 result code gets a fixed message instead of the exception's detail message.
            if (ex.getResultCode() == 504) {
                ToastUtil.show("服务器在打盹，请稍后再试");
            } else {
                ToastUtil.show(ex.getDetailMessage());
            }
        }
        // An expired token opens the login screen and onError is not called.
        if (ex.getResultCode() == HttpResult.TOKEN_EXPIRED) {
            gotoLogin();
        }else{
            onError(ex);
        }
        ex.printStackTrace();
    }

    @Override
    public void onFailure(Throwable e) {
        e.printStackTrace();
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(TxSdk.getInstance().getContext());
        // The offline shortcut applies only with toasts enabled; with showToast false an offline
        // failure falls through to the exception mapping below.
        if (!networkAvailable && showToast) {
            ToastUtil.show(R.string.tx_please_check_network);
            onError(new TxException(R.string.please_check_network));
        } else {
            String msg = e.getMessage();
            if (e instanceof IOException) {
                // Checked inside the IOException branch because both are IOException subclasses;
                // for example, an UnknownHostException yields the check-network string resource.
                if (e instanceof ConnectException || e instanceof UnknownHostException) {
                    msg = TxSdk.getInstance().getContext().getString(R.string.please_check_network);
                } else if (e instanceof SocketTimeoutException) {
                    msg = "网络连接较慢，请检查后重试";
                } else if (e.toString().contains("Canceled")) {
                    //请求已取消：用户取消的请求不算失败，不提示也不回调 onError
                    return;
                }
            } else if (e instanceof RuntimeException) {
                if (e instanceof IllegalStateException) {
                    msg = "数据加载失败，请稍后再试";
                }
            }
            // For exceptions not matched above, msg stays e.getMessage(), which can be null.
            if (showToast) {
                ToastUtil.show(msg);
            }
            onError(new TxException(msg));
        }

    }

    public void gotoLogin() {
        Class<?> loginActivity = TxSdk.getInstance().getConfiguration().getLoginActivity();
        // With no login activity configured nothing happens, and onError is still skipped for an
        // expired token.
        if (loginActivity != null) {
            Context context = TxSdk.getInstance().getContext();

            Intent loginIntent = new Intent(context, loginActivity);
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a context that is not
            // an Activity.
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            loginIntent.putExtra("extra_token_expires", true);
            context.startActivity(loginIntent);
        }
    }
}
