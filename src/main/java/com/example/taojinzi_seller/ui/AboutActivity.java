/*
 * Shows the About screen: onCreate inflates the about layout and sets the title, and a tap on the
 * left title action closes the activity. Any other title action falls through the switch and does
 * nothing.
 */
package com.example.taojinzi_seller.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.ui.base.TitleActivity;

public class AboutActivity extends TitleActivity {

	private void initTitle() {
		setTitleText("关于淘金子");
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		initTitle();
	}

	@Override
	protected void onTitleViewClickListener(int viewId) {
		switch (viewId) {
		case TITLE_ACTION_LEFT: // 返回
			this.finish();
			break;
		
		}
	}
	
	
}
