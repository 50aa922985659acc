/*
 * Lists a directory's entries in one of three orders: by size, by name with directories first, or
 * by modification date, and logs the result. Each method returns null when the path is missing or
 * is not a directory.
 */
package com.example.taojinzi_seller.bitmap_handler;

import android.util.Log;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class FileOrderUtils {
	static final String LOG_TAG = "FileOrder";

	public static List<File> listFilesBySize(String path) {
		File rootDir = new File(path);
        List<File> mFiles=null;
		if (rootDir.exists() && rootDir.isDirectory()) {
			// Arrays.asList wraps the array in a fixed-size list, so sorting reorders it in place
			// and callers cannot add or remove elements.
			mFiles = Arrays.asList(rootDir.listFiles());
			// use own comparator for file size
			Collections.sort(mFiles, new FileSizeComparator());
			for (File file : mFiles) {
				if (!file.isDirectory())
					Log.i(LOG_TAG, file.getName() + ":" + file.length());
			}
		}
		return mFiles;
	}

	public static List<File> listFilesByName(String path) {
		File rootDir = new File(path);
		List<File> mFiles=null;
		if (rootDir.exists() && rootDir.isDirectory()) {
			mFiles = Arrays.asList(rootDir.listFiles());
			// use own comparator for directory first
			Collections.sort(mFiles, new DirectoryFirstComparator());
			for (File file : mFiles) {
				Log.i(LOG_TAG, file.getName());
			}
		}
		return mFiles;
	}

	public static File[] listFilesByDate(String path) {
		File file = new File(path);
		File[] files=null;
		if (file.exists() && file.isDirectory()) {
			files= file.listFiles();
			Arrays.sort(files, new FileDateComparator());
			// Walks backwards so the log shows the newest file first, while the returned array
			// stays oldest first.
			for (int i = files.length-1; i > -1; i--) {
				Log.i(LOG_TAG, files[i].getName());
				Log.i(LOG_TAG, new Date(files[i].lastModified()).toString());
			}
		}
		return files;
	}

}
