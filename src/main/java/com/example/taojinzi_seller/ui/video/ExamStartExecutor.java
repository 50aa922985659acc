/*
 * Dismisses the welcome dialog and, for button index 0, moves the first-run flow on to the study
 * dialog.
 */
package com.example.taojinzi_seller.ui.video;

import com.example.taojinzi_seller.widget.myDialog.SelectExecutor;

class ExamStartExecutor extends SelectExecutor{
	final PagerSlidingTab tab;
	ExamStartExecutor(PagerSlidingTab tab){
		this.tab = tab;
	}
	
	@Override
	public void execute(int buttonIndex){
		// Cancel first, because showStudyDialog replaces tab.dialog with the new dialog.
		tab.dialog.cancel();
		if(0 == buttonIndex){
		    tab.showStudyDialog();     
		}
	}
}
