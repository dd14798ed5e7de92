/*
 * Receives progress updates, the downloaded File on success, or a TxException on failure.
 */
package com.soltebex.txutils.network.callback;

import com.soltebex.txutils.network.exception.TxException;

import java.io.File;

public interface DownloadListener {
    void onProgress(int progress, long total);

    void onSuccess(File file);

    void onError(TxException e);
}
