/*
 * Touch listener that takes focus off any edit field and closes the soft keyboard each time the
 * attached view is touched.
 */
package com.example.taojinzi_seller.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class CartSoftKeyboardListener implements View.OnTouchListener {

    final CartActivity activity;

    CartSoftKeyboardListener(CartActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Focus goes to the list first, so the field that held it gives it up; then the keyboard
        // is closed using the list's window token.
        this.activity.listView.requestFocus();
        ((InputMethodManager) this.activity.getSystemService("input_method"))
                .hideSoftInputFromWindow(this.activity.listView.getWindowToken(), 0);
        // Returning false leaves the touch unconsumed, so the view still handles it normally.
        return false;
    }
}
