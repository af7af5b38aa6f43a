package com.LanlaRel.core;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.os.ResultReceiver;

/**
 * Each subclass must supply onReceiveResult to handle the code and bundle sent back.
 */
public abstract class ServiceResult extends ResultReceiver {


    /**
     * Create a new ResultReceive to receive results.  Your
     * {@link #onReceiveResult} method will be called from the thread running
     * <var>handler</var> if given, or from an arbitrary thread if null.
     *
     * @param handler
     */
    public ServiceResult(Handler handler) {
        super(handler);
    }
    /**
     * With no handler, onReceiveResult should not touch views directly.
     */
    public ServiceResult() {
        super(null);
    }

    /**
     * Called when the result is received.
     * @param resultCode
     * @param resultData
     */
    @Override
    public abstract void onReceiveResult(int resultCode, Bundle resultData);
}
