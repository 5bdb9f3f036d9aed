/*
 * Asks the launcher, by broadcast, to add or remove home-screen shortcuts: pages that reopen a URL
 * through the shortcut action, the app's launch entry, and the scanner. installShortcut is static
 * and uses the AppEngine context, while the instance methods need the context given to the
 * constructor and do nothing when it is null.
 */
package com.tencent.mtt.engine.intent;

import com.tencent.mtt.device.CommonUtils;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.widget.Toast;

import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.device.UrlUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.FirstStartManager;
import com.tencent.qbx.R;
import com.tencent.qbx.SplashActivity;

public class ShortcutHelper {

	private static String TAG = "ShortcutInstaller";
	
	private Context context = null;
	
	public ShortcutHelper(Context context) {
		this.context = context;
	}
	
	/**
	 * A blank url or title returns at once; the qrcode address adds the scan shortcut instead and
	 * always shows its toast, whatever bMayShowUI is.
	 */
	public static void installShortcut(String url, String title, Bitmap icon, int nDefaultBrowser, boolean bMayShowUI) {
		if(TextUtils2.isBlank(url) || TextUtils2.isBlank(title))
		{
			return ;
		}
		
		if("qb://ext/qrcode".equalsIgnoreCase(url)){
			AppEngine.getInstance().getShortcutHelper().addScanShortcut();
			ToastUtils.show(AppEngine.getInstance().getContext().getResources().getString(R.string.add_stroke_tips), Toast.LENGTH_SHORT);
		}else{
			// A missing or recycled icon falls back to the app icon; if that is null too, a
			// low-memory toast is shown and nothing is installed.
			if(icon == null || icon.isRecycled()) {
				icon = ResourceUtils.getBitmap(R.drawable.app_icon);
				if(icon == null) {
					ToastUtils.show(R.string.no_enough_mem, 0);
					return ;
				}
			}
			Bitmap bitmap = null;
			int width = ResourceUtils.getDimen(R.dimen.shortcut_width);
			int height = ResourceUtils.getDimen(R.dimen.shortcut_height);
			// Scaling happens only on a size mismatch; an OutOfMemoryError leaves bitmap null, so
			// the unscaled icon is sent.
			if(icon.getWidth() != width || icon.getHeight() != height) {
				try {
					bitmap = Bitmap.createScaledBitmap(icon, width, height, true);
				} catch(OutOfMemoryError e) {
					e.printStackTrace();
				}
			} 
			if(bitmap == null) {
				bitmap = icon;
			}
			Intent intent = new Intent();
			Context ctx = AppEngine.getInstance().getContext();
			Intent shortCutIntent = null;
			if(url.indexOf("//") != -1 || url.indexOf("://") != -1) {
				shortCutIntent = new Intent("com.tencent.OneBrowser.action.SHORTCUT", Uri.parse(url));
			} else {
				shortCutIntent = new Intent("com.tencent.OneBrowser.action.SHORTCUT",Uri.parse("http://"+url.trim()));
			}

			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortCutIntent);
			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
			intent.putExtra("duplicate", false);
			intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
			ctx.sendBroadcast(intent);
			
			if(bMayShowUI) {
				ToastUtils.show(ResourceUtils.getString(R.string.add_stroke_tips), Toast.LENGTH_SHORT);
			}
		}
	}
	
	public void addLauncherShortcut() {
		if(context != null) {
			String title = ResourceUtils.getString(R.string.app_name);			
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			// The shortcut launches SplashActivity in a new task; removeShortcut rebuilds the same
			// intent so both describe one shortcut.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);	
			intent.setClass(context, SplashActivity.class);
			
			Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
			Parcelable iconResource = Intent.ShortcutIconResource.fromContext(context, R.drawable.app_icon2);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
			shortcut.putExtra("duplicate", false);
			context.sendBroadcast(shortcut);
		}
		
	}
	
	
	public void addShortcut(String url, String title, Bitmap icon) {
		// Passes false for bMayShowUI, so only the qrcode address shows a toast.
		installShortcut(url, title, icon, -1, false);
	}
	
	public boolean addShortcutFromUrl(String url, String custom_title, Bitmap icon){
		
		if(TextUtils2.isBlank(url)) {
			return false;
		}
		
		String title = null;;
		if(TextUtils2.isBlank(custom_title)) {
			// Without a custom title, the URL's host becomes the title.
			title = CommonUtils.extractHost(url);
		}else {
			title = custom_title;
		}
	
		String normalUrl = UrlUtils.normalizeUrl(url);
		
		String realUrl = normalUrl.indexOf("://") == -1 ? "http://" + url.trim() : normalUrl;
						
		addShortcut(realUrl, title, icon);
		// Returns false only for a blank url; it does not report whether the launcher added
		// anything.
		return true;
	}

	
	public void removeShortcut() {
		if(context != null) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);	
			intent.setClass(context, SplashActivity.class);
			
			Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
			// The uninstall request carries a fixed name rather than the app_name string used when
			// installing.
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, "One Browser");
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);			
			context.sendBroadcast(shortcut);
		}
	}
	
	public void addScanShortcut() {
		if(context != null) {
			String title = ResourceUtils.getString(R.string.title_scan_shortcut);			
			Intent intent = new Intent("com.tencent.qbx.zxing.SCAN");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);	
			
			Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
			Parcelable iconResource = Intent.ShortcutIconResource.fromContext(context, R.drawable.scan_icon2);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
			shortcut.putExtra("duplicate", false);
			context.sendBroadcast(shortcut);
		}
	}
	
	public void installDefaultShortcuts() {
		// Flag 4 gates this: when it is clear, the launcher shortcut is removed and re-added, then
		// flag 4 is added so later calls skip while it stays set.
		if(FirstStartManager.isFlagClear(4)) {
			removeShortcut();
			addLauncherShortcut();
			FirstStartManager.addFlags(4);
		}
	}

}
