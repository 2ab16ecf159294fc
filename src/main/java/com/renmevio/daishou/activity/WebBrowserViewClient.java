/*
 * Keeps navigation inside the activity's WebView and shows the progress bar only while a page is
 * loading. onPageStarted shows it and onPageFinished hides it.
 */
package com.renmevio.daishou.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebBrowserViewClient extends WebViewClient {

	final WebBrowserActivity activity;
	
	WebBrowserViewClient(WebBrowserActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The URL is loaded into activity.webView, not the view passed in. Returning true tells
		// the WebView this method has handled the URL.
		activity.webView.loadUrl(url);
		return true;
    }
	
	@Override
	public void onPageFinished(WebView view, String url) {
		activity.progressBar.setVisibility(View.GONE);
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.progressBar.setVisibility(View.VISIBLE);
	}
	
}
