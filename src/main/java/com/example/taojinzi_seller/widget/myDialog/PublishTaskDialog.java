/*
 * A two-button dialog whose body is a View supplied by the caller. On creation it fills in the
 * title and button labels, inserts that view into the content area, and reports 0 for an OK tap
 * and 1 for a cancel tap to the executor. Neither tap closes the dialog.
 */
package com.example.taojinzi_seller.widget.myDialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.taojinzi_seller.R;

/**
 * 自定义对话框
 */
@SuppressLint("NewApi")
public class PublishTaskDialog extends Dialog {
	Context context;
	String title;
	View content;
	String okStr;
	String cancelStr;
	SelectExecutor executor;
	
	
	
	
	public View getContent() {
		return content;
	}



	/**
	 * Must be set before the first show, because the view is added only in onCreate.
	 */
	public void setContent(View content) {
		this.content = content;
	}



	public SelectExecutor getExecutor() {
		return executor;
	}

	public void setExecutor(SelectExecutor executor) {
		this.executor = executor;
	}



	public PublishTaskDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	
	
	public PublishTaskDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	
	public PublishTaskDialog(Context context, String title, View content,String okStr,String cancelStr,
			int dialogTheme,SelectExecutor executor) {
		super(context, dialogTheme);
		this.executor = executor;
		this.context = context;
		this.title = title;
		this.content = content;
		this.okStr = okStr;
		this.cancelStr = cancelStr;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_publish_task);
		((TextView)this.findViewById(R.id.title)).setText(title);
		RelativeLayout contentLayout = (RelativeLayout) this.findViewById(R.id.content);
		Button okBtn = (Button)findViewById(R.id.ok);
		okBtn.setText(okStr);
		Button cancelBtn = (Button)findViewById(R.id.cancel);
		cancelBtn.setText(cancelStr);
		// addView throws if the view already has a parent, so the same content view cannot go into
		// another dialog while it is still attached to this one.
		contentLayout.addView(content);
		
		
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				executor.execute(0);
			}
		});
		
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				executor.execute(1);
			}
		});
	}
	

}
