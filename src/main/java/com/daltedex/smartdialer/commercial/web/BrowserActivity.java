/*
 * Shows a web page in a WebViewHolder placed in the body frame, puts the page title in the header
 * text and moves a progress bar as the page loads. The URL comes from the EXTRA_URL intent extra
 * and falls back to about:blank. tel: links open the dialer, http and https links load in the
 * view, and any other scheme goes to an external ACTION_VIEW intent. If setting up the holder
 * throws, mWebView stays null, every later use of it is skipped and the page stays empty. Each
 * lifecycle callback calls super first and then forwards to the holder.
 */
package com.daltedex.smartdialer.commercial.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.smartdialer.TPBaseActivity;
import com.game.matrix_idiomjianghu.R;

public class BrowserActivity extends TPBaseActivity {

    /**
     * Intent extra key under which callers put the address to open.
     */
    public static final String EXTRA_URL = "target_forward_url";
    private static final String ABOUT_BLANK = "about:blank";
    private ProgressAnimator mProgress;

    private WebViewHolder mWebView;
    private TextView mTitle;

    private String url = "";

    private static final String TAG = "BrowserActivity_web";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.changeStatusBarV1(this, Color.parseColor("#fd495b"), false);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.ads_browser);
        findViewById(com.daltedex.module_idiomhero.R.id.funcbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle = ((TextView) findViewById(com.compat.R.id.text));

        final FrameLayout body = (FrameLayout) findViewById(R.id.body);
        // Creating the holder and installing its clients happen in one try block, so any failure
        // leaves mWebView null instead of crashing onCreate.
        try {
            mWebView = new WebViewHolder(body);
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    mTitle.setText(title);
                }

                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // mProgress is assigned only after the clients are installed, but progress
                    // reports begin only after loadUrl at the end of onCreate, and by then it is
                    // set.
                    mProgress.setProgress(progress);
                }
            });

            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(
                        WebView view, String url) {
                    // For example, "tel:12345" opens the dialer with the number filled in instead
                    // of loading it. Returning true stops the WebView from trying to load it, and
                    // a failure to start the dialer is only printed.
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));

                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    } else if (url.startsWith("http:") || url.startsWith("https:")) {
                        // The default WebViewClient answer is false, so the WebView loads http and
                        // https pages itself.
                        return super.shouldOverrideUrlLoading(view, url);

                    } else {
                        // Any other scheme, such as mailto:, is handed to whatever app handles
                        // ACTION_VIEW; if none does, the exception is printed and the WebView
                        // still does not load it.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return true;
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    updateCloseButton();
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // certificate errors are not bypassed; the default implementation cancels the load
                    super.onReceivedSslError(view, handler, error);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Turns automatic image loading back on after a page finishes if it was off;
                    // the check avoids setting it again when it is already on.
                    if (!view.getSettings().getLoadsImagesAutomatically()) {
                        view.getSettings().setLoadsImagesAutomatically(true);
                    }
                    updateCloseButton();
                }

                private void updateCloseButton() {
                }
            });

        } catch (Exception e) {
            mWebView = null;
        }

        mProgress = ProgressAnimator.obtain(body, new ColorDrawable(getResources().getColor(com.daltedex.module_idiomhero.R.color.highlight_color)));

        // A missing or empty extra gives about:blank, so loadUrl never receives null.
        url = getIntent().getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            url = ABOUT_BLANK;
        }
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first moves through the page history and only leaves the activity when there is no
        // history or no web view.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        if (mWebView != null) {
            mWebView.onStart();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        if (mWebView != null) {
            mWebView.onStop();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Runs after super.onDestroy, like the other lifecycle forwards, each of which calls super
        // before the holder.
        super.onDestroy();
        if (mWebView != null) {
            mWebView.onDestroy();
        }
    }

}
