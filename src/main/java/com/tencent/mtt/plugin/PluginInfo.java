/*
 * Describes one plugin for display and matching: its title, file location, icon, package and class
 * names, layout span and the content types it handles. Callers build context-menu entries from it
 * and check whether the plugin applies to a given content category.
 */
package com.tencent.mtt.plugin;

import android.graphics.drawable.BitmapDrawable;

import com.tencent.mtt.extension.PluginPojo;

import java.io.File;

/**
 * 描述一个插件的信息，例如插件的标题，描述，图标，文件等信息
 */
public class PluginInfo {
	
	public int sortOrder = 0;
	
	public String title = "";	
	
	public String filePath = "";
	
	public BitmapDrawable icon = null;
	
	public String packageName = "";
	
	public String className = "";
	
	public int priority = 0;
	
	public String description = "";
	
	public int spanX = 1;
	
	public int spanY = 1;
	
	public String author = "";
	
	public String version = "";
	
	public int flags = 0;
	
	public String contentType = null;
	
	public String customTitle = null;
	
	public String url = null;
	
	public String iconPath = null;
	
	public boolean visible = false;
		
	public PluginPojo.ContextMenu toContextMenu(byte contentType) {
		PluginPojo.ContextMenu contextMenu = new PluginPojo.ContextMenu();
		
		// A custom title takes precedence over the plain title whenever it is set.
		if (customTitle != null)
			contextMenu.mTitle = customTitle;
		else
			contextMenu.mTitle = title;		
		contextMenu.mIcon = icon;
		
		return contextMenu;
	}
	
	public boolean fileExists() {
		boolean exists = false;
		
		// Returns false for a null path and for a path that does not exist on disk.
		if (filePath != null) {
			File file = new File(filePath);
			if (file != null && file.exists())
				exists = true;
		}
		
		return exists;
	}
	
	public boolean matchesContentType(byte givenContentType) {
		boolean matches = false;
		
		// Matches only when the plugin declares content types and its file still exists. Each code
		// maps to a keyword that is checked as a substring. For example, code 2 with contentType
		// "text,link" matches. Codes outside 1 to 5 never match.
		if (contentType != null && fileExists()) {
			switch (givenContentType) {
			case 2:
				matches = contentType.contains("text");
				break;
			case 3:
				matches = contentType.contains("link");
				break;
			case 4:
				matches = contentType.contains("page");
				break;
			case 1:
				matches = contentType.contains("image");
				break;
			case 5:
				matches = contentType.contains("vidio");
				break;
			}
		}
		
		return matches;
	}
	
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		
		if (o == null)
			return result;
		
		PluginInfo info = (PluginInfo)o;
		// Two infos are equal when both the package name and the title match. hashCode combines
		// the same two fields, so equal infos get the same hash.
		if (info.packageName.equals(packageName) && info.title.equals(title))
			result = true;
		
		return result;
	}
	
	@Override
	public int hashCode() {
		int hashCode = 17;
		
		hashCode = 37 * hashCode + packageName.hashCode();
		hashCode = 37 * hashCode + title.hashCode();
		
		return hashCode;
	}
}
