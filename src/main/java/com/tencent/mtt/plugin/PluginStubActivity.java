/*
 * Launches and hosts a plugin loaded from a jar. open builds the start intent from the caller's
 * intent, the jar path, an optional entry class and extras. onCreate records the path, sets the
 * static running flag and posts message 0 to its PluginStubHandler. startPlugin loads the entry
 * class with a DexClassLoader and initialises it against this activity. onResume posts message 1
 * only once pluginInstance exists.
 */
package com.tencent.mtt.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.mtt.engine.AppEngine;

import dalvik.system.DexClassLoader;

/**
 * Hosts a full-screen plugin: the entry class of the plugin jar is loaded and driven as this
 * activity (PluginStubHandler starts it after onCreate and resumes it with the activity).
 */
public class PluginStubActivity extends Activity {
	static final String EXTRA_PLUGIN_PATH = "PluginPath";
	static final String EXTRA_PLUGIN_CLASS = "PluginClass";

	/**
	 * Shared by every stub instance, including the dialog subclass; onDestroy of any instance
	 * clears it, so it reflects the last stub created or destroyed rather than a count.
	 */
	private static boolean running;

	String pluginPath;
	IPluginService pluginInstance;
	private Handler handler;

	public static boolean isPluginRuning() {
		return running;
	}

	/** Opens the plugin of the jar at pluginPath; className names its entry class (null: the first activity). */
	public static void openActivity(Activity from, String pluginPath, Intent intent, String className, Bundle extras) {
		open(from, PluginStubActivity.class, pluginPath, intent, className, extras);
	}

	static void open(Activity from, Class stubClass, String pluginPath, Intent intent, String className, Bundle extras) {
		if (from == null || pluginPath == null) {
			return;
		}
		// Copying the caller's intent keeps its action, data and extras; setClass then redirects
		// it to the stub class.
		Intent start = intent != null ? new Intent(intent) : new Intent();
		start.setClass(from, stubClass);
		start.putExtra(EXTRA_PLUGIN_PATH, pluginPath);
		// Without EXTRA_PLUGIN_CLASS, startPlugin falls back to the jar's first declared activity.
		if (className != null) {
			start.putExtra(EXTRA_PLUGIN_CLASS, className);
		}
		if (extras != null) {
			// Added last, so keys in extras overwrite the path or class put above.
			start.putExtras(extras);
		}
		from.startActivity(start);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pluginPath = getIntent().getStringExtra(EXTRA_PLUGIN_PATH);
		running = true;
		handler = new PluginStubHandler(this);
		// Posts rather than runs inline: message 0 is handled later from the handler's queue.
		handler.sendEmptyMessage(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skipped until startPlugin has set pluginInstance.
		if (pluginInstance != null) {
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	protected void onDestroy() {
		running = false;
		super.onDestroy();
	}

	/** Loads the plugin's entry class from its jar and creates it; false when the jar holds no plugin. */
	boolean startPlugin(String path, boolean passIntent) throws Exception {
		PackageInfo info = PluginParser.parsePackage(path, PackageManager.GET_ACTIVITIES);
		if (info == null || info.activities == null || info.activities.length == 0) {
			return false;
		}
		String className = getIntent().getStringExtra(EXTRA_PLUGIN_CLASS);
		if (className == null) {
			className = info.activities[0].name;
		}
		// The jar's dex is optimised into the app cache dir; the parent loader is this app's, so
		// the plugin class resolves host types such as IPluginService from the host.
		DexClassLoader loader = new DexClassLoader(path, getCacheDir().getCanonicalPath(), null, getClassLoader());
		// newInstance needs a public no-argument constructor; a class that does not implement
		// IPluginService fails the cast with ClassCastException, which goes to the caller along
		// with any loading error.
		pluginInstance = (IPluginService) loader.loadClass(className).newInstance();
		// IInit runs first, then the optional ISetIntent, then IOnCreate with the stub's intent
		// extras.
		pluginInstance.IInit(path, this, loader, info, AppEngine.getInstance().getPluginEngine());
		if (passIntent) {
			pluginInstance.ISetIntent(getIntent());
		}
		pluginInstance.IOnCreate(getIntent().getExtras());
		return true;
	}
}
