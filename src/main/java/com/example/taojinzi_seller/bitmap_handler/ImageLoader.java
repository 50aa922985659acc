/*
 * Downloads the images of a list on a pool of two worker threads, saves each as a JPEG in cacheDir
 * and reports back through CompletionHandler. startDownloads submits only items not yet loaded;
 * each task fetches the URL, writes the file under the item's name, sets path and loaded, and
 * posts a message. Both handlers are created in the constructor, so the loader must be built on a
 * thread with a Looper, and the callbacks then arrive on that thread.
 */
package com.example.taojinzi_seller.bitmap_handler;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader{
	ExecutorService executor;
	List<ImageItem> items;
	/**
	 * This is the folder Bimp.loadCache scans, so saved files become cache entries on the next
	 * load.
	 */
	public static String cacheDir=Environment.getExternalStorageDirectory()+"/tjzshareImg/";
	ImageCallback listener;
	int completedCount;
	private Handler initialHandler;
	private Handler completionHandler;

	public ImageLoader(List Items, ImageCallback listener) {
		this.executor = Executors.newFixedThreadPool(2);
		this.completedCount = 0;
		this.initialHandler = new InitialHandler(this);
		this.completionHandler = new CompletionHandler(this);
		this.items = Items;
		this.listener = listener;
	}
	final int getItemCount() {
		return this.items.size();
	}
	public void startDownloads() {
		for (ImageItem mitem : this.items) {
			if (!mitem.loaded)
				this.executor.execute(new DownloadTask(mitem));
		}
	}
	/**
	 * Downloads already queued still run, but no new ones are accepted.
	 */
	public void shutdown() {
		this.executor.shutdown();
	}

	class DownloadTask extends Thread {
		private ImageItem item;

		public DownloadTask(ImageItem item) {
			super();
			this.item = item;
		}

		public void run() {
			try {
				Bitmap newBitmap = downloadBitmap(this.item.url);
				if (newBitmap != null) {
					this.item.path = saveBitmap(newBitmap, this.item.name);
					this.item.loaded = true;
				}
				Message message = new Message();
				message.what = 1;
				message.obj = this.item;
				completionHandler.sendMessage(message);
			} catch (Exception localException) {
				Message message = new Message();
				message.what = 0;
				message.obj = null;
				completionHandler.sendMessage(message);
			}
		}
	}
	public  Bitmap downloadBitmap(String path)throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection(); 
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		int responsecode=conn.getResponseCode();
		// Any other status yields null; the item then stays unloaded and the handler reports
		// onError for it.
		if (responsecode== 200) {
			InputStream inStream = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(inStream); // 已经是图片,可以存起来了。
			inStream.close();
			conn.disconnect();
			return bitmap;
		}
		return null;
	}
	public String saveBitmap(Bitmap newBitmap, String mName) throws IOException {
		File cacheD = new File(cacheDir);
		if(!cacheD.exists())
		{
			cacheD.mkdir();
		}
		// Files are named after the item, so an existing file with the same name is overwritten.
		String path=cacheDir + mName;
		File file= new File(path);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(file));
		newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		bos.flush();
		bos.close();
		return path;
	}
}
