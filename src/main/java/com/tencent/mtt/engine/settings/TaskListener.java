/*
 * Receives task callbacks for SearchEngineList and clears its loading flag on completion or
 * failure. For upload tasks of kind 13, it posts a what-1 message to the list's handler so that
 * the result reaches ResultHandler. On failure, the message carries arg1 0.
 */
package com.tencent.mtt.engine.settings;

import MTT.AssociationalRsp;

import android.os.Message;

import com.qq.jce.wup.UniPacket;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.UploadTask;

class TaskListener implements com.tencent.mtt.engine.task.TaskListener
{
	final SearchEngineList owner;
	TaskListener(SearchEngineList searchEngineList)
	{
		owner = searchEngineList;
	}

	public void onTaskCompleted(BaseTask task)
	{
		owner.loading = false;
		if (task instanceof UploadTask && task.kind == 13)
		{
			AssociationalRsp rsp = null;
			UniPacket packet = new UniPacket();
			try
			{
				// If decoding throws, the method returns without posting, so no result callback
				// fires for that task.
				packet.decode(((UploadTask)task).getResponseBody());
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return;
			}
			Integer code;
			int i;
			// The task succeeds only when the packet's status entry is Integer 0. In that case,
			// arg1 becomes 1 and obj holds the "rsp" object.
			if (packet != null && (code = (Integer)packet.get("")) != null && code.intValue() == 0)
			{
				rsp = (AssociationalRsp)packet.get("rsp");
				i = 1;
			}
			else
			{
				i = 0;
			}
			Message msg = owner.handler.obtainMessage(1);
			msg.arg1 = 0;
			if (i != 0)
			{
				msg.arg1 = 1;
				msg.obj = rsp;
			}
			owner.handler.sendMessage(msg);
		}
	}

	public void onTaskCreated(BaseTask task)
	{
	}

	public void onTaskFailed(BaseTask task)
	{
		owner.loading = false;
		if (task instanceof UploadTask && task.kind == 13)
		{
			Message msg = owner.handler.obtainMessage(1);
			msg.arg1 = 0;
			owner.handler.sendMessage(msg);
		}
	}

	public void onTaskProgress(BaseTask task)
	{
	}

	public void onTaskStarted(BaseTask task)
	{
	}
}
