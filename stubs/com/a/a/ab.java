// Stand-in for Volley's obfuscated VolleyError: wraps the real error that the real Volley reports.
package com.a.a;

import com.android.volley.VolleyError;

public class ab extends VolleyError {
    public ab(VolleyError cause) {
        super(cause.networkResponse);
        initCause(cause);
    }
}
