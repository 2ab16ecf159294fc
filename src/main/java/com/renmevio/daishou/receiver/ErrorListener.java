package com.renmevio.daishou.receiver;

import com.a.a.ab;
import com.a.a.v;
import com.renmevio.daishou.log.ErrorLogger;

/**
 * Logs a failed regId upload. Nothing is retried.
 */
class ErrorListener implements v {

    final DMessageReceiver receiver;

    ErrorListener(DMessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void a(ab error) {
        ErrorLogger.logError(this, null, error);
    }
}
