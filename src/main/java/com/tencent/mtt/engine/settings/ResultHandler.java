/*
 * Delivers what-1 messages from the search task listener to onAssociationalResult. arg1 0 reports
 * failure with no response, and arg1 1 passes the response carried in obj. Any other what or arg1
 * value is ignored.
 */
package com.tencent.mtt.engine.settings;

import MTT.AssociationalRsp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ResultHandler extends Handler 
{
	final SearchEngineList owner;
	public ResultHandler(SearchEngineList searchEngineList, Looper looper)
	{
		super();
		this.owner = searchEngineList;
	}

	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			if (msg.arg1 == 0)
			{
				this.owner.onAssociationalResult(false, null);
				return;
			}

			if (msg.arg1 == 1)
			{
				AssociationalRsp rsp = (AssociationalRsp)msg.obj;
				this.owner.onAssociationalResult(true, rsp);
			}
			break;
		}
	}
}
