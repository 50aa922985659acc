/*
 * Takes the result of an afinal AjaxCallBack request for the order detail screen. Gson parses the
 * JSON body as a map, and its "data" entry is stored in the activity's shippingTraces field. A
 * failed request shows a short network toast instead.
 */
package com.example.taojinzi_seller.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.example.taojinzi_seller.R;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

class OrderDetailAjaxCallback extends AjaxCallBack {

    final OrderDetailActivity activity;

    OrderDetailAjaxCallback(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        parseDetailJson((String) result);
    }

    public void parseDetailJson(String json) {
        // A null or empty body returns early and leaves shippingTraces as it was.
        if (json == null || TextUtils.isEmpty(json)) {
            return;
        }

        Gson gson = new Gson();
        Map result;
        try {
            result = gson.fromJson(json, Map.class);
        } catch (Exception e) {
            // Unparseable JSON is dropped, so the previous shippingTraces value stays.
            return;
        }

        // A body without a "data" key stores null here.
        this.activity.shippingTraces = (List) result.get("data");
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.internet_not_good),
                0).show();
    }
}
