/*
 * Abstract unit of work run by execute, exposing a Context through getContext.
 */
package com.soltebex.txutils.network.callback;

import android.content.Context;

public abstract class ContextTask {
    private Context context;

    public Context getContext() {
        return context;
    }

    public abstract void execute();
}
