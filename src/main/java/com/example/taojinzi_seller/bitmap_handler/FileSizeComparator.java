/*
 * Orders files by length, smallest first; the long difference is reduced to -1, 0 or 1 instead of
 * being cast to int, which could flip its sign.
 */
package com.example.taojinzi_seller.bitmap_handler;

import java.io.File;
import java.util.Comparator;

final class FileSizeComparator implements Comparator {

	public int compare(Object fileA, Object fileB) {
		return compareSize((File) fileA, (File) fileB);
	}

	@Override
	public boolean equals(Object arg0) {
		return true;
	}

	public int compareSize(File fileA, File fileB) {
		long diff = fileA.length() - fileB.length();
		return diff > 0 ? 1 : diff == 0 ? 0 : -1;
	}

}
