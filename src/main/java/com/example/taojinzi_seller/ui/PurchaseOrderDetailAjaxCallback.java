/*
 * Receives a string reply through the afinal HTTP callback for PurchaseOrderDetailActivity and
 * stores its "data" entry as shippingList; a failed request shows the internet_not_good string as
 * a short toast.
 */
package com.example.taojinzi_seller.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.example.taojinzi_seller.R;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

class PurchaseOrderDetailAjaxCallback extends AjaxCallBack<String> {
    final PurchaseOrderDetailActivity activity;

    PurchaseOrderDetailAjaxCallback(PurchaseOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        Toast.makeText(activity, activity.getResources().getString(R.string.internet_not_good), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String s) {
        // Null or empty bodies return silently, leaving shippingList as it was.
        if (s == null || TextUtils.isEmpty(s)) {
            return;
        }
        Gson gson = new Gson();
        Map result;
        try {
            // Parsed as a plain Map, so nested JSON keeps Gson's default types; a body Gson cannot
            // parse also returns without change.
            result = gson.fromJson(s, Map.class);
        } catch (Exception e) {
            return;
        }
        activity.shippingList = (List) result.get("data");
    }
}
