package com.soltebex.txutils.network.model;

/**
 * The envelope of every reply: errcode 0 is success, otherwise errmsg tells why.
 */
public class HttpResult {
    /** The code of a token that has expired: the call is retried after a token refresh. */
    public static final int TOKEN_EXPIRED = 20004;

    /**
     * Filled by JSON parsing. A reply without errcode leaves it at 0, and so counts as success.
     */
    private int errcode;
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public boolean isSuccess() {
        return errcode == 0;
    }

    public boolean isTokenExpired() {
        return errcode == TOKEN_EXPIRED;
    }
}
