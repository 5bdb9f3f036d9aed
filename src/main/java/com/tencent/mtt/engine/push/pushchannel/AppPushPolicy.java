/*
 * A single check that reads the control already cached by PushAppInfoManager without asking the
 * server, so its answer changes only after a reply has been stored.
 */
package com.tencent.mtt.engine.push.pushchannel;

/**
 * Whether an app's push message is kept: from the push control the client holds for the app
 * (PushAppInfoManager, filled by the server's replies). An app with no stored control is allowed;
 * a stored control of 0 blocks its messages.
 */
public class AppPushPolicy {
	/** Push control value the server gives for an app whose pushes are not shown. */
	static final int PUSH_BLOCKED = 0;

	public boolean isPushAllowed(int appId) {
		Integer ctl = PushAppInfoManager.getInstance().getPushCtl(appId);
		return ctl == null || ctl.intValue() != PUSH_BLOCKED;
	}
}
