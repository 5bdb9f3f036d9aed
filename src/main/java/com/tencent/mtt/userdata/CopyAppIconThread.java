/*
 * A background thread that copies legacy snapshot files through its manager, and then schedules a
 * start page resume only if a home page instance already exists.
 */
package com.tencent.mtt.userdata;

import com.tencent.mtt.cardflow.StartPageView;
import com.tencent.mtt.home.HomePage;

class CopyAppIconThread extends Thread{

	final UserDataManager	owner;
	
	CopyAppIconThread(UserDataManager owner,String name) {
		super(name);
		this.owner = owner;
	}
	

	@Override
	public void run() {
		owner.copySnapshots();

		if (HomePage.hasInstance()) {
			StartPageView.getInstance().scheduleResume();
		}		
	}
	
	
}
