/*
 * Same progress and error reporting as DownloadListener, but success delivers a TxMultiFile
 * instead of a File.
 */
package com.soltebex.txutils.network.callback;

import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.network.model.TxMultiFile;

public interface MultiDownloadListener {
    void onProgress(int progress, long total);

    void onSuccess(TxMultiFile file);

    void onError(TxException e);
}
