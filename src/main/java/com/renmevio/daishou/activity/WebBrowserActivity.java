/*
 * Shows a web page whose URL arrives in the WEB_URL intent extra, inside a WebView built in code
 * and placed in layout_web_container. JavaScript, script-opened windows and pinch zoom are
 * enabled, and both clients receive this activity. onDestroy tears the view down before the screen
 * goes away.
 */
package com.renmevio.daishou.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.renmevio.daishou.R;

/**
 * 内置浏览器
 */
public class WebBrowserActivity extends BaseActivity {

    /**
     * Not private, like progressBar, so other classes in this package can reach them through the
     * activity.
     */
    WebView webView;
    private FrameLayout webContainer;
    ProgressBar progressBar;

    private void setupActionBar() {
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);
        ab.setIcon(R.drawable.empty_icon);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    private void setupWebView() {
        // Built in code and added to the container so that onDestroy can detach it with
        // removeAllViews and then destroy it.
        webView = new WebView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        webContainer.addView(webView, layoutParams);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        // With built-in zoom on and the display controls off, the user zooms by pinching only.
        settings.setDisplayZoomControls(false);

        webView.setWebChromeClient(new WebBrowserChromeClient(this));
        webView.setWebViewClient(new WebBrowserViewClient(this));
    }

    @Override
    protected boolean usesEmptyView() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupActionBar();
        setContentView(R.layout.activity_web_browser);

        webContainer = (FrameLayout) findViewById(R.id.layout_web_container);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_web);

        setupWebView();
    }

    @Override
    protected void onDestroy() {
        // Loading a blank page, detaching and destroying the view before super.onDestroy() stops
        // the page's content and scripts and releases the view along with the screen.
        webView.loadUrl("about:blank");
        webView.clearView();
        webContainer.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Loaded in onPostCreate, after onCreate has created the WebView and set its clients.
        webView.loadUrl(getIntent().getStringExtra("com.renmevio.daishou.extra.WEB_URL"));
    }
}
