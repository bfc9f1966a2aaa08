/*
 * Shows an order's payment page in a WebView with JavaScript and DOM storage on, loading the URL
 * from the WEBURL_WEBACTIVITY_EXTRA extra. http and https links load inside the view; any other
 * scheme is handed to Android as a VIEW intent while the page stays. Back walks the web history
 * before it closes the screen, and the WebView is destroyed with the screen.
 */
package com.jallavo.bobo.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jallavo.bobo.R;

/**
 * Web payment page of an order (PayOrderInfo.web_pay). Links to payment apps leave the page;
 * the pay screen queries the result when the user comes back.
 */
public class IapppayH5PayActivity extends ActivityBase {

    private WebView mWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abn_bobo_activity_iapppay_h5pay);
        setupView(savedInstanceState);
        // setupView has to run first, because it assigns mWebView.
        mWebView.loadUrl(getIntent().getStringExtra("WEBURL_WEBACTIVITY_EXTRA"));
    }

    @Override
    protected void setupView(@Nullable Bundle savedInstanceState) {
        setupToolbar((Toolbar) findViewById(R.id.toolbar), (TextView) findViewById(R.id.tv_toolbar_title), true);
        setTitle(getString(R.string.abn_bobo__pay));
        mWebView = (WebView) findViewById(R.id.webview_iapppay_h5pay);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load web links itself. Returning true for every
                // other scheme stops the WebView from trying to load it; when no app handles the
                // scheme, the exception is caught and the page stays as it was.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy, while the view is still attached to this screen.
        mWebView.destroy();
        super.onDestroy();
    }
}
