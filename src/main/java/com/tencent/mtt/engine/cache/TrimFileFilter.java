/*
 * Accepts only regular files, so DiskCache.trim neither sorts nor deletes subdirectories.
 */
package com.tencent.mtt.engine.cache;

import java.io.File;
import java.io.FileFilter;

class TrimFileFilter implements FileFilter {
	final DiskCache owner;

	TrimFileFilter(DiskCache owner) {
		this.owner = owner;
	}

	@Override
	public boolean accept(File pathname) {
		return pathname.isFile();
	}
}
