/*
 * Ends the first-run dialogs on PagerSlidingTab: for button index 0 it records the "init_video"
 * flag, so later openings load directly, then starts the same two loads onCreate uses.
 */
package com.example.taojinzi_seller.ui.video;

import com.example.taojinzi_seller.util.PreferenceUtils;
import com.example.taojinzi_seller.widget.myDialog.SelectExecutor;

class InitConfirmExecutor extends SelectExecutor{
	final PagerSlidingTab tab;
	InitConfirmExecutor(PagerSlidingTab tab){
		this.tab = tab;
	}
	
	@Override
	public void execute(int buttonIndex){
		tab.dialog.cancel();
		if(0 == buttonIndex){
		    PreferenceUtils.getInstance().setInitFlag("init_video");
		    //load data
            tab.loadingStart(2);
            tab.loadCategories();
            tab.loadLiveInfo();    
		}
	}
}
