// Stand-in for Volley's obfuscated Response.Listener: the app implements a(T); the real Volley calls onResponse.
package com.a.a;

import com.android.volley.Response;

public interface w<T> extends Response.Listener<T> {
    void a(T response);

    @Override
    default void onResponse(T response) {
        a(response);
    }
}
