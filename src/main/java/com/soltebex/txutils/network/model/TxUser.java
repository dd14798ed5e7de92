package com.soltebex.txutils.network.model;

/**
 * The logged-in user as the library keeps it; apps extend it with their own fields.
 */
public class TxUser {
    /**
     * Zero until it is filled from a reply that carries uid.
     */
    private long uid;

    public long getUid() {
        return uid;
    }
}
