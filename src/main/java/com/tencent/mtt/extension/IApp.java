/*
 * Contract for a hosted app plugin: the host gives it a data path and a callback, starts it with a
 * url, drives back, forward and refresh, reads its view, title, url and badge count, and shuts it
 * down.
 */
package com.tencent.mtt.extension;

import android.view.View;

/**
 * @ClassName: IApp.java
 */
public interface IApp {

	/**
	 * 
	 * @param path
	 */
	void setDataPath(String path);

	/**
	 * 是否可以回退
	 * 
	 * @return
	 */
	boolean canBack();

	void back();

	/**
	 * 
	 * @return
	 */
	boolean canForward();

	void forward();

	void refresh();

	void shutdown();

	/**
	 * 
	 * @return
	 */
	View getView();

	/**
	 * 
	 * @return
	 */
	String title();

	/**
	 * 
	 * @return
	 */
	String url();

	/**
	 * 
	 * @return
	 */
	int iconBadgeNumber();

	void startup(String url);

	void setCallback(IPluginCallback callback);
}
