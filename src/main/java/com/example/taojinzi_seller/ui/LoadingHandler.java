/*
 * Handles the loading screen's STEP_CHECK message. If the "init" preference flag is not set, it
 * opens the guide pages; otherwise it opens MainActivity. Any other message is ignored.
 */
package com.example.taojinzi_seller.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.example.taojinzi_seller.util.PreferenceUtils;

class LoadingHandler extends Handler {
    final Loading loading;

    LoadingHandler(Loading loading) {
        this.loading = loading;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == loading.STEP_CHECK) {
            if (!PreferenceUtils.getInstance().isInitFlagSet("init")) {
                // 前往向导页面
                loading.startActivity(new Intent(loading.getApplication(), GuidePageActivity.class));
            } else {
                // 首页
                loading.startActivity(new Intent(loading.getApplication(), MainActivity.class));
            }
            // Finishes the loading screen on both paths, so Back does not return to it.
            loading.finish();
        }
    }
}
