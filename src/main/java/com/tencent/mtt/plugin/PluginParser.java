/*
 * Reads plugin jars through the platform PackageManager without installing them. parsePackage is
 * the single entry point: it fetches the archive's package info and points the application's
 * source dirs at the jar. isValidJar and parseInfo build on it, and PluginStubActivity also calls
 * it when it loads a plugin.
 */
package com.tencent.mtt.plugin;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.tencent.mtt.engine.AppEngine;

/**
 * Reads plugin jars: a plugin is an Android package archive (jar) whose manifest names its entry
 * activity and carries its menu data as application meta-data (title, url, contentType, iconPath,
 * customTitle, priority, bundled).
 */
class PluginParser {
	private PluginParser() {
	}

	/** The package info of the archive at path, or null when it is no package. */
	static PackageInfo parsePackage(String path, int flags) {
		if (path == null) {
			return null;
		}
		PackageManager pm = AppEngine.getInstance().getContext().getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(path, flags);
		// For an archive that is not installed, loadLabel and loadIcon in parseInfo read resources
		// through these two paths, so both must point at the jar.
		if (info != null && info.applicationInfo != null) {
			info.applicationInfo.sourceDir = path;
			info.applicationInfo.publicSourceDir = path;
		}
		return info;
	}

	static boolean isValidJar(String path) {
		return parsePackage(path, 0) != null;
	}

	/** Fills info from the jar at path; false when it is no plugin (no package or no entry activity). */
	static boolean parseInfo(String path, PluginJarInfo info) {
		PackageInfo pkg = parsePackage(path, PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);
		// A package without activities is refused, because activities[0] is taken below as the
		// plugin's entry class.
		if (pkg == null || pkg.activities == null || pkg.activities.length == 0) {
			return false;
		}
		PackageManager pm = AppEngine.getInstance().getContext().getPackageManager();
		ApplicationInfo app = pkg.applicationInfo;
		info.packageName = pkg.packageName;
		info.className = pkg.activities[0].name;
		CharSequence label = app != null ? app.loadLabel(pm) : null;
		// The package name stands in for the title when there is no application info or no label.
		info.title = label != null ? label.toString() : pkg.packageName;
		Drawable icon = app != null ? app.loadIcon(pm) : null;
		// Icons that are not bitmap drawables become null rather than failing the parse.
		info.icon = icon instanceof BitmapDrawable ? (BitmapDrawable) icon : null;
		Bundle meta = app != null ? app.metaData : null;
		// Without meta-data, url, customTitle, contentType and iconPath stay as they were, and
		// priority and bundled are not reset.
		if (meta != null) {
			info.url = meta.getString("url");
			info.customTitle = meta.getString("customTitle");
			info.contentType = meta.getString("contentType");
			info.iconPath = meta.getString("iconPath");
			info.priority = meta.getInt("priority", 0);
			info.bundled = meta.getBoolean("bundled", false);
		}
		return true;
	}
}
