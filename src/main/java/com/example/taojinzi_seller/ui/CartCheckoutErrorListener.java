/*
 * Error half of the checkout stock-check request, paired with CartCheckoutResponseListener.
 */
package com.example.taojinzi_seller.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.taojinzi_seller.util.ResponseUtils;

/**
 * Ends the cart loading state before reporting the network error.
 */
class CartCheckoutErrorListener implements Response.ErrorListener{
	final CartActivity activity;
	
	CartCheckoutErrorListener(CartActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		// Uses loadingStop rather than loadingFail, unlike the clear, load and validate error
		// listeners.
		activity.loadingStop();
		ResponseUtils.handleVolleyError(activity, error);
	}

}
