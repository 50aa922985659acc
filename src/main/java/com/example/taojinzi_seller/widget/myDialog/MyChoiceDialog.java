/*
 * A two-button confirm dialog. The title, message and both button labels passed to the constructor
 * are set into the layout when it is first created. Taps report 0 for the OK button and 1 for the
 * cancel button to the shared executor. Neither tap closes the dialog and the back key is ignored,
 * so closing is left to the executor.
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

@SuppressLint("NewApi")
public class MyChoiceDialog extends Dialog {
	Context context;
	String title;
	String content;
	String okStr;
	String cancelStr;
	SelectExecutor executor;
	
	
	
	public SelectExecutor getExecutor() {
		return executor;
	}

	public void setExecutor(SelectExecutor executor) {
		this.executor = executor;
	}



	public MyChoiceDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	
	
	public MyChoiceDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Only this constructor fills in the texts. With the other constructors the title, message and
	 * labels stay null, and there is no setter for them.
	 */
	public MyChoiceDialog(Context context,  String title, String content,String okStr,String cancelStr,
			int dialogTheme,SelectExecutor executor ) {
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
		this.setContentView(R.layout.dialog_choice);
		((TextView)this.findViewById(R.id.title)).setText(title);
		((TextView)this.findViewById(R.id.content)).setText(content);
		Button okBtn = (Button)findViewById(R.id.ok);
		okBtn.setText(okStr);
		Button cancelBtn = (Button)findViewById(R.id.cancel);
		cancelBtn.setText(cancelStr);
		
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
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Returning false keeps the back key from being tracked, so Dialog never runs
			// onBackPressed for it.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
