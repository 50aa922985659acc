/*
 * Reference-counted loading view: each showLoading or addLoading raises a counter, and the
 * progress layout hides only when hideLoading brings it back to zero. The first load shows the
 * progress and content layouts, hides the empty layout and starts the frame animation.
 * showNoContent and hideAll reset the count.
 */
package com.example.taojinzi_seller.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.taojinzi_seller.R;

public class LoadingIndicator {
	
	private LinearLayout progressLayout;
	private LinearLayout contentLayout;
	private LinearLayout emptyLayout;
	private ImageView imageView;
	private Context context;
	private AnimationDrawable animation;
	
	private int loadingCount = 0;
	
	public LoadingIndicator(LinearLayout pLayout, ImageView pBar,
			LinearLayout cLayout,LinearLayout eLayout, Context ctext) {
		this.progressLayout = pLayout;
		this.imageView = pBar;
		this.contentLayout = cLayout;
		this.emptyLayout = eLayout;
		this.context = ctext;
	}
	
	/**
	 * Layouts and animation change only when the count starts at zero. i is added as given, so
	 * addLoading(3) needs three hideLoading calls before the progress layout hides.
	 */
	public void addLoading(int i) {
		if(loadingCount==0){
			progressLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			imageView.setBackgroundResource(R.drawable.tip);
			animation = (AnimationDrawable) imageView.getBackground();
	        animation.start();
		}
		loadingCount += i ;
	}
	
	public void showLoading() {
		if(loadingCount==0){
			progressLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			imageView.setBackgroundResource(R.drawable.tip);
			animation = (AnimationDrawable) imageView.getBackground();
	        animation.start();
		}
		loadingCount += 1 ;
	}
	
	public void hideLoading() {
		// Never drops the count below zero, so extra calls just keep the layout hidden.
		if(loadingCount > 0){
			loadingCount -= 1 ;
		}
		if(loadingCount <= 0){
			if(animation!=null){
				animation.stop();
			}
			progressLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Both branches show the empty layout in place of content. When loads are pending, the count
	 * is also cleared and the animation stopped.
	 */
	public void showNoContent() {
		if(loadingCount <= 0){
			progressLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}else{
			loadingCount = 0;
			if(animation!=null){
				animation.stop();
			}
			progressLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideAll() {
		loadingCount = 0;
		if(animation!=null){
			animation.stop();
		}
		progressLayout.setVisibility(View.GONE);
	}

	
}
