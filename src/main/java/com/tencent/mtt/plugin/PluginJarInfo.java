/*
 * Plain holder filled by PluginParser.parseInfo from a jar's package info and manifest meta-data;
 * any field parseInfo gets no value for keeps its prior content or Java default.
 */
package com.tencent.mtt.plugin;

import android.graphics.drawable.BitmapDrawable;

/** What a plugin jar says about itself (read by PluginParser.parseInfo); PluginManager turns it into a PluginInfo. */
class PluginJarInfo {
	String title;
	String packageName;
	int priority;
	String className;
	BitmapDrawable icon;
	String filePath;
	String url;
	String customTitle;
	String contentType;
	String iconPath;
	/** True when the jar ships inside the browser: such jars are not listed from the plugin directory. */
	boolean bundled;
}
