/*
 * A runnable posted on the decor view runs on the main thread after SHOW_MILLIS. It opens
 * MainActivity and finishes the splash so Back does not return to it.
 */
package com.easemob.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;

import com.example.taojinzi_seller.R;

/**
 * Entry of the chat module: shows its name for a moment, then opens the chat home.
 */
public class SplashActivity extends BaseActivity {

    private static final int SHOW_MILLIS = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_splash);
        getWindow().getDecorView().postDelayed(new Runnable() {
            public void run() {
                // Skipped when the splash is already finishing, for example when Back was pressed
                // during the delay.
                if (!isFinishing()) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }
            }
        }, SHOW_MILLIS);
    }
}
