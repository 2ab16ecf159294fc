// Stand-in for Volley's obfuscated RequestFuture: a blocking future that the real RequestFuture backs.
package com.a.a.a;

import com.a.a.ab;
import com.a.a.v;
import com.a.a.w;
import com.android.volley.toolbox.RequestFuture;

import org.json.JSONObject;

import java.util.concurrent.ExecutionException;

public class q implements w<JSONObject>, v {
    private final RequestFuture<JSONObject> future = RequestFuture.newFuture();

    public static q a() {
        return new q();
    }

    @Override
    public void a(JSONObject response) {
        future.onResponse(response);
    }

    @Override
    public void a(ab error) {
        future.onErrorResponse(error);
    }

    public Object get() throws InterruptedException, ExecutionException {
        return future.get();
    }
}
