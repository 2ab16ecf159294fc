package com.renmevio.daishou;

import com.a.a.ab;
import com.a.a.v;
import com.renmevio.daishou.log.ErrorLogger;

/**
 * Failure listener that only logs; nothing in app is changed.
 */
class ErrorLogListener implements v {
    final HdApplication app ;
    ErrorLogListener( HdApplication app ){
        this.app = app ;
    }

    @Override
    public void a( ab error ) {
        ErrorLogger.logError(this, null, error);
    }
}
