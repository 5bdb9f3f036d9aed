package com.tencent.mtt.extension;

import android.graphics.drawable.Drawable;

import com.tencent.mtt.extension.PluginPojo.ContextMenu;
import com.tencent.mtt.extension.PluginPojo.PluginEventTarget;

/**
 * @ClassName: IAddOn.java
 */
public interface IAddOn {
	
	/**
	 * Plugin add-on contract: lifecycle callbacks, click handling, context menus and display info.
	 */
	void setDataPath(String path);
	
	/**
	   * Set page url and title
	   * @param[in] page_url 现在的url
	   * @param[in] page_title 当前的页面名称	  
	   */
	void setPageInfo(String page_url, String page_title);

	void setCallback(IPluginCallback callback);

	void onEnable();

	void onDisable();
	
	void onResume();
	
	void onPause();

	void onClose();

	/**
	 * 
	 * @param eventType
	 * @param target
	 */
	int onClick(int eventType, PluginEventTarget target);
	
	/**
	 * menuId is a byte, so at most 256 distinct menu ids can be told apart.
	 */
	boolean requireContextMenu(byte menuId);
	
	ContextMenu getContextMenu(byte menuId);

	String title();

	Drawable icon();
}
