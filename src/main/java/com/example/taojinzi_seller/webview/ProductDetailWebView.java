/*
 * The shared web page screen with a fixed title, set once super.onCreate has inflated the layout
 * and started loading.
 */
package com.example.taojinzi_seller.webview;

import android.os.Bundle;

/**
 * The product detail page at the "url" extra.
 */
public class ProductDetailWebView extends MyWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("商品详情");
    }
}
