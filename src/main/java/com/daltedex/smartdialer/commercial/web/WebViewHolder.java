/*
 * Owns one WebView, built with JavaScript and DOM storage on and filling the given frame. It
 * forwards clients, navigation and lifecycle calls to the WebView. `onDestroy` must be the last
 * call, since it destroys the WebView.
 */
package com.daltedex.smartdialer.commercial.web;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * Creates the page's WebView inside the given body and passes the screen's lifecycle on to it.
 */
public class WebViewHolder {
    private final WebView mWebView;

    public WebViewHolder(FrameLayout body) {
        mWebView = new WebView(body.getContext());
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The WebView fills the whole body. Anything the caller adds to the body afterwards, such
        // as a progress bar, is drawn over it.
        body.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void setWebChromeClient(WebChromeClient client) {
        mWebView.setWebChromeClient(client);
    }

    public void setWebViewClient(WebViewClient client) {
        mWebView.setWebViewClient(client);
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public void goBack() {
        mWebView.goBack();
    }

    /**
     * Nothing to do at start, and likewise at stop; pause and resume cover the WebView's own
     * needs.
     */
    public void onStart() {
    }

    public void onResume() {
        mWebView.onResume();
    }

    public void onPause() {
        mWebView.onPause();
    }

    public void onStop() {
    }

    /**
     * Loading is stopped, then the view is detached, and only then is the WebView destroyed. After
     * this, no other method of this holder may be called.
     */
    public void onDestroy() {
        mWebView.stopLoading();
        // The `instanceof` check also covers a WebView with no parent.
        if (mWebView.getParent() instanceof FrameLayout) {
            ((FrameLayout) mWebView.getParent()).removeView(mWebView);
        }
        mWebView.destroy();
    }
}
