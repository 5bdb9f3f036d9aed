/*
 * Runs recovery work on the handler's looper thread. Message 1001 deletes all recovery files, 1002
 * restores saved pages, and 1003 writes the AbnormalPageData in obj to the page file numbered by
 * arg1.
 */
package com.tencent.mtt.engine.abnormalrecovery;

import android.os.Handler;
import android.os.Message;

import com.tencent.mtt.engine.AppEngine;

class RecoveryHandler extends Handler
{
	final RecoveryManager manager;
	RecoveryHandler(RecoveryManager uplevel)
	{
		manager = uplevel;
	}
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
        {
	        case 1001:
	        {
	        	manager.clearFiles();
	            return;
	        }
	        case 1002:
	        {
	        	manager.restorePages();
	            return;
	        }
	        case 1003:
	        {
	        	AbnormalPageData page  = (AbnormalPageData)msg.obj;
	        	int index = msg.arg1;
	        	manager.savePage(page, index);
	        	return;
	        }
        }
	}
}
