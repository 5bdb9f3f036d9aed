/*
 * Loads a plugin package at runtime and starts its first declared activity as an IPluginService.
 * startPlugin wraps loadPlugin so that any exception becomes a false result. loadPlugin parses the
 * package, builds a DexClassLoader over it with the app cache directory for optimized code,
 * instantiates and initializes the activity class, then gives it an intent and calls its create
 * step. The last loaded service, its package name and its class loader are kept for later callers.
 */
package com.tencent.mtt.plugin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.qbx.MainActivity;

import dalvik.system.DexClassLoader;

import java.io.IOException;

public class PluginLoaderService extends PluginService {
	private final static String TAG = PluginStubActivity.class.getSimpleName();

	private Class pluginClass = null;
	
	private IPluginService pluginService = null;
	
	private String pluginPath = null;
	
	private String packageName = null;
	
	private boolean firstLaunch = true;
	
	static ClassLoader pluginClassLoader;
	
	public IPluginService getPluginService() {
		return pluginService;
	}
	
	public String getPluginPackageName() {
		return packageName;
	}
	
	public boolean startPlugin(String plugin, Intent intent, Bundle bundle) {
		boolean result = true;
		try {
			result = loadPlugin(plugin, intent, bundle);
		} catch (Exception e) {
			result = false;
			
			e.printStackTrace();
		}
		
		return result;
	}
	
	@SuppressLint("NewApi")
	public boolean loadPlugin(String plugin, Intent intent, Bundle bundle) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
		PackageInfo packageInfo = PluginParser.parsePackage(plugin, PackageManager.GET_ACTIVITIES);
		// Returns false when the package cannot be parsed or declares no activities. Only the
		// first activity is used.
		if (packageInfo == null || packageInfo.activities == null || packageInfo.activities.length == 0)
			return false;
		
		String className = packageInfo.activities[0].name;
		
		String pluginTag = packageInfo.packageName + packageInfo.versionCode;
		
		this.packageName = packageInfo.packageName;
		
		String optimizedDir = AppEngine.getInstance().getContext().getCacheDir().getCanonicalPath();
		DexClassLoader classLoader = new DexClassLoader(plugin, optimizedDir, null, AppEngine.getInstance().getContext().getClassLoader());
		// This field is static, so all instances share the most recent plugin's loader, and each
		// load replaces it.
		pluginClassLoader = classLoader;
        pluginClass = classLoader.loadClass(className);
	    pluginService = (IPluginService)pluginClass.newInstance();
	    pluginService.IInit(plugin, AppEngine.getInstance().getContext(),classLoader, packageInfo, AppEngine.getInstance().getPluginEngine());
	    // When the caller passes no intent, one aimed at MainActivity is created so that the
	    // bundle extras can still be attached.
	    if (intent == null)
	    	intent = new Intent(AppEngine.getInstance().getContext(), MainActivity.class);
	    if (bundle != null)
	    	intent.putExtras(bundle);
        pluginService.ISetIntent(intent);
        pluginService.IOnCreate(null);
        return true;
	}
}
