/*
 * Forwards the WebView's load progress, which runs from 0 to 100, to the activity's progress bar.
 */
package com.renmevio.daishou.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebBrowserChromeClient extends WebChromeClient {

	final WebBrowserActivity activity;
	
	WebBrowserChromeClient(WebBrowserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(WebView view, int progress) {
		activity.progressBar.setProgress(progress);
	}
}
