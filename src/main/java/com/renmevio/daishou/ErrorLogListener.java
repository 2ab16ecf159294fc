package com.renmevio.daishou;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renmevio.daishou.log.ErrorLogger;

/**
 * Failure listener that only logs; nothing in app is changed.
 */
class ErrorLogListener implements Response.ErrorListener {
    final HdApplication app ;
    ErrorLogListener( HdApplication app ){
        this.app = app ;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorLogger.logError(this, null, error);
    }
}
