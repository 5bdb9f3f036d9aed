package com.tencent.mtt.engine.settings;

import MTT.AssociationalRsp;

import android.os.Message;

import com.qq.jce.wup.UniPacket;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.UploadTask;

/**
 * Decodes the response of upload tasks of kind 13 and posts the outcome to the owner's handler as
 * message 1.
 */
class TaskListener implements com.tencent.mtt.engine.task.TaskListener
{
	final SearchEngineList owner;
	TaskListener(SearchEngineList paramSearchEngineList)
	{
		owner = paramSearchEngineList;
	}

	public void onTaskCompleted(BaseTask paramBaseTask)
	{
		// Cleared before the kind check, so any finished task ends the loading state.
		owner.loading = false;
		if (paramBaseTask instanceof UploadTask && paramBaseTask.kind == 13)
		{
			AssociationalRsp localAssociationalRsp = null;
			UniPacket localUniPacket = new UniPacket();
			try
			{
				localUniPacket.decode(((UploadTask)paramBaseTask).getResponseBody());
			}
			catch (Exception localException)
			{
				localException.printStackTrace();
				// An undecodable body returns here without posting a message, so the owner gets no
				// result callback.
				return;
			}
			Integer localInteger;
			int i;
			// Success only when the packet's code under the empty key is present and equals 0;
			// anything else is posted as a failure.
			if (localUniPacket != null && (localInteger = (Integer)localUniPacket.get("")) != null && localInteger.intValue() == 0)
			{
				localAssociationalRsp = (AssociationalRsp)localUniPacket.get("rsp");
				i = 1;
			}
			else
			{
				i = 0;
			}
			Message localMessage = owner.handler.obtainMessage(1);
			localMessage.arg1 = 0;
			if (i != 0)
			{
				localMessage.arg1 = 1;
				localMessage.obj = localAssociationalRsp;
			}
			owner.handler.sendMessage(localMessage);
		}
	}

	public void onTaskCreated(BaseTask paramBaseTask)
	{
	}

	public void onTaskFailed(BaseTask paramBaseTask)
	{
		owner.loading = false;
		// Failed kind-13 uploads still post message 1 with arg1 0, so the owner always hears of
		// the failure.
		if (paramBaseTask instanceof UploadTask && paramBaseTask.kind == 13)
		{
			Message localMessage = owner.handler.obtainMessage(1);
			localMessage.arg1 = 0;
			owner.handler.sendMessage(localMessage);
		}
	}

	public void onTaskProgress(BaseTask paramBaseTask)
	{
	}

	public void onTaskStarted(BaseTask paramBaseTask)
	{
	}
}
