/*
 * openActivity passes this class to the shared open, so the intent targets this subclass while
 * startup and plugin loading are inherited unchanged.
 */
package com.tencent.mtt.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Hosts a plugin that is not full screen: the same stub, declared with a dialog theme in the manifest. */
public class PluginStubDialogActivity extends PluginStubActivity {
	public static void openActivity(Activity from, String pluginPath, Intent intent, String className, Bundle extras) {
		open(from, PluginStubDialogActivity.class, pluginPath, intent, className, extras);
	}
}
