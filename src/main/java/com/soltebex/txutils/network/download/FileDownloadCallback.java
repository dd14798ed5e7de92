/*
 * A FileCallBack whose subclasses supply the response handling; it only passes on the target
 * directory and file name.
 */
package com.soltebex.txutils.network.download;

import com.zhy.http.okhttp.callback.FileCallBack;

/**
 * Saves a downloaded file as destFileDir/destFileName.
 */
public abstract class FileDownloadCallback extends FileCallBack {
    public FileDownloadCallback(String destFileDir, String destFileName) {
        super(destFileDir, destFileName);
    }
}
