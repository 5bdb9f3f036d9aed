/*
 * Handles the prompt DownloadHandler shows after pausing a task found by URL: action 100 restarts
 * that task, action 101 removes it by the stored id with the flag set to true, and other ids do
 * nothing.
 */
package com.tencent.mtt.engine.download;

import com.tencent.mtt.engine.task.DownloadTask;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class TaskActionClickListener implements ClickListener {

    final DownloadHandler handler;
    final DownloadManager taskManager;
    final DownloadTask task;
    final int taskIndex;
    
	@Override
	public void onClick(ClickableControl control) {
      switch (control.actionId) {
          case 100:
        	  taskManager.restartTask(task);
              break;
              
          case 101:
        	  taskManager.removeTask(taskIndex, true);
      }
	}
	
	TaskActionClickListener(DownloadHandler h, DownloadManager taskManager,  DownloadTask task, int taskIndex) {
		this.handler = h;
		this.taskManager = taskManager;
		this.task = task;
		this.taskIndex = taskIndex;
	}
}
