/*
 * Filters directory listings down to names ending in ".jar". The match is case-sensitive, so a
 * name ending in ".JAR" is rejected.
 */
package com.tencent.mtt.plugin;

import java.io.File;
import java.io.FilenameFilter;

class JarFileFilter implements FilenameFilter {
	final PluginManager host;
	
	JarFileFilter(PluginManager host)
	{
		this.host = host;
	}
	
	@Override
	public boolean accept(File dir, String name) {
		return name.endsWith(".jar");
	}
}
