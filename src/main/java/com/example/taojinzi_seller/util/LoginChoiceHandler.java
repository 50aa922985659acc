/*
 * Receives the button index from the login prompt that AppUtils.checkLoginOrPrompt shows and
 * closes that prompt. On index 1 it opens UserLoginActivity, passing the caller's class name and
 * any data as extras.
 */
package com.example.taojinzi_seller.util;

import android.content.Context;
import android.content.Intent;

import com.example.taojinzi_seller.ui.UserLoginActivity;
import com.example.taojinzi_seller.widget.myDialog.SelectExecutor;

final class LoginChoiceHandler extends SelectExecutor {
    final Context context;
    final String className;
    final String data;

    LoginChoiceHandler(Context context, String className, String data) {
        this.context = context;
        this.className = className;
        this.data = data;
    }

    @Override
    public void execute(int which) {
        // Cancels through the static field, so it closes whichever prompt AppUtils showed last,
        // whatever index was chosen.
        AppUtils.dialog.cancel();
        // 用户登录
        if (which == 1) {
            Intent intent = new Intent(context,
                    UserLoginActivity.class);
            intent.putExtra("className", className);
            if (data != null) {
                intent.putExtra("data", data);
            }
            context.startActivity(intent);
        }
    }
}
