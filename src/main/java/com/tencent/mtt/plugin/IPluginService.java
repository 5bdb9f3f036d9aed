/*
 * Entry contract for plugin classes loaded by the host. IInit supplies everything the plugin can
 * reach later, so an implementation keeps those references for the Activity-style calls that
 * follow.
 */
package com.tencent.mtt.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

/**
 * What a plugin's entry class implements: the host hands it its jar, a context, the class loader
 * of the jar, the package info and the host object, then drives it like an activity.
 */
public interface IPluginService {
	void IInit(String pluginPath, Context context, ClassLoader classLoader, PackageInfo packageInfo, Object host);

	void ISetIntent(Intent intent);

	void IOnCreate(Bundle savedInstanceState);

	void IOnResume();
}
