/*
 * A progress dialog with a title, a bar and one button. The layout and the button wiring are set
 * up on creation, and a tap on the button reports 0 to the executor. setProgress either resizes
 * the bar or closes the dialog.
 */
package com.example.taojinzi_seller.widget.myDialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.util.DisplayUtil;

@SuppressLint("NewApi")
public class MyProgressDialog extends Dialog {
	private Context context;
	private String title;
	private String okStr;
	SelectExecutor executor;
	
	public MyProgressDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	
	
	/**
	 * This constructor leaves the title and button label null unless setTitle and setOkStr are
	 * called before the first show, because onCreate reads them only once.
	 */
	public MyProgressDialog(Context context,SelectExecutor executor) {
		super(context);
		this.executor = executor;
		this.context = context;
	}
	
	public MyProgressDialog(Context context, String title,String okStr,int dialogTheme,SelectExecutor executor ) {
		super(context, dialogTheme);
		this.executor = executor;
		this.title = title;
		this.okStr = okStr;
		this.context = context;
	}

	
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOkStr() {
		return okStr;
	}

	public void setOkStr(String okStr) {
		this.okStr = okStr;
	}

	public SelectExecutor getExecutor() {
		return executor;
	}

	public void setExecutor(SelectExecutor executor) {
		this.executor = executor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_alert);
		((TextView)this.findViewById(R.id.title)).setText(title);
		Button okBtn = (Button)findViewById(R.id.ok);
		okBtn.setText(okStr);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				executor.execute(0);
			}
		});
	}
	
	/**
	 * 设置进度，-1 时关闭对话框
	 * @param i 进度值，乘以3后按dp换算为进度条宽度
	 */
	public void setProgress(int i){
		if(i==-1){
			this.dismiss();
		}else{
			// The views are looked up on each call, so this must run after the dialog has been
			// created; before that, findViewById returns null.
			RelativeLayout progress = (RelativeLayout) findViewById(R.id.progress);
			LinearLayout content = (LinearLayout) this.findViewById(R.id.content);
			// The width is i*3 passed to dpToPx, so an i of 50 asks for 150. The height is copied
			// from the content area, which reports 0 until it has been laid out.
			progress.setLayoutParams(new RelativeLayout.LayoutParams(
					DisplayUtil.dpToPx( context, i*3), content.getHeight()));
		}
	}
}
