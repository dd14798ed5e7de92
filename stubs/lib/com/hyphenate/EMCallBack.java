/*
 * Part of the chat stand-in: the Hyphenate chat SDK, EaseUI and its demo helper cannot run here
 * (native library, remote service), so an in-memory chat service in this process takes their
 * place, with the members the app calls. See chat/EMClient.
 */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
