/*
 * Internal task listener that AppRequestManager attaches to its own requests and that routes
 * results back to that manager by task kind. On completion, kind 23 goes to onUserAppListResult
 * and kind 29 to onUsrActionResult; every AppCenterTask then has its stats recorded and is removed
 * from the task manager. On failure, except at status 6, kind 23 triggers notifyFailure and kind
 * 29 triggers notifyAppList before removal. Tasks that are not AppCenterTask are ignored.
 */
package com.tencent.mtt.app.data;

import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.TaskListener;

class AppTaskListener implements TaskListener {
    final AppRequestManager manager;

    AppTaskListener(AppRequestManager requestManager) {
        this.manager = requestManager;
    }

    @Override
    public void onTaskCompleted(BaseTask baseTask) {
    	if (baseTask instanceof AppCenterTask) {
    	    AppCenterTask appCenterTask = (AppCenterTask) baseTask;
    	    // Exceptions from the handlers or from stat recording are printed and swallowed.
    	    // Removal sits after the catch, so the task leaves the manager either way.
    	    try {
				switch (baseTask.kind) {
					case (byte) 23:{
					   manager.onUserAppListResult(appCenterTask);
					   break;
					}
					case (byte) 29:{
					   manager.onUsrActionResult(appCenterTask);
					   break;
					}
				}
				EngineManager.getInstance().getStatCollector().recordStatByCode(baseTask.getTotalSize(), baseTask.getConnectTime(), baseTask.getUrl());
			} catch (Exception e) {
				e.printStackTrace();
			}
    		EngineManager.getInstance().getTaskManager().removeTask(appCenterTask);
    	}
    }

    @Override
    public void onTaskCreated(BaseTask baseTask) {
    }

    @Override
    public void onTaskFailed(BaseTask baseTask) {    	
    	// A task at status 6 is skipped entirely: no callbacks run and it is not removed here.
    	if ((baseTask.status != 6)
				&& (baseTask instanceof AppCenterTask)) {
    			AppCenterTask appCenterTask = (AppCenterTask) baseTask;
				switch (baseTask.kind) {
					case (byte) 23:{
					   manager.notifyFailure();
					   break;
					}
					case (byte) 29:{
					   manager.notifyAppList(appCenterTask);
					   break;
					}
				} 
				EngineManager.getInstance().getTaskManager().removeTask(appCenterTask);
			}
    }

    @Override
    public void onTaskProgress(BaseTask baseTask) {
    }

    @Override
    public void onTaskStarted(BaseTask baseTask) {
    }
}
