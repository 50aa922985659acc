/*
 * Orders files by last-modified time, oldest first; reducing the long difference to -1, 0 or 1
 * avoids casting it to int, which could flip its sign.
 */
package com.example.taojinzi_seller.bitmap_handler;

import java.io.File;
import java.util.Comparator;

final class FileDateComparator implements Comparator {

	public int compare(Object fileA, Object fileB) {
		return compareModified((File) fileA, (File) fileB);
	}

	@Override
	public boolean equals(Object arg0) {
		return true;
	}

	public int compareModified(File fileA, File fileB) {
		long diff = fileA.lastModified() - fileB.lastModified();
		return diff > 0 ? 1 : diff == 0 ? 0 : -1;
	}

}
