/*
 * Drives an update: start stores the path and callback and shows a choice dialog. Accepting opens
 * a non-dismissable progress dialog and starts a thread running DownloadTask. The package-private
 * fields (dialogs, progress, cancelled, callback) are the state shared with this package's
 * handlers and executors. installApk passes an existing file to the system installer through an
 * ACTION_VIEW intent.
 */
package com.example.taojinzi_seller.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.ProgressBar;

import com.example.taojinzi_seller.R;
import com.example.taojinzi_seller.widget.myDialog.MyChoiceDialog;
import com.example.taojinzi_seller.widget.myDialog.MyProgressDialog;

import java.io.File;

public class UpdateManager {

	private static final String EMPTY_STR_1 = "";
	private static final String EMPTY_STR_2 = "";
	private static final int MSG_PROGRESS = 1;
	private static final int MSG_INSTALL = 2;

	UpdateCallback callback;
	private String promptMessage = "\u6709\u6700\u65b0\u7684\u8f6f\u4ef6\u5305\u54e6\uff0c\u4eb2\u5feb\u4e0b\u8f7d\u5427~";
	
	MyChoiceDialog choiceDialog;
	MyProgressDialog progressDialog;

	String apkPath = EMPTY_STR_1;
	ProgressBar progressBar;

	int progress;
	/**
	 * Set by ProgressCancelExecutor. UpdateHandler checks it so that a failure arriving after a
	 * user cancel shows no toast.
	 */
	boolean cancelled = false;
	private Context context;

	public UpdateManager(Context context) {
		this.context = context;
	}

	public void start(String apkPath, UpdateCallback callback) {
		this.callback = callback;
		this.apkPath = apkPath;

		showChoiceDialog();
	}

	private void showChoiceDialog() {
		choiceDialog = new MyChoiceDialog(context, "\u8f6f\u4ef6\u7248\u672c\u66f4\u65b0", promptMessage,
				EMPTY_STR_2, EMPTY_STR_2, R.style.MyDialog,
				new UpdateChoiceExecutor(this));
		choiceDialog.show();
	}

	/**
	 * The dialog is shown before the download thread starts, so progress and failure messages
	 * always find progressDialog set.
	 */
	final void showProgressDialog() {
		progressDialog = new MyProgressDialog(context, "\u8f6f\u4ef6\u7248\u672c\u66f4\u65b0",
				EMPTY_STR_2, R.style.MyDialog, new ProgressCancelExecutor(this));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		startDownloadThread();
	}

	@SuppressLint("HandlerLeak")
	Handler progressHandler = new ProgressHandler(this);

	private Thread downloadThread;

	private Runnable downloadTask = new DownloadTask(this);

	private void startDownloadThread() {
		downloadThread = new Thread(downloadTask);
		downloadThread.start();
	}

	/**
	 * Returns without action when the file is missing.
	 */
	final void installApk() {
		File apkFile = new File(EMPTY_STR_2);
		if (!apkFile.exists()) {
			return;
		}

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
	}

	Handler updateHandler = new UpdateHandler(this);
}
