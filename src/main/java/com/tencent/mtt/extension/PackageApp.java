/*
 * Wraps an installed app or page plugin and decides once, in the constructor, whether its declared
 * entry class is usable. findPluginClass reads the class name from the meta-data, loads it from
 * the package's own code through a package context, and accepts it only if it implements IApp or
 * IAddOn. Any failure, such as a missing key, package or class, counts as not found.
 * IsPluginClassFind reports that cached result.
 */
package com.tencent.mtt.extension;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * An installed app or page plugin (permission com.tencent.mtt.extension.APP or PAGE). Its manifest
 * meta-data "mtt.plugin.class" names the entry class, an IApp or IAddOn; the package counts only
 * when that class loads from the package's code with the host's plugin SDK as parent.
 */
public class PackageApp extends PluginPackage {
	static final String META_CLASS = "mtt.plugin.class";

	private final boolean mClassFound;

	public PackageApp(Context context, PackageInfo info) {
		super(context, info);
		mClassFound = findPluginClass();
	}

	private boolean findPluginClass() {
		String name = meta(META_CLASS);
		if (name == null) {
			return false;
		}
		try {
			Context pkg = mContext.createPackageContext(getPackageName(),
					Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
			ClassLoader loader = pkg.getClassLoader();
			new PluginClassLoader(loader, IApp.class.getClassLoader());
			Class<?> c = loader.loadClass(name);
			return IApp.class.isAssignableFrom(c) || IAddOn.class.isAssignableFrom(c);
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean IsPluginClassFind() {
		return mClassFound;
	}
}
