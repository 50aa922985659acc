/*
 * Copies the text of a tapped TextView in a join-application row to the system clipboard as plain
 * text, then shows a short toast saying the WeChat ID was copied.
 */
package com.example.taojinzi_seller.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

class ClipboardCopyClickListener implements View.OnClickListener {
    final JoinApplyActivity.JoinApplyAdapter owner;

    ClipboardCopyClickListener(JoinApplyActivity.JoinApplyAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The cast requires the listener to be set on a TextView; any other view type throws
        // ClassCastException.
        TextView textView = (TextView) view;
        ClipboardManager clipboard = (ClipboardManager) owner.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("data", textView.getText().toString());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(owner.activity, "微信号已经复制到剪切板！", Toast.LENGTH_SHORT).show();
    }
}
