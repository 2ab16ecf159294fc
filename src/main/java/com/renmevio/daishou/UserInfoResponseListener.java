package com.renmevio.daishou;

import com.android.volley.Response;
import com.renmevio.daishou.log.ErrorLogger;
import com.renmevio.daishou.model.LoginResponse;
import com.renmevio.daishou.session.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills app.userSession from the user-data response. A non-200 or missing code, missing data, or a
 * parse error falls back to the stored profile.
 */
class UserInfoResponseListener  implements Response.Listener<JSONObject> {
    final HdApplication app ;
    UserInfoResponseListener ( HdApplication app ){
        this.app = app ;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Assumes the response is a JSONObject.
        handleUserInfo(response) ;
    }

    public void handleUserInfo(JSONObject userData) {
        try {
            if ( userData == null || userData.isNull("code") || userData.getInt("code") != 200 ) {
                app.userSession = new LoginResponse() ;
                app.userSession.setUserInfo(UserPrefs.loadUserInfo(app));
                return;
            }
            if (!userData.isNull("data")) {
                JSONObject json = userData
                        .getJSONObject("data");
                app.userSession = new LoginResponse( json ) ;
            } else {
                app.userSession = new LoginResponse() ;
                app.userSession.setUserInfo(UserPrefs.loadUserInfo(app));
            }
        } catch (JSONException e) {
            ErrorLogger.logError(this, null, e);
            app.userSession = new LoginResponse() ;
            app.userSession.setUserInfo(UserPrefs.loadUserInfo(app));
        } finally {
            // Runs on every path, including the early return, so userReady is set whatever the
            // response held.
            app.userReady = true;
        }
    }
}
