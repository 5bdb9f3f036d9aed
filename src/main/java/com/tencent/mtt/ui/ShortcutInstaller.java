/*
 * Places a home-screen launcher shortcut that opens SplashActivity, by sending the launcher's
 * install-shortcut broadcast with the app name and icon. installShortcutIfPending does this only
 * when ThemeSettings records a request, then clears that request so the shortcut is made once per
 * request.
 */
package com.tencent.mtt.ui;

import android.content.Context;
import android.content.Intent;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.SplashActivity;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.settings.ThemeSettings;

/**
 * 桌面快捷方式安装器
 */
public class ShortcutInstaller {
	
	/**
	 * Private so the class is used only through its static methods.
	 */
	private ShortcutInstaller() {
	}
	
	/**
	 * 在桌面上放置快捷方式
	 */
	public static void installShortcut(Context context) {
		// intent， 启动action
		Intent main = new Intent(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		main.setClass(context, SplashActivity.class);
		// The launcher takes the shortcut's target, label and icon from extras on this broadcast
		// intent. The `main` intent above is the target that runs when the shortcut is tapped.
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// intent， 快捷方式启动浏览器主窗口
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, main);
		String shortCutName = context.getString(R.string.app_name);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortCutName);
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(context, R.drawable.application_icon);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		// 不重复创建
		shortcut.putExtra("duplicate", false);
		context.sendBroadcast(shortcut);
	}
	/**
	 * 设置中要求创建快捷方式时，在桌面上新建一个快捷方式
	 */
	public static void installShortcutIfPending(Context context) {
		ThemeSettings theme = AppEngine.getInstance().getThemeSettings();
		// The flag is cleared after installing, so a later call does nothing until something
		// requests a shortcut again. Any pending reminder is cleared whether or not a shortcut was
		// installed.
		if (theme.isShortcutRequested()) {
			installShortcut(context);
			theme.setShortcutRequested(false);
		}
		if (theme.isReminderPending()) {
			theme.clearReminder();
		}
	}
}
