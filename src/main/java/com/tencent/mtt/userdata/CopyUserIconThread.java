/*
 * A named thread that copies one user's legacy icon through the static UserDataManager routine.
 */
package com.tencent.mtt.userdata;

final class CopyUserIconThread extends Thread {
	
	final String user;
	
	CopyUserIconThread(String name,String user) {
		super(name);
		this.user = user;
	}

	@Override
	public void run() {
		UserDataManager.copyUserIcon(user);
	}
}
