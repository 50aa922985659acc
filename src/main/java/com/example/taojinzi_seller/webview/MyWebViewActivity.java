/*
 * Hosts a WebView that loads the intent's url and watches each navigation start for a result
 * address. Control goes from the client's onPageStarted to onPageEnded. onPageEnded looks up the
 * className extra in ApiEndpoints.ACTIVITY_CLASS_MAP, passes the data extra on to that screen and
 * closes this one. The layout is inflated in onCreate, so subclasses set their titles after
 * calling super.
 */
package com.example.taojinzi_seller.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.config.ApiEndpoints;
import com.example.taojinzi_seller.ui.base.TitleActivity;

/**
 * Shows the page at the "url" extra under the app's title bar. When a "className" extra is given
 * (the pay flows), the page ends by loading a result URL holding "success" or "fail"; the screen
 * named by className is then opened with the "data" extra and this one finishes.
 */
public class MyWebViewActivity extends TitleActivity {

    WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_page);
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new PageEndClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /** Opens the className screen with the data extra once the page reached its result. */
    final void onPageEnded() {
        // An absent or unmapped className returns here and leaves the page open, so pages opened
        // without className never close on their own.
        Class<?> target = ApiEndpoints.ACTIVITY_CLASS_MAP.get(getIntent().getStringExtra("className"));
        if (target == null) {
            return;
        }
        Intent intent = new Intent(this, target);
        intent.putExtra("data", getIntent().getStringExtra("data"));
        startActivity(intent);
        finish();
    }

    @Override
    protected void onTitleViewClickListener(int actionID) {
        if (actionID == TITLE_ACTION_LEFT) {
            finish();
        }
    }

    private class PageEndClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The check runs when a load starts, before the result page renders. contains means
            // either marker may appear anywhere in the URL.
            if (url.contains(ApiEndpoints.RESULT_SUCCESS) || url.contains(ApiEndpoints.RESULT_FAIL)) {
                onPageEnded();
            }
        }
    }
}
