/*
 * Handler that copies each message's what field into the manager's progress dialog as its current
 * progress value.
 */
package com.example.taojinzi_seller.update;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {

	final UpdateManager manager;

	ProgressHandler(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		manager.progressDialog.setProgress(msg.what);
	}
	
}
