// Stand-in for Volley's obfuscated Response.ErrorListener: the app implements a(ab); the real Volley calls onErrorResponse.
package com.a.a;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public interface v extends Response.ErrorListener {
    void a(ab error);

    @Override
    default void onErrorResponse(VolleyError error) {
        a(error instanceof ab ? (ab) error : new ab(error));
    }
}
