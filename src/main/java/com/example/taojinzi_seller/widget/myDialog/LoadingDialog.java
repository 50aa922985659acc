/*
 * Shows a centered, translucent loading window with an animated icon and optional text, and counts
 * overlapping show and dismiss calls so that several callers can share one dialog. Each show adds
 * one to the count, and only the first one opens the window and starts the animation. Each dismiss
 * subtracts one, and only the one that brings the count to zero closes the window and stops the
 * animation.
 */
package com.example.taojinzi_seller.widget.myDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.taojinzi_seller.R;

public class LoadingDialog extends Dialog {
	private int loading_count = 0; //显示隐藏只是 dialog 本身显示隐藏 这个计数是避免重复显示隐藏请求的处理
	private AnimationDrawable animationDrawable; 
	private Context context;
	private String content;
	private TextView content_tv;
	private ImageView loading_icon;
	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	public LoadingDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	/**
	 * Only this constructor applies the CustomDialog style and lets the back key or a touch
	 * outside cancel the dialog.
	 */
	public LoadingDialog(Context context) {
		super(context, R.style.CustomDialog);
		this.context = context;
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tjz_loading_dialog);
		
		loading_icon = (ImageView) this.findViewById(R.id.loading_icon);
		
		content_tv = (TextView)this.findViewById(R.id.content);
		// The text is applied only here, so setContent must be called before the first show to
		// have any effect.
		if(!TextUtils.isEmpty(content)){
			content_tv.setText(content);
		}
		
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wl.alpha = 0.65f;
		
		window.setGravity(Gravity.CENTER);
		window.setAttributes(wl);
	}

	public void setContent(String content){
		this.content = content;
		
	}
	
	@Override
	public void show() {
		if(loading_count == 0){
			super.show();
			// The icon view exists only after super.show has run onCreate, so the drawable is
			// fetched after that call. The icon's background must be an AnimationDrawable, or the
			// cast fails.
			if(animationDrawable == null){
				animationDrawable = (AnimationDrawable)loading_icon.getBackground();
			}
			animationDrawable.start();
		}
		loading_count += 1;
		
	}

	@Override
	public void dismiss() {
		loading_count -= 1;
		if(loading_count < 0){
			loading_count = 0;
		}
		if(loading_count == 0){
			super.dismiss();
			if(animationDrawable != null){
				animationDrawable.stop();
			}
		}
	}
	
	
	
	
}
