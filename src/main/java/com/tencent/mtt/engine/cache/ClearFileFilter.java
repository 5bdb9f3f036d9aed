/*
 * Accepts only regular files, so DiskCache.clear deletes cached files but leaves subdirectories in
 * place.
 */
package com.tencent.mtt.engine.cache;

import java.io.File;
import java.io.FileFilter;

class ClearFileFilter implements FileFilter {
	final DiskCache owner;

	ClearFileFilter(DiskCache owner) {
		this.owner = owner;
	}

	@Override
	public boolean accept(File pathname) {
		return pathname.isFile();
	}
}
