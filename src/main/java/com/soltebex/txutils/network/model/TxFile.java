package com.soltebex.txutils.network.model;

/**
 * The reply of a single file upload: the stored file's address.
 */
public class TxFile extends HttpResult {
    /**
     * Null when the reply has no img field.
     */
    private String img;

    public String getImg() {
        return img;
    }
}
