package com.example.taojinzi_seller.update;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {

	final UpdateManager manager;

	UpdateHandler(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// download progress changed
			manager.progressBar.setProgress(manager.progress);
			break;
		case 2:
			// download finished
			manager.installApk();
			break;
		}
	}
	
}
