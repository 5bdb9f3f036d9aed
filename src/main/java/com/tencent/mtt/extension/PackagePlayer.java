/*
 * Exposes the player-specific manifest meta-data through PluginPackage.meta. Each getter returns
 * the value as a string, or null when the key is absent, so a numeric app id comes back as its
 * decimal text.
 */
package com.tencent.mtt.extension;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * An installed player plugin (permission com.tencent.mtt.extension.PLAYER). Its manifest meta-data
 * names what it plays: "mtt.player.mime" (the MIME type), "mtt.player.action" (the intent action
 * that starts it), "mtt.player.activity" (the activity to start by class) and "mtt.player.appid"
 * (its app id in the app centre).
 */
public class PackagePlayer extends PluginPackage {
	static final String META_MIME = "mtt.player.mime";
	static final String META_ACTION = "mtt.player.action";
	static final String META_ACTIVITY = "mtt.player.activity";
	static final String META_APP_ID = "mtt.player.appid";

	public PackagePlayer(Context context, PackageInfo info) {
		super(context, info);
	}

	public String getPlayerSupportMime() {
		return meta(META_MIME);
	}

	public String getPlayerAction() {
		return meta(META_ACTION);
	}

	public String getPlayerActivityName() {
		return meta(META_ACTIVITY);
	}

	public String getLinkAppID() {
		return meta(META_APP_ID);
	}
}
