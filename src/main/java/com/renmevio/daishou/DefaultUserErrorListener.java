package com.renmevio.daishou;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.model.LoginResponse;
import com.renmevio.daishou.session.UserPrefs;

class DefaultUserErrorListener  implements Response.ErrorListener {
	final HdApplication app ;
	DefaultUserErrorListener ( HdApplication app ){
		this.app = app ;
	}

    /**
     * On request failure, logs the error, falls back to the stored profile and still marks the
     * user ready.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorLogger.logError( this, null, error) ;
        app.userSession = new LoginResponse() ;
        app.userSession.setUserInfo(UserPrefs.loadUserInfo( app ));
        app.userReady = true;
    }
    
    
}
