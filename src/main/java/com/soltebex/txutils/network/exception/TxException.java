package com.soltebex.txutils.network.exception;

import com.soltebex.txutils.TxSdk;
import com.soltebex.txutils.network.model.HttpResult;

/**
 * An error of a call: a network failure (code 0), an HTTP error (its status) or the server's
 * errcode with its errmsg.
 */
public class TxException extends Exception {
    /** Values from here up are resource ids (package 0x7f), below are result codes. */
    private static final int FIRST_RESOURCE_ID = 0x7f000000;

    private final int resultCode;
    private final String detailMessage;

    /**
     * A message on its own stands for a network failure, code 0.
     */
    public TxException(String message) {
        this(0, message);
    }

    /**
     * A string resource id gives its text with code 0; any other value is a result code.
     */
    public TxException(int codeOrMessageRes) {
        // Example: 0x7f0a0012 is read as a string resource and needs the SDK's context. 401 stays
        // a code with an empty message.
        this(codeOrMessageRes >= FIRST_RESOURCE_ID ? 0 : codeOrMessageRes,
                codeOrMessageRes >= FIRST_RESOURCE_ID
                        ? TxSdk.getInstance().getContext().getString(codeOrMessageRes) : "");
    }

    public TxException(HttpResult result) {
        this(result.getErrcode(), result.getErrmsg());
    }

    public TxException(int resultCode, String message) {
        super(message);
        this.resultCode = resultCode;
        // detailMessage is never null, although getMessage may be.
        this.detailMessage = message == null ? "" : message;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getDetailMessage() {
        return detailMessage;
    }
}
