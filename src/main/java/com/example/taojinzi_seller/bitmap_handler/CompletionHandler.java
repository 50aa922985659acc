/*
 * Runs on the thread whose Looper was current when the loader was built, counting every finished
 * download message and passing per-item results to the listener; onListLoaded fires once the count
 * reaches the item count.
 */
package com.example.taojinzi_seller.bitmap_handler;

import android.os.Handler;
import android.os.Message;

class CompletionHandler extends Handler {
	final ImageLoader loader;

	CompletionHandler(ImageLoader loader) {
		super();
		this.loader = loader;
	}

	@Override
	public void handleMessage(Message msg) {
		this.loader.completedCount += 1;
		if (this.loader.completedCount == this.loader.getItemCount()) {
			this.loader.listener.onListLoaded(this.loader.items);
		}

		if (msg.what == 1) {
			if (!((ImageItem) msg.obj).loaded)
				this.loader.listener.onError(null, 0, null);
			this.loader.listener.onItemLoaded((ImageItem) msg.obj);
		}
	}
}
