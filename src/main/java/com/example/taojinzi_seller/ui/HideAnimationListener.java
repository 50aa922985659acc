/*
 * Finishes hiding the share sheet when its slide-down animation ends. It lays the sheet out at the
 * parent bottom, 202 dp tall with an equal negative bottom margin, so the sheet sits just below
 * the visible area. It then hides the background and clears its fade animation, which fillAfter
 * would otherwise keep applied.
 */
package com.example.taojinzi_seller.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.example.taojinzi_seller.util.DisplayUtil;

class HideAnimationListener implements Animation.AnimationListener {
	final GoodsListFragment fragment;
	
	HideAnimationListener(GoodsListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
		        RelativeLayout.LayoutParams.MATCH_PARENT, 
		        DisplayUtil.dipToPx(fragment.getActivity(), 202));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.setMargins(0, 0, 0, 0 - DisplayUtil.dipToPx(fragment.getActivity(), 202));
		fragment.shareArea.setLayoutParams(params);
		fragment.shareBackground.setVisibility(View.GONE);
		fragment.shareBackground.clearAnimation();
	}
}
