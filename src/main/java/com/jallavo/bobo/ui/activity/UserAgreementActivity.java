/*
 * Loads the URL passed under WEBURL_WEBACTIVITY_EXTRA in a WebView, puts each finished page's
 * title in the toolbar and lets Back walk the page history before leaving the screen. The class is
 * reached from launchIntent, which both starts it and hands back the intent it used.
 */
package com.jallavo.bobo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jallavo.bobo.R;

/**
 * Shows the user agreement page before login; the toolbar title follows the page title.
 */
public class UserAgreementActivity extends ActivityUnRegisterBase {

    private WebView mWebView;

    /**
     * Starts the page at once; the intent is returned as well.
     */
    public static Intent launchIntent(Context context, String url) {
        Intent intent = new Intent(context, UserAgreementActivity.class);
        intent.putExtra("WEBURL_WEBACTIVITY_EXTRA", url);
        context.startActivity(intent);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abn_bobo_activity_user_agreement);
        // Requests a transparent status bar before the views are set up.
        requireTransStatusBar();
        setupView(savedInstanceState);
    }

    @Override
    protected void setupView(@Nullable Bundle savedInstanceState) {
        setupToolbar((Toolbar) findViewById(R.id.toolbar), (TextView) findViewById(R.id.tv_toolbar_title), true);
        mWebView = (WebView) findViewById(R.id.webview_user_agreement);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after each page load, so following a link inside the page renames the
                // screen too.
                setTitle(view.getTitle());
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("WEBURL_WEBACTIVITY_EXTRA"));
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages opened inside the WebView; only on the first page does it
        // close the screen.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
