/*
 * requestAppPushCtl wraps an AppPushCtlReq in a UniPacket for servant "push", function
 * "setAppPushCtl", and queues it as an UploadTask with this object as listener. When the task
 * completes, onTaskCompleted passes the response body to handleReply, which decodes it and records
 * the returned app id and control. getPushCtl reads that map, so a request's result shows only
 * after the asynchronous reply is stored. The map is guarded by its own lock.
 */
package com.tencent.mtt.engine.push.pushchannel;

import MTT.AppPushCtlInfo;
import MTT.AppPushCtlReq;

import com.qq.jce.wup.UniPacket;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.TaskListener;
import com.tencent.mtt.engine.task.UploadTask;

import java.util.HashMap;

/**
 * Keeps, per app id, the push control the server last gave (1 the app's pushes are shown, 0 they
 * are not), and asks the server ("push.setAppPushCtl") when an app's control is requested.
 */
public class PushAppInfoManager implements TaskListener {
	/**
	 * Keyed by the app id the reply carries, not the one the request sent.
	 */
	private final HashMap<Integer, Integer> controls = new HashMap<Integer, Integer>();

	public PushAppInfoManager() {
	}

	/** The engine's instance. */
	public static PushAppInfoManager getInstance() {
		return AppEngine.getInstance().getPushAppInfoManager();
	}

	/** The app's push control from the server's last reply; null when none came. */
	public Integer getPushCtl(int appId) {
		synchronized (this.controls) {
			return this.controls.get(appId);
		}
	}

	/** Sends the app's push control op (2 asks for the current control) to the server. */
	public void requestAppPushCtl(int appId, int op) {
		AppPushCtlReq req = new AppPushCtlReq();
		req.setMbId(EngineManager.getInstance().getWupManager().getLanguage());
		req.setAppId(appId);
		req.setPushCtl(op);
		UniPacket packet = new UniPacket();
		packet.setEncodeName("UTF-8");
		packet.setServantName("push");
		packet.setFuncName("setAppPushCtl");
		packet.put("req", req);
		UploadTask task = new UploadTask(packet.encode());
		task.addListener(this);
		EngineManager.getInstance().getTaskManager().addTask(task);
	}

	/** Stores the control the reply gives; a reply with a non-zero return code is dropped. */
	void handleReply(byte[] body) {
		// A null body, or one of 4 bytes or fewer, is ignored without decoding.
		if (body == null || body.length <= 4) {
			return;
		}
		UniPacket packet = new UniPacket();
		packet.setEncodeName("UTF-8");
		packet.decode(body);
		// The return code sits under the empty key. A missing code, or any value other than
		// Integer 0, drops the reply.
		Object code = packet.get("");
		Object rsp = packet.get("rsp");
		if (Integer.valueOf(0).equals(code) && rsp instanceof AppPushCtlInfo) {
			AppPushCtlInfo info = (AppPushCtlInfo) rsp;
			synchronized (this.controls) {
				// A later reply for the same app overwrites the stored control.
				this.controls.put(info.appId, info.pushCtl);
			}
		}
	}

	@Override
	public void onTaskCompleted(BaseTask task) {
		// A body that fails to decode, or a task that is not an UploadTask, is only logged, and
		// the map stays as it was.
		try {
			handleReply(((UploadTask) task).getResponseBody());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTaskCreated(BaseTask task) {
	}

	@Override
	public void onTaskFailed(BaseTask task) {
	}

	@Override
	public void onTaskProgress(BaseTask task) {
	}

	@Override
	public void onTaskStarted(BaseTask task) {
	}
}
