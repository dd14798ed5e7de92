/*
 * Handles dialogs for one context. The confirm dialog's positive button reports to a callback set
 * beforehand, and the progress dialog is built once, then shown and hidden through the same field.
 */
package com.soltebex.wxgeriatric_doctor.common.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.soltebex.wxgeriatric_doctor.R;

public class DialogHelper {

    private ProgressDialog progressDialog = null;
    private Context context;

    public DialogHelper(Context context) {
        this.context = context;
    }

    public void showConfirmDialog(String title, String message, String positiveBtn, String negativeBtn) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reports 1 to the callback set through setCallback. The negative button
                        // has no listener and only closes the dialog.
                        callback.onResult(1);
                    }
                })
                .setNegativeButton(negativeBtn, null)
                .show();
    }

    public void showDialog(String message) {
        // Uses the app's standard title and its submit and cancel labels.
        showConfirmDialog(context.getString(R.string.dialog_title), message, context.getString(R.string.dialog_submit), context.getString(R.string.dialog_cancel));
    }


    private DialogHelper.Callback callback;

    public void setCallback(DialogHelper.Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onResult(int which);
    }

    /**
     * Only the first call builds the dialog; later calls return it and ignore their arguments. An
     * empty title leaves the dialog without a title.
     */
    public ProgressDialog getProgressDialog(String title, String msg, boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            if (!TextUtils.isEmpty(title))
                progressDialog.setTitle(title);
            progressDialog.setMessage(msg);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(cancelable);
            progressDialog.setOnCancelListener(onCancelListener);
        }
        return progressDialog;
    }

    public void showProgressDialog() {
        // Does nothing until getProgressDialog has built the dialog.
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                // Uses cancel rather than dismiss, so the cancel listener passed to
                // getProgressDialog also runs.
                progressDialog.cancel();
            }
        }
    }
}
