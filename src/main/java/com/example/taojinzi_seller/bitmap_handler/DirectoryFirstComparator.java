/*
 * Orders files with directories before plain files and otherwise by name, using case-sensitive
 * String.compareTo, so for example "B.jpg" sorts before "a.jpg".
 */
package com.example.taojinzi_seller.bitmap_handler;

import java.io.File;
import java.util.Comparator;

final class DirectoryFirstComparator implements Comparator {

	public int compare(Object fileA, Object fileB) {
		return compareDirectoriesFirst((File) fileA, (File) fileB);
	}

	public int compareDirectoriesFirst(File fileA, File fileB) {
		int returnvalue = 0;
		if (fileA.isDirectory() && fileB.isFile()) {
			// directory before file
			returnvalue = -1;
		} else if (fileA.isFile() && fileB.isDirectory()) {
			// file is after directory
			returnvalue = 1;
		} else {
			// otherwise, alphabetical order
			returnvalue = fileA.getName().compareTo(fileB.getName());
		}
		return returnvalue;
	}

}
