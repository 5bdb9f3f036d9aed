/*
 * Handles the end of a thumbnail image download for one LoadRequest. On completion it decodes the
 * downloaded bytes, stores the raw bytes in the shared image cache under the download URL, saves
 * them as the snapshot file and reports success through ThumbnailManager.finishTask. Undecodable
 * data or a failed task ends the request through finishWithoutThumbnail. Either way the download
 * task is then removed from the engine's task manager.
 */
package com.tencent.mtt.engine.snapshot;

import android.graphics.Bitmap;

import com.tencent.mtt.device.BitmapUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.cache.CacheHandle;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.DownloadTask2;
import com.tencent.mtt.engine.task.TaskListener;

class BitmapTaskListener implements TaskListener
{
	final ThumbnailManager manager;
	private LoadRequest task;
	
	
	public BitmapTaskListener(ThumbnailManager manager, LoadRequest task) {
		this.manager = manager;
		this.task = task;
	}


	@Override
	public void onTaskCompleted(BaseTask t) {
		// Completions from other task types are ignored, and such tasks are not removed here.
		if(t != null && t instanceof DownloadTask2){
			DownloadTask2 task = (DownloadTask2) t;
	 		String urlAsCacheKey = task.getUrl();
			byte[] data = task.getData();
			
			Bitmap map =  BitmapUtils.decodeBytes(data);
			boolean result = false;
			if (map != null) {
				CacheHandle handle = AppEngine.getInstance().getImageCache();
				if (handle != null) {
					// The encoded bytes, not the decoded bitmap, go into the cache under the
					// download URL, where step 4 of loadThumbnail looks them up on a later
					// request.
					handle.put(urlAsCacheKey, data);
				}
				this.task.item.setBitmap(map);
				result = true;
			}
			if(result){
				// The snapshot file is written before the callbacks run.
				manager.saveThumbnailData(this.task.item, data);
				manager.finishTask(this.task, map, -1);
			}
			else{
				manager.finishWithoutThumbnail(this.task);
			}
			// The download is removed from the task manager whether or not decoding succeeded.
			EngineManager.getInstance().getTaskManager().removeTask(t);
		}
			
	}


	@Override
	public void onTaskCreated(BaseTask t)
	{
		
	}


	@Override
	public void onTaskFailed(BaseTask t)
	{
		manager.finishWithoutThumbnail(this.task);
		
		EngineManager.getInstance().getTaskManager().removeTask(t);		
	}


	@Override
	public void onTaskProgress(BaseTask t)
	{
		
	}


	@Override
	public void onTaskStarted(BaseTask t)
	{
		
	}
}
