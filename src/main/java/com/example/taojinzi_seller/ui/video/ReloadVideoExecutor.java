/*
 * Answers the first-use tip in MyVideoViewActivity: the tip is dismissed for any button, and index
 * 0 reloads the current URL and sets "init_video_show" so the tip is not shown on later openings.
 */
package com.example.taojinzi_seller.ui.video;

import com.example.taojinzi_seller.util.PreferenceUtils;
import com.example.taojinzi_seller.widget.myDialog.SelectExecutor;

class ReloadVideoExecutor extends SelectExecutor{
	final MyVideoViewActivity activity;
	ReloadVideoExecutor(MyVideoViewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void execute(int buttonIndex){
		activity.tipDialog.cancel();
		if(0 == buttonIndex){
			activity.webView.loadUrl(activity.url);
			//mark first load
            PreferenceUtils.getInstance().setInitFlag("init_video_show");
		}
	}
}
