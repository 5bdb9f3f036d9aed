/*
 * Listener contract for user switches, start-page sync progress and data reloads; sync success and
 * pause each carry an int result code.
 */
package com.tencent.mtt.userdata;

/**
 * Told by UserSettingManager when the current user changes and how a start-page sync goes.
 * Components register through UserSettingManager.addListener or addObserver.
 */
public interface Loadable {
	public void onUserChanged(String oldUser, String newUser);

	public void onSyncBegin();

	public void onSyncSuccess(int code);

	public void onSyncPaused(int code);

	public void onDataReloaded();
}
