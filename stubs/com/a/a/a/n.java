// Stand-in for Volley's obfuscated JsonObjectRequest: the real JsonObjectRequest with the obfuscated listeners.
package com.a.a.a;

import com.a.a.v;
import com.a.a.w;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class n extends JsonObjectRequest {
    public n(int method, String url, JSONObject body, w<JSONObject> listener, v errorListener) {
        super(method, url, body, listener, errorListener);
    }
}
