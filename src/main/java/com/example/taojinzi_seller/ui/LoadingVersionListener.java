/*
 * Receives the app-version query result for the loading screen. A null or not-OK response goes to
 * goNext so startup continues, and a good one goes to handleVersionResponse.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.example.taojinzi_seller.api.response.QueryAppVersionResponse;

class LoadingVersionListener implements Response.Listener<QueryAppVersionResponse> {
    final Loading loading;

    LoadingVersionListener(Loading loading) {
        this.loading = loading;
    }

    @Override
    public void onResponse(QueryAppVersionResponse response) {
        if (response == null || !response.isOK()) {
            loading.goNext();
            return;
        }

        loading.handleVersionResponse(response);
    }
}
