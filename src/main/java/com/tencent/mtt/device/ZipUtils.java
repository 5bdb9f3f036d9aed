/*
 * Reads zip archives with java.util.zip. One method returns a stream for the first .ini entry; the
 * other extracts every file entry into one destination folder. extractZip drops each entry's
 * folder part, so entries with the same name in different folders overwrite each other in archive
 * order. writeStreamToFile creates the parent folders and copies in 5 KB chunks.
 */
package com.tencent.mtt.device;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

	/**
	 * Opens fullpath/filename and returns the stream of the first non-directory entry whose name
	 * ends in .ini. Returns null when the archive cannot be opened or no entry matches; the
	 * ZipFile stays open behind the returned stream.
	 */
	public static InputStream openIniEntry(String fullpath, String filename) {
		InputStream is = null;

		ZipFile zf = null;
		try {
			zf = new ZipFile(fullpath + "/" + filename);
		} catch (IOException ioe) {
			ioe.printStackTrace();
			return null;
		}

		Enumeration<? extends ZipEntry> entries = zf.entries();
		while (entries.hasMoreElements()) {
			ZipEntry ze = entries.nextElement();
			if (ze.isDirectory())
				continue;

			String name = ze.getName();
			if (TextUtils2.isBlank(name))
				continue;

			if (name.endsWith(".ini")) {
				try {
					is = zf.getInputStream(ze);
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}
		} // while

		return is;
	}

	/**
	 * Both streams are closed in finally, including the input passed in, so the caller cannot
	 * reuse it afterwards.
	 */
	private static void writeStreamToFile(InputStream is, String destdir,
			String filename) throws IOException {
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;

		try {
			bis = new BufferedInputStream(is);

			String fullpath = destdir + "/" + filename;
			ensureParentDirs(fullpath);

			bos = new BufferedOutputStream(new FileOutputStream(new File(
					fullpath)));
			int len = 0;
			byte[] data = new byte[5120];

			while ((len = bis.read(data)) != -1) {
				bos.write(data, 0, len);
			}
			bos.flush();
		} finally {
			if (bis != null) {
				bis.close();
			}
			if (bos != null) {
				bos.close();
			}
		}
	}

	/**
	 * ensure that the parent directories exist
	 */
	private static void ensureParentDirs(String fullname) {
		// A path with no / creates no folders.
		int index = fullname.lastIndexOf("/");
		if (index != -1) {
			String pathstr = fullname.substring(0, index);
			File path = new File(pathstr);
			if ((path != null) && (!path.exists())) {
				path.mkdirs();
			}
		}
	}

	public static void extractZip(String src, String dest) {
		ZipFile zf = null;

		try {
			zf = new ZipFile(src);

		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		Enumeration<? extends ZipEntry> entries = zf.entries();

		while (entries.hasMoreElements()) {
			ZipEntry ze = entries.nextElement();
			String name = ze.getName();

			if (ze.isDirectory())
				continue;

			try {
				int index = name.lastIndexOf('/');
				if (index != -1) {
					name = name.substring(index + 1);
				}

				InputStream is = zf.getInputStream(ze);
				writeStreamToFile(is, dest, name);
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}
}
