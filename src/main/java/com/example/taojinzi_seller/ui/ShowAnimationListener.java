/*
 * Lays out the share sheet when its slide-up animation starts: full width, 202 dp tall, aligned to
 * the parent bottom with no margin. This undoes the negative margin that HideAnimationListener
 * sets, so the translate animation ends with the sheet in its visible place.
 */
package com.example.taojinzi_seller.ui;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.example.taojinzi_seller.util.DisplayUtil;

class ShowAnimationListener implements Animation.AnimationListener {
	final GoodsListFragment fragment;
	
	ShowAnimationListener(GoodsListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
		        RelativeLayout.LayoutParams.MATCH_PARENT, 
		        DisplayUtil.dipToPx(fragment.getActivity(), 202));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.setMargins(0, 0, 0, 0);
		fragment.shareArea.setLayoutParams(params);
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
	}
}
