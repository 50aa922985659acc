/*
 * Listener whose methods are empty by default, so callers override only the update events they
 * need.
 */
package com.example.taojinzi_seller.update;

public class UpdateCallback {

	public void onUpdateAccepted(String apkPath) {
	}

	public void onUpdateCancelled() {
	}

	public void onUpdateFinished() {
	}
}
