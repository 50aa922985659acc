/*
 * Applies a type chosen from the button grid, where the button's tag is the type id and its text
 * is the name. It saves both to preferences, shows the name as the title, collapses the type area,
 * then reloads the shares.
 */
package com.example.taojinzi_seller.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import com.example.taojinzi_seller.config.AppConfig;
import com.example.taojinzi_seller.ui.base.BaseActivity;

class ShareTypeClickListener implements View.OnClickListener {
    final MaterialShareActivity activity;

    ShareTypeClickListener(MaterialShareActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // v must be a Button with a non-null tag; otherwise the cast or toString throws before
        // anything is saved.
        BaseActivity.log(AppConfig.LogLevel.I, v.getTag().toString() + ":" + ((Button) v).getText().toString());
        SharedPreferences.Editor editor = this.activity.prefs.edit();
        editor.putString("share_type", ((Button) v).getText().toString());
        editor.putString("share_type_id", v.getTag().toString());
        // commit writes synchronously, so the chosen type is stored before the reload starts.
        editor.commit();
        this.activity.setTitleText(((Button) v).getText().toString());
        this.activity.typeExpanded = false;
        this.activity.typeAreaLayout.setVisibility(View.GONE);
        this.activity.selectedTypeId = v.getTag().toString();
        this.activity.loadingStart();
        this.activity.loadShares(true);
    }
}
