/*
 * Second-tier cache that stores each entry as a file named by the MD5 hash of its key, in a
 * per-name subdirectory of the default cache directory. An optional ByteMemoryCache of the raw
 * bytes sits in front. Reads try memory first and then the file, while writes and removals go to
 * both. get decodes the bytes into ImageData and drops entries that are empty or fail to decode.
 * trim deletes files past their lifetime, then the largest files until the directory is under its
 * size budget.
 */
package com.tencent.mtt.engine.cache;

import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.Md5Util;
import com.tencent.mtt.device.StreamUtils;
import com.tencent.mtt.image.model.ImageData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class DiskCache {
	private String name; // Name of this cache store
	private boolean memoryEnabled;
	private ByteMemoryCache memory; // Keeps raw bytes in memory
	private File directory; // Directory of disk cache
	private long maxSize; // Maximum total size of the disk cache in bytes
	// Cache lifetime: the amount of time in milliseconds before an object
	// marked as eligible for deletion.
	protected long lifetime;
	private int count = 0;

	public DiskCache(String aName, long memMaxSize, long diskMaxSize, long lifetime) {
		// A non-positive memory size disables the byte memory tier and leaves memory null, so
		// every use checks memoryEnabled first.
		this.memoryEnabled = memMaxSize > 0;
		if (this.memoryEnabled) {
			this.memory = new ByteMemoryCache(aName, memMaxSize);
		}
		this.name = aName;
		this.maxSize = diskMaxSize;
		this.lifetime = lifetime;
		// The subdirectory is named after the cache, so each group keeps its files apart.
		directory = FileUtils.getOrCreateSubDir(FileUtils.getDefaultCacheDir(), name);
	}

	private void writeFile(String key, byte[] data) {
		File newf = new File(directory, key);
		FileOutputStream fos = null;
		try {
			newf.createNewFile();
			fos = new FileOutputStream(newf);
			fos.write(data, 0, data.length);
			fos.flush();
		} catch (Exception e) {
			// A failed write deletes the partly written file, so a later read does not return
			// truncated data.
			newf.delete();
			e.printStackTrace();
		} finally {
			if (fos != null) try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null when the file is missing or any read fails.
	 */
	private byte[] readFile(String key) {
		byte[] data = null;
		FileInputStream fin = null;
		try {
			File newf = new File(directory, key);
			if (newf.exists()) {
				fin = new FileInputStream(newf);
				data = StreamUtils.toByteArray(fin);
			}
		} catch (Exception e) {
		} finally {
			if (fin != null) try {
				fin.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	public ImageData get(String url, int width, int height, boolean memorise, int quality) {
		ImageData rval = null;
		byte[] b = null;
		if (memoryEnabled) b = memory.get(url);
		if (b == null) {
			b = readFile(Md5Util.md5(url));
		}
		if (b != null && b.length != 0) {
			if (memoryEnabled) {
				// Putting the bytes back refreshes their recency in memory, or copies a disk hit
				// into memory.
				memory.put(url, b);
			}
			rval = new ImageData(b, width, height, memorise, quality);
			// Bytes that do not decode to a bitmap are removed from memory and disk, so later
			// reads do not retry them.
			if (rval.getBitmap() == null) {
				rval = null;
				remove(url);
			}
		} else {
			// A missing or zero-length entry is also removed, clearing any stale empty file.
			remove(url);
		}

		return rval;
	}

	public void trim() {
		if (directory == null || !directory.isDirectory()) return;
		File[] files = directory.listFiles(new TrimFileFilter(this));
		if (files == null || files.length <= 0) return;
		// Sorted by ascending size, so the size pass below can walk from the end and delete the
		// largest files first.
		Arrays.sort(files, new FileSizeComparator(this));
		final long start = System.currentTimeMillis();
		long byteCount = 0;
		if (files != null && files.length > 0) {
			// Files last modified before now minus lifetime are expired and deleted; only
			// surviving files count toward the total.
			long exptime = start - lifetime;
			for (File file : files) {
				if (exptime > file.lastModified()) {
					file.delete();
				} else {
					byteCount += file.length();
				}
			}
		}

		// With maxSize 10 MB, trimming starts at 9.5 MB of surviving files and deletes until at
		// most 7 MB remain. Expired files deleted above are still in the array but report length
		// 0, so they do not lower the count again.
		if (byteCount >= maxSize * 0.95) {
			long to = (long) (maxSize * 0.7);
			for (int i = files.length - 1; i >= 0; i--) {
				if (byteCount <= to) break;
				File f = files[i];
				if (f != null) {
					long s = f.length();
					f.delete();
					byteCount -= s;
				}
			}
		}

		final long end = System.currentTimeMillis() - start;
	}

	public void remove(String key) {
		// Removes the key from both tiers; the file name is recomputed from the key's hash.
		if (this.memoryEnabled) memory.remove(key);
		String hash = Md5Util.md5(key);
		File f = new File(directory, hash);
		if (f.exists()) f.delete();
	}

	public void put(String url, byte[] data) {
		if (null == data) return;
		// The bytes go to memory before the disk write, so a failed write still leaves them
		// readable from memory.
		if (this.memoryEnabled) memory.put(url, data);
		String hash = Md5Util.md5(url);
		writeFile(hash, data);

	}

	public boolean contains(String key) {
		boolean b = false;
		if (this.memoryEnabled) b = memory.contains(key);
		if (!b) {
			String hash = Md5Util.md5(key);
			File f = new File(directory, hash);
			return f.exists();
		}
		return b;
	}

	public byte[] getBytes(String key) {
		byte[] b = null;
		// Unlike get, a disk hit here is not copied into memory and the bytes are not decoded.
		if (this.memoryEnabled) b = memory.get(key);
		if (b == null) {
			String hash = Md5Util.md5(key);
			b = readFile(hash);

		}
		return b;
	}

	/**
	 * Deletes every regular file in the directory but leaves the byte memory tier untouched, so
	 * keys held in memory still hit.
	 */
	public void clear() {
		if (directory == null || !directory.isDirectory()) return;
		File[] files = directory.listFiles(new ClearFileFilter(this));
		if (files == null || files.length <= 0) return;
		for (File file : files) {
			file.delete();
		}
	}

}
