/*
 * Turns any preference file into a SharedPreferences object, because getSharedPreferences opens
 * files only by name inside the app's own preference folder.
 */
package com.tencent.mtt.userdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mtt.device.FileUtils;

import java.io.File;

/**
 * Opens a preference XML file that lies outside the app's shared_prefs folder (a copy taken from
 * the older app) by copying it there under a name of its own.
 */
class PreferenceFileLoader {

	/**
	 * Returns null when the file is missing.
	 */
	static SharedPreferences load(Context context, File file, int mode) {
		if (file == null || !file.exists()) {
			return null;
		}
		// Example: settings.xml becomes the name import_settings, stored as import_settings.xml; a
		// file named prefs becomes import_prefs, also stored with .xml added.
		String name = "import_" + file.getName();
		if (name.endsWith(".xml")) {
			name = name.substring(0, name.length() - 4);
		}
		File target = FileUtils.getSharedPrefsFile(context, name + ".xml");
		FileUtils.migrateSharedPrefs(context, file, target);
		return context.getSharedPreferences(name, mode);
	}
}
