/*
 * Computes and caches the screen size. updateMetrics reads the display metrics, finds the status
 * bar height, and caches the width and the height minus that bar. getWidth and getHeight trigger
 * the computation lazily while their cache is 0.
 */
package com.tencent.qube.display;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tencent.mtt.engine.AppEngine;

import java.lang.reflect.Field;

public class ScreenMetrics {
	private int screenWidth = 0;
	private int screenHeight = 0;
	private float density = 0;
	
	private int cachedWidth = 0;
	private int cachedHeight = 0;
	
	private int statusBarHeight = 0;

	private boolean initialized = true;

	public int getWidth()
	{
		if(cachedWidth == 0)
		{
			updateMetrics();
		}
		return cachedWidth;
	}

	public void updateMetrics() {
		WindowManager wm = (WindowManager) AppEngine.getInstance().getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// Without a WindowManager the caches stay 0, so the next getter call retries.
		if (wm == null)
			return;
		
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);

		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		density = metrics.density;

		statusBarHeight = 0;
		Class<?> c = null;
		Field field = null;
		int x = 0;

		// 当找不到status_bar_height时，通过密度来获取
		try {
			// Reads the platform's internal status_bar_height resource id by reflection. Any
			// failure is printed and leaves the height at 0 for the fallback below.
			c = Class.forName("com.android.internal.R$dimen");
			field = c.getDeclaredField("status_bar_height");
			x = field.getInt(null);
			statusBarHeight = AppEngine.getInstance().getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (statusBarHeight == 0) {
			// Estimates the height from the density bucket. For example, DENSITY_HIGH with density
			// 1.5 gives (int)(38 * 1.5) = 57 pixels.
			switch (metrics.densityDpi) {
			case DisplayMetrics.DENSITY_HIGH:
				statusBarHeight = (int) (38.0f * density);
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				statusBarHeight = (int) (25.0f * density);
				break;
			case DisplayMetrics.DENSITY_LOW:
				statusBarHeight = (int) (19.0f * density);
				break;
			default:
				statusBarHeight = (int) (25.0f * density);
				break;
			}
		}

		// 在没有statusbar，以及statusbar隐藏的时候，也要除掉statusbar的高度
		cachedWidth = screenWidth;
		cachedHeight = screenHeight - statusBarHeight;
	}

	public int getHeight()
	{
		// A value of 0 also means "not yet computed", so a genuine zero result is recomputed on
		// every call.
		if(cachedHeight == 0)
		{
			updateMetrics();
		}
		return cachedHeight;
	}
	
	public int getRotation() {
		WindowManager w = (WindowManager) AppEngine.getInstance().getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		return w.getDefaultDisplay().getRotation();
	}
}
