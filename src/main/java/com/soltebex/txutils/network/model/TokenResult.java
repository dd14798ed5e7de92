package com.soltebex.txutils.network.model;

/**
 * The reply of a token refresh.
 */
public class TokenResult extends HttpResult {
    /**
     * The new token. The errcode and errmsg come from HttpResult.
     */
    private String token;

    public String getToken() {
        return token;
    }
}
