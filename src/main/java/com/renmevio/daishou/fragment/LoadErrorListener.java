/*
 * Volley error callback for an AcceptOrderFragment load. It shows a short load-failed toast, tells
 * the fragment to finish loading, then logs the error.
 */
package com.renmevio.daishou.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renmevio.daishou.HdApplication;
import com.renmevio.daishou.R;
import com.renmevio.daishou.log.ErrorLogger;

class LoadErrorListener implements Response.ErrorListener
{
	
	//----------------------------------------------------------------------------------------------
	final AcceptOrderFragment fragment;
	
	//----------------------------------------------------------------------------------------------
	LoadErrorListener(AcceptOrderFragment thiz)
	{
		fragment = thiz;
	}
	
	//----------------------------------------------------------------------------------------------
	@Override
	public void onErrorResponse(VolleyError e)
	{
		// The toast uses the application context rather than the fragment's activity.
		Toast.makeText(HdApplication.getInstance(), R.string.load_failed, Toast.LENGTH_SHORT).show();
		// Runs before logging, so the fragment's loading state ends for every error response.
		fragment.finishLoading();
		ErrorLogger.error(this, null, e);
	}
	
}
