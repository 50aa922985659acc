/*
 * Handler tied to a loader that ignores every message it receives.
 */
package com.example.taojinzi_seller.bitmap_handler;

import android.os.Handler;
import android.os.Message;

class InitialHandler extends Handler {
	final ImageLoader loader;
	InitialHandler(ImageLoader loader) {
		super();
		this.loader = loader;
	}

	@Override
	public void handleMessage(Message msg) {
	}
}
