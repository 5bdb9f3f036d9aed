/*
 * A runnable that, each time it runs, starts a new thread named "app_update", which pushes the
 * owner's compatible map.
 */
package com.tencent.mtt.userdata;

class AppUpdateTask implements Runnable{

	final UserSettingManager owner;
	
	AppUpdateTask(UserSettingManager owner) {
		this.owner = owner;
	}	
	
	
	@Override
	public void run() {
		Thread checkUpdate = new AppUpdateThread(this,"app_update");
		checkUpdate.start();
	}	
}
