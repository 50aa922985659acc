package com.example.taojinzi_seller.update;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Download thread of UpdateManager: saves the package at manager.apkPath (its URL) to a local file,
 * posting the percent to the progress dialog, and asks for the install when it is complete. It
 * stops when the download is cancelled; a failed download ends the update as a cancel does.
 */
class DownloadTask implements Runnable {

	final UpdateManager manager;

	DownloadTask(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		File dir = new File(Environment.getExternalStorageDirectory(), "taojinzi");
		dir.mkdirs();
		File file = new File(dir, "update.apk");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(manager.apkPath).openConnection();
			int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			long count = 0;
			int read;
			while (!manager.cancelled && (read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				count += read;
				if (length > 0 && (int) (count * 100 / length) != manager.progress) {
					manager.progress = (int) (count * 100 / length);
					// ProgressHandler reads the percent from msg.what
					manager.progressHandler.sendEmptyMessage(manager.progress);
				}
			}
			out.close();
			in.close();
			conn.disconnect();
			if (!manager.cancelled) {
				// MSG_INSTALL: UpdateHandler then calls installApk()
				manager.updateHandler.sendEmptyMessage(2);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// 3: UpdateHandler then closes the dialog as its cancel button does
			manager.updateHandler.sendEmptyMessage(3);
		}
	}
}
