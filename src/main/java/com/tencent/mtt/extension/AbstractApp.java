/*
 * Gives app plugins a ContextWrapper base with do-nothing IApp defaults: canBack and canForward
 * return false, title and url return null and the badge number is 0. getView is not implemented
 * here, so every concrete subclass must supply its own view.
 */
package com.tencent.mtt.extension;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * @ClassName: AbstractApp.java
 * @Description: 作为提供一些基本的功能作用
 */

public abstract class AbstractApp extends ContextWrapper implements IApp {

	public AbstractApp(Context base) {
		super(base);
	}

	@Override
	public void setDataPath(String path) {

	}

	@Override
	public boolean canBack() 
	{
		return false;
	}

	@Override
	public void back() {

	}

	@Override
	public boolean canForward() 
	{
		return false;
	}

	@Override
	public void forward() {

	}

	@Override
	public void refresh() {

	}

	@Override
	public void shutdown() {

	}

	@Override
	public String title() {
		return null;
	}

	@Override
	public String url() {
		return null;
	}

	@Override
	public int iconBadgeNumber() {
		return 0;
	}

	@Override
	public void startup(String url) {

	}

	@Override
	public void setCallback(IPluginCallback callback) {

	}
}
