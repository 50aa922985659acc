/*
 * Handles the choice dialog. Index 0 opens the progress dialog, which starts the download, and
 * reports acceptance with a null path; any other index reports cancellation.
 */
package com.example.taojinzi_seller.update;

import com.example.taojinzi_seller.widget.myDialog.SelectExecutor;

class UpdateChoiceExecutor extends SelectExecutor {

	final UpdateManager manager;

	UpdateChoiceExecutor(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void execute(int index) {
		manager.choiceDialog.cancel();
		if (index == 0) {
			manager.showProgressDialog();
			manager.callback.onUpdateAccepted(null);
		} else {
			manager.callback.onUpdateCancelled();
		}
	}

}
