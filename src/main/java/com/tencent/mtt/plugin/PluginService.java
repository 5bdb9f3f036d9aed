/*
 * Abstract starter for a named plugin with an intent and extras; the boolean reports whether the
 * plugin started.
 */
package com.tencent.mtt.plugin;

import android.content.Intent;
import android.os.Bundle;

/** A host for one running plugin: starts the plugin of a jar. */
public abstract class PluginService {
	public abstract boolean startPlugin(String plugin, Intent intent, Bundle bundle);
}
