package com.renmevio.daishou.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.renmevio.daishou.HdApplication;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 网络请求队列. One Volley queue for the process; a request added with withToken carries the
 * token the logged-in user had when it was added, in the "token" header.
 */
public class RequestManager {

	private static RequestManager instance;

	private final RequestQueue queue;
	private final Map<Request<?>, String> tokenRequests = Collections
			.synchronizedMap(new WeakHashMap<Request<?>, String>());

	private RequestManager(Context context) {
		queue = Volley.newRequestQueue(context, new HurlStack() {
			@Override
			public org.apache.http.HttpResponse performRequest(Request<?> request,
					Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
				String token = tokenRequests.remove(request);
				if (!TextUtils.isEmpty(token)) {
					additionalHeaders = new HashMap<String, String>(additionalHeaders);
					additionalHeaders.put("token", token);
				}
				return super.performRequest(request, additionalHeaders);
			}
		});
	}

	public static synchronized RequestManager getInstance(Context context) {
		if (instance == null) {
			instance = new RequestManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * @param withToken   send the logged-in user's token with the request
	 * @param shouldCache let Volley keep the response in its cache
	 */
	public <T> Request<T> addRequest(Request<T> request, boolean withToken, boolean shouldCache) {
		if (withToken) {
			tokenRequests.put(request, HdApplication.getInstance().getUserProfile().getToken());
		}
		request.setShouldCache(shouldCache);
		return queue.add(request);
	}
}
