package com.soltebex.txutils.util;

/**
 * A value for a service parameter. Parameters travel as query strings that TokenInterceptor
 * encrypts into the body, so the value is passed on as it is.
 */
public class RequestBodies {

    public static String create(String value) {
        // Returns the same string, null included; nothing is wrapped or encoded.
        return value;
    }
}
