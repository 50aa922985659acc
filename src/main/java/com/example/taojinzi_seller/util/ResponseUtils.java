/*
 * Shared helpers for network results. API codes "10" and "11" open the login screen, and other
 * responses toast their message. It also offers Gson type conversion, toasts on the application
 * context and a launcher for the pay screen.
 */
package com.example.taojinzi_seller.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.taojinzi_seller.TJZApplication;
import com.example.taojinzi_seller.api.APIResponse;
import com.example.taojinzi_seller.ui.PayOrderActivity;
import com.example.taojinzi_seller.ui.UserLoginActivity;
import com.google.gson.Gson;

import java.lang.reflect.Type;

public class ResponseUtils {
	
	public static void handleApiResponse(Context context, APIResponse resp) {
		String message = "";
		String code = "";
		if (resp != null) {
			message = resp.responseMessage;
			code = resp.code;
		}
		// A null response leaves code empty, so it falls to the toast branch, where an empty
		// message shows nothing.
		if (code.equals("11") || code.equals("10")) {
			context.startActivity(new Intent(context,UserLoginActivity.class));
		} else {
			if (!TextUtils.isEmpty(message)) {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		}
	}

	public static void handleVolleyError(Context context, VolleyError error) {
	}

	public static Object convertType(Object oldObject,Type tyep){
		Gson gson = new Gson();  
		// Round-trips through JSON text, so the target type only needs matching field names. JSON
		// fields without a match are ignored, and target fields absent from the JSON keep their
		// defaults.
		return gson.fromJson(gson.toJson(oldObject), tyep);
	}

	public static void showToast(final String msg) {
		Toast.makeText(TJZApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Values travel as string extras under the keys orderId, orderSN, orderName and price. The
	 * receiving activity must read them by these exact names.
	 */
	public static void startPayOrderActivity(final Context context, String orderId, String orderSN, String orderName, String price){
		Intent payIntent = new Intent(context, PayOrderActivity.class);
		payIntent.putExtra("orderId", orderId);
		payIntent.putExtra("orderSN", orderSN);
		payIntent.putExtra("orderName", orderName);
		payIntent.putExtra("price", price);
		context.startActivity(payIntent);
	}

}
