/*
 * Interprets the message codes that PluginTaskListener and the install threads post. Codes 0 to 3
 * carry download start, progress, completion and failure, and each is passed to every registered
 * PluginCallback. Completion (2) chains into code 4, which looks up the record and starts
 * PluginInstallThread. That thread's result comes back as code 5, which ends the cycle by
 * unregistering the state listener. Code 6 opens an installed plugin by name.
 */
package com.tencent.mtt.plugin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.task.DownloadTask;

import java.io.File;

class PluginMessageHandler extends Handler {
	final PluginManager host;
	
	PluginMessageHandler(PluginManager host)
	{
		this.host = host;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what)
		{
		case 0: // download started
			// The do-while(false) only gives each case its own scope for task. When obj has the
			// wrong type, handleMessage returns at once.
			do
			{
				if(!(msg.obj instanceof DownloadTask))
				{
					return;
				}
				DownloadTask task = (DownloadTask)msg.obj;
				// The callback names do not match the events. Start calls onPluginLoaded, progress
				// calls onPluginResumed, completion calls onPluginStarted, failure calls
				// onPluginDestroyed, install start calls onPluginPaused and the install result
				// calls onPluginProgress.
				for(PluginCallback pc : host.listeners)
				{
					pc.onPluginLoaded(task);
				}
			}while(false);
			break;
		case 1: // download progress
			do
			{
				if(!(msg.obj instanceof DownloadTask))
				{
					return;
				}
				DownloadTask task = (DownloadTask)msg.obj;
				for(PluginCallback pc : host.listeners)
				{
					pc.onPluginResumed(task);
				}
			}while(false);
			break;
		case 2: // download completed, continue with installation
			do
			{
				if(!(msg.obj instanceof DownloadTask))
				{
					return;	
				}
				DownloadTask task = (DownloadTask)msg.obj;
				for(PluginCallback pc : host.listeners)
				{
					pc.onPluginStarted(task);
				}
				// Installation is queued as its own message, code 4, after the listeners have seen
				// the completion.
				Message nmsg = host.installObserver.obtainMessage();
				nmsg.what = 4;
				nmsg.obj = task;
				host.installObserver.sendMessage(nmsg);
			}while(false);
			break;
		case 3: // download failed
			do
			{
				if(!(msg.obj instanceof DownloadTask))
				{
					return;	
				}
				DownloadTask task = (DownloadTask)msg.obj;
				for(PluginCallback pc : host.listeners)
				{
					pc.onPluginDestroyed(task);
				}
				// Failure ends the cycle. The state listener is unregistered and the task is
				// removed, with true passed.
				host.removeListener(host.stateListener);	
				AppEngine
						.getInstance()
						.getDownloadManager()
						.removeTask(task.getTaskId(), true);
			}while(false);
			break;			
		case 4: // install the downloaded file
			do
			{
				if(!(msg.obj instanceof DownloadTask))
				{
					return;
				}
				DownloadTask task = (DownloadTask)msg.obj;
				for(PluginCallback pc : host.listeners)
				{
					pc.onPluginPaused(task);
				}
				// The path is the save directory joined with the file name, e.g. "dir/name.jar".
				String filePath = task.getSaveDir() + File.separatorChar + task.getFileName();
				PluginConfig pe = host.getRecord(task.getTitle());
				// Without a record there is nothing to install, so code 5 is posted directly with
				// arg1 left at 0.
				if(pe == null)
				{
					Message nmsg = host.installObserver.obtainMessage();
					nmsg.what = 5;
					nmsg.obj = msg.obj;
					host.installObserver.sendMessage(nmsg);					
				}
				else
				{
					PluginInstallThread t = new PluginInstallThread(this, "plugin-install", filePath, pe, task);
					t.start();
				}
			}while(false);
			break;		
		case 5: // installation finished, arg1 holds the result
			do
			{
				if(!(msg.obj instanceof DownloadTask))
				{
					return;
				}
				int nfy = msg.arg1;
				DownloadTask task = (DownloadTask)msg.obj;
				for(PluginCallback pc : host.listeners)
				{
					pc.onPluginProgress(task, nfy);
				}
				host.removeListener(host.stateListener);
			}while(false);
			break;			
		case 6: // open an installed plugin
			do
			{
				if(!(msg.obj instanceof String))
				{
					return;	
				}
				String author = (String)msg.obj;
				// The string in obj is the plugin key used for both the configMap lookup and
				// openPlugin.
				PluginState r = host.configMap.get((String)msg.obj);
				if(r != null && r.getExtras() != null)
				{
					host.openPlugin(author, r.getExtras());
				}
				else
				{
					Bundle b = new Bundle();
					host.openPlugin(author, b);
				}
			}while(false);
			break;						
		}
	}
}
