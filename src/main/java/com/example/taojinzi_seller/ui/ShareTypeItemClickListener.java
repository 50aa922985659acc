/*
 * Applies a type chosen from the type list. The typeList row at position supplies the name and id,
 * which update the label and the same share_type and share_type_id preferences that the button
 * grid writes. Then the selector collapses, collapseTimer starts and shares reload with
 * loadShares(true).
 */
package com.example.taojinzi_seller.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.util.AppUtils;

class ShareTypeItemClickListener implements View.OnClickListener {
    final MaterialShareActivity.TypeListAdapter owner;
    final int position;

    ShareTypeItemClickListener(MaterialShareActivity.TypeListAdapter adapter, int position) {
        this.owner = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        // position must index an existing row of typeList; the name and id are read from that row
        // map on every use rather than held by this listener.
        this.owner.activity.typeText.setText(AppUtils.toStringSafe(this.owner.activity.typeList.get(this.position).get("name")));
        SharedPreferences.Editor editor = this.owner.activity.prefs.edit();
        editor.putString("share_type", AppUtils.toStringSafe(this.owner.activity.typeList.get(this.position).get("name")));
        editor.putString("share_type_id", AppUtils.toStringSafe(this.owner.activity.typeList.get(this.position).get("id")));
        // commit is synchronous, so both keys are stored before the selector collapses and the
        // reload begins.
        editor.commit();
        this.owner.activity.typeExpanded = false;
        this.owner.activity.typeIcon.setBackgroundResource(R.drawable.arrow_down_icon_black);
        this.owner.activity.typeSelectLayout.setVisibility(View.GONE);
        this.owner.activity.selectedTypeId = AppUtils.toStringSafe(this.owner.activity.typeList.get(this.position).get("id"));
        this.owner.activity.collapseTimer.start();
        this.owner.activity.loadShares(true);
    }
}
