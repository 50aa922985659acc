/*
 * Aborts a running update by closing the progress dialog, marking the shared manager as cancelled
 * and then telling the callback.
 */
package com.example.taojinzi_seller.update;

import com.example.taojinzi_seller.widget.myDialog.SelectExecutor;

class ProgressCancelExecutor extends SelectExecutor {

	final UpdateManager manager;

	ProgressCancelExecutor(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void execute(int position) {
		manager.progressDialog.cancel();
		manager.cancelled = true;
		manager.callback.onUpdateCancelled();
	}
	
}
