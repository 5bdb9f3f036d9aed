package com.tencent.mtt.userdata;

import com.tencent.mtt.engine.AppEngine;

/**
 * Tells the bookmark manager, after the direct listeners, that the user changed.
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
		app.getBookmarkManager().onUserChanged(key,value);
	}

}
