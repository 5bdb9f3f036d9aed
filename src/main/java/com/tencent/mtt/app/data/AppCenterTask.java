/*
 * A queued upload for one app-centre request, holding the encoded body and a kind byte. It also
 * holds an optional key, the request struct and a free result slot, plus the user id current when
 * it was built.
 */
package com.tencent.mtt.app.data;

import com.qq.taf.jce.JceStruct;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.task.UploadTask;

/**
 * 推荐任务
 */
public  class AppCenterTask extends UploadTask {
    final private String tag = "AppCenterTask";
    private String key = null;
    private JceStruct requestStruct = null;
    public Object result = null;
    private String userId;

    /**
     * The third argument only turns retry-on-failure on or off; the body goes to the superclass
     * with false as its second flag.
     */
    public AppCenterTask(byte kind, byte[] body, boolean search) {
        super(body, false);
        this.setKind(kind);
        this.setRetryOnFailure(search);
        userId = AppEngine.getInstance().getUserManager().getCurrentUserId();
    }

	public String getUserId() {
		return this.userId;
	}
	
    public JceStruct getRequestStruct() {
        return this.requestStruct;
    }

    public String getKey() {
        return this.key;
    }

    /**
     * Sets status back to 0 and pushes that status to listeners; most builders call this before
     * queuing the task.
     */
    public void restart() {
        this.status = 0;
        notifyCurrentStatus();
    }

    public void setRequest(JceStruct r) {
        this.requestStruct = r;
    }

    public void setKey(String key2) {
        this.key = key2;
    }

}
