/*
 * Sets the settings manager's forceSync flag while an import runs, and on finish clears it and
 * syncs from the server only when the manager is dirty.
 */
package com.tencent.mtt.userdata;

class ImportStateListener implements ImportCallback {

	final UserSettingManager owner;
	
	ImportStateListener(UserSettingManager owner) {
		this.owner = owner;
	}
	

	@Override
	public void onStart() {
		owner.forceSync = true;
		
	}

	@Override
	public void onFinish() {
		owner.forceSync = false;
		if(owner.dirty) 
			owner.syncFromServer();			
	}
		
}
