/*
 * The shared web page screen with a title taken from the intent's title extra. The title is set
 * after super.onCreate has built the layout.
 */
package com.example.taojinzi_seller.webview;

import android.os.Bundle;

/**
 * Web page under a title bar showing the "title" extra (store, goods and text previews, shop
 * application).
 */
public class PreviewStoreWV extends MyWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getIntent().getStringExtra("title"));
    }
}
