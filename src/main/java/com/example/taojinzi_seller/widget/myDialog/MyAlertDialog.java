/*
 * A one-button notice dialog. The title, message and button label given at construction are
 * written into the layout when it is first created, and a tap on the button reports 0 to the
 * executor. The dialog does not close itself on that tap and ignores the back key, so the executor
 * decides when it goes away.
 */
package com.example.taojinzi_seller.widget.myDialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.taojinzi_seller.R;

/**
 * 普通提示框
 */
@SuppressLint("NewApi")
public class MyAlertDialog extends Dialog {
	Context context;
	String title;
	String content;
	String okStr;
	SelectExecutor executor;
	
	
	
	public SelectExecutor getExecutor() {
		return executor;
	}

	public void setExecutor(SelectExecutor executor) {
		this.executor = executor;
	}



	public MyAlertDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	
	
	public MyAlertDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	public MyAlertDialog(Context context, String title, String content,String okStr,int dialogTheme,SelectExecutor executor ) {
		super(context, dialogTheme);
		this.executor = executor;
		this.context = context;
		this.title = title;
		this.content = content;
		this.okStr = okStr;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_alert_dialog);
		((TextView)this.findViewById(R.id.title)).setText(title);
		((TextView)this.findViewById(R.id.content)).setText(content);
		Button okBtn = (Button)findViewById(R.id.ok);
		okBtn.setText(okStr);
		
		
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				executor.execute(0);
			}
		});
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Returning false here, instead of passing the back key on to Dialog, means the key is
			// never tracked, so it never triggers onBackPressed.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
