package com.soltebex.txutils.network.model;

import java.util.List;

/**
 * The reply of a multi-file upload: the stored files' addresses, in the order sent.
 */
public class TxMultiFile extends HttpResult {
    /**
     * Null, not an empty list, when the reply has no result field.
     */
    private List<String> result;

    public List<String> getResult() {
        return result;
    }
}
