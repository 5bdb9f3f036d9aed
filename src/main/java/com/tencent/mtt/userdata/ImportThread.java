/*
 * Imports the default user's legacy database first, then the current user's database if that user
 * is different. Only the last import result decides whether snapshot copying starts. After that
 * the user icon is copied for a non-default user and the listener, if any, is told the import
 * finished.
 */
package com.tencent.mtt.userdata;

class ImportThread extends Thread {
	
	final UserDataManager owner;
	
	ImportThread(UserDataManager owner,String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void run() {
		boolean ret = owner.importUserDatabases("default_user");
		
		String sid = owner.host.getCurrentUserId();
		
		if(!"default_user".equals(sid)) {
			ret = owner.importUserDatabases(sid);			
		}
		
		if(ret) {
			owner.startCopyAppIcon();
		}
		
		if(!"default_user".equals(sid)) {
			UserDataManager.startCopyUserIcon(sid);
		}
		
		if(owner.listener != null)
			owner.listener.onFinish();
	}
	

	
	
}
