/*
 * Passes the text of a tapped TextView in a join-application row to the activity's dialPhone.
 */
package com.example.taojinzi_seller.ui;

import android.view.View;
import android.widget.TextView;

class JoinApplyTextClickListener implements View.OnClickListener {
    final JoinApplyActivity.JoinApplyAdapter owner;

    JoinApplyTextClickListener(JoinApplyActivity.JoinApplyAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The cast requires the listener to be set on a TextView.
        TextView textView = (TextView) view;
        owner.activity.dialPhone(textView.getText().toString());
    }
}
