/*
 * Acts on the exit question shown by MyVideoViewActivity: the dialog is dismissed for every
 * button, and only button index 0 finishes the activity.
 */
package com.example.taojinzi_seller.ui.video;

import com.example.taojinzi_seller.widget.myDialog.SelectExecutor;

class CloseConfirmExecutor extends SelectExecutor{
	final MyVideoViewActivity activity;
	CloseConfirmExecutor(MyVideoViewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void execute(int buttonIndex){
		activity.exitDialog.cancel();
		if(0 == buttonIndex){
			//will close it
			activity.finish();
		}
	}
}
