/*
 * Decides where the loading screen goes when an update is cancelled.
 */
package com.example.taojinzi_seller.ui;

import android.content.Intent;

import com.example.taojinzi_seller.update.UpdateCallback;

class LoadingUpdateCallback extends UpdateCallback {
    final Loading loading;

    LoadingUpdateCallback(Loading loading) {
        this.loading = loading;
    }

    @Override
    public void onUpdateCancelled() {
        // With launch extras, MainActivity opens on page 0 only when "skip" is true, and the
        // loading screen finishes either way. Without extras, normal startup continues through
        // goNext.
        if (loading.getIntent().getExtras()!=null) {
            // getBoolean returns false when "skip" is absent.
            if (loading.getIntent().getExtras().getBoolean("skip")) {
                Intent intent = new Intent(loading, MainActivity.class);
                intent.putExtra("skip", true);
                intent.putExtra("pageIndex", 0);
                loading.startActivity(intent);
            }
            loading.finish();
        } else {
            loading.goNext();
        }
    }
}
