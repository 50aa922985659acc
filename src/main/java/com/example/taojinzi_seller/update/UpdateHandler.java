/*
 * Main-thread handler for download events. Code 1 refreshes the progress bar from manager.progress
 * and code 2 starts installation. Code 3 shows a toast, then reuses ProgressCancelExecutor to
 * close the dialog and notify the callback.
 */
package com.example.taojinzi_seller.update;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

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
		case 3:
			// download failed, unless the user cancelled it already
			if (!manager.cancelled) {
				Toast.makeText(manager.progressDialog.getContext(), "下载失败", Toast.LENGTH_SHORT).show();
				new ProgressCancelExecutor(manager).execute(0);
			}
			break;
		}
	}
	
}
