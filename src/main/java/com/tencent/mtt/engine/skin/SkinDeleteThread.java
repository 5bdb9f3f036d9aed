/*
 * A Thread started for each removed skin: run() resolves the name under FileUtils.getSkinsDir()
 * and removes either the whole directory tree or a single file.
 */
package com.tencent.mtt.engine.skin;

import com.tencent.mtt.device.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Deletes the unpacked folder of a removed skin (under the skins directory) off the caller's
 * thread. A name that points outside the skins directory deletes nothing.
 */
class SkinDeleteThread extends Thread {
	final SkinManager manager;
	final String name;

	SkinDeleteThread(SkinManager manager, String name) {
		this.manager = manager;
		this.name = name;
	}

	@Override
	public void run() {
		// A null or empty name would resolve to the skins directory itself, so nothing is deleted.
		if (name == null || name.length() == 0) {
			return;
		}
		File skinsDir = FileUtils.getSkinsDir();
		File dir = new File(skinsDir, name);
		try {
			// Canonical paths resolve "..", so a name like "../x" fails this prefix test; the
			// added separator also rejects a sibling folder whose name merely begins with the
			// skins folder's name.
			if (!dir.getCanonicalPath().startsWith(skinsDir.getCanonicalPath() + File.separator)) {
				return;
			}
			if (dir.isDirectory()) {
				FileUtils.deleteDirectory(dir);
			} else {
				dir.delete();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
