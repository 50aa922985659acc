/*
 * When a request made by the loading screen fails, calls goNext so startup continues without the
 * result.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoadingErrorListener implements Response.ErrorListener {
    final Loading loading;

    LoadingErrorListener(Loading loading) {
        this.loading = loading;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        loading.goNext();
    }
}
