/*
 * A named thread that calls pushCompatibleMap on the settings manager it reaches through its task.
 */
package com.tencent.mtt.userdata;

class AppUpdateThread extends Thread {

	final AppUpdateTask owner;
	
	AppUpdateThread(AppUpdateTask owner,String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.pushCompatibleMap();	
	}
}
