package com.tencent.mtt.userdata;

import com.tencent.mtt.engine.AppEngine;

/**
 * Passes one key and value to the app's forward target when run.
 */
class ForwardTask implements Runnable {

	final UserSettingManager owner;
	final AppEngine app;
	final String key;
	final String value;
	
	
	ForwardTask(UserSettingManager owner,AppEngine app,String key,String value) {
		this.owner = owner;
		this.app = app;
		this.key = key;
		this.value = value;
	}

	@Override
	public void run() {
		app.getForwardTarget().forward(key,value);
	}

}
