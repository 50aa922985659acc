/*
 * Click handler that opens the phone dialer with the given number filled in, starting the dialer
 * from the adapter's context.
 */
package com.example.taojinzi_seller.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ArrayAdapter;

/**
 * Opens the dialer with a client's phone number, from a row of a client list adapter.
 */
class DialClickListener implements View.OnClickListener {

    final ArrayAdapter<?> adapter;
    final String number;

    DialClickListener(ArrayAdapter<?> adapter, String number) {
        this.adapter = adapter;
        this.number = number;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only fills in the number, and the user still places the call. A null number
        // yields "tel:null".
        intent.setData(Uri.parse("tel:" + number));
        adapter.getContext().startActivity(intent);
    }
}
