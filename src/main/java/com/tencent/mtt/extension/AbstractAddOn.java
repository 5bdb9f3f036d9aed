/*
 * Gives add-ons a base that is a ContextWrapper over the supplied Context and implements every
 * IAddOn method with a neutral default: lifecycle and setter calls do nothing, onClick returns 0,
 * requireContextMenu returns false, and getContextMenu, title and icon return null. A subclass
 * overrides only the calls it needs and inherits these defaults for the rest.
 */
package com.tencent.mtt.extension;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.extension.PluginPojo.ContextMenu;
import com.tencent.mtt.extension.PluginPojo.PluginEventTarget;

/**
 * @ClassName: AbstractAddOn.java
 * @Description: 作为提供一些基本的功能作用
 */

public abstract class AbstractAddOn extends ContextWrapper implements IAddOn {

	/**
	 * The given Context becomes the base that this wrapper forwards all Context calls to.
	 */
	public AbstractAddOn(Context base) {
		super(base);
	}

	@Override
	public void setDataPath(String path) {

	}

	@Override
	public void setCallback(IPluginCallback callback) {

	}

	@Override
	public void onEnable() {

	}

	@Override
	public void onDisable() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onClose() {

	}
	
	@Override
	public void onResume(){
		
	}

	/**
	 * 
	 * @param eventType
	 * @param target
	 */
	@Override
	public int onClick(int eventType, PluginEventTarget target)
	{
		return 0;
	}
	
	@Override
	public boolean requireContextMenu(byte menuId)
	{
		return false;
	}
	
	@Override
	public ContextMenu getContextMenu(byte menuId)
	{
		return null;
	}

	@Override
	public String title() {
		return null;
	}

	@Override
	public Drawable icon() {
		return null;
	}

	@Override
	public void setPageInfo(String page_url, String page_title) {
		
	}
	
}
