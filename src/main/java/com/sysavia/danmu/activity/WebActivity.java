/*
 * Displays one web page inside the app with JavaScript on, and keeps link navigation within the
 * same WebView.
 */
package com.sysavia.danmu.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sysavia.danmu.R;

/**
 * Shows the page at the "webUrl" extra. Back goes back in the page's history, then closes.
 */
public class WebActivity extends BaseActivity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageName = "网页";
        setContentView(R.layout.activity_web);
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this view instead of passing them to
        // an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        // If the webUrl extra is missing, null is passed to loadUrl.
        mWebView.loadUrl(getIntent().getStringExtra("webUrl"));
        findViewById(R.id.web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The on-screen back button calls onBackPressed, so it also steps back through the
                // page history before closing.
                onBackPressed();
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
}
