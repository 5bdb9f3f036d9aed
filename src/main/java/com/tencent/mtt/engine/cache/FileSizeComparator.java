/*
 * Orders files by ascending length for DiskCache.trim, which deletes from the largest end.
 */
package com.tencent.mtt.engine.cache;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;

class FileSizeComparator implements Comparator {
	final DiskCache owner;

	public FileSizeComparator(DiskCache owner) {
		this.owner = owner;
		collator = Collator.getInstance();
	}

	public int compareSize(File file0, File file1) {
		long l0 = file0.length();
		long l1 = file1.length();
		// Compares explicitly instead of subtracting, so large differences between long lengths
		// cannot overflow an int result.
		return l0 < l1 ? -1 : l0 > l1 ? 1 : 0;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareSize((File) o1, (File) o2);
	}

	private Collator collator;
}
