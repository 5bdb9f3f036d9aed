/*
 * Turns download events posted from any thread into UI work on the main thread. Each message's
 * what value selects a case, and arg1 and obj carry that case's inputs. The cases open selection
 * windows for single and batch downloads, show confirmation, warning and resume dialogs, show
 * toasts, update notifications and refresh the download list. Dialogs get click listeners that
 * call back into the download manager, so the user's choice is acted on later, outside this
 * method. The stored DownloadDispatcher is used only for the install prompt on finished .apk
 * files.
 */
package com.tencent.mtt.engine.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mtt.R;
import com.tencent.mtt.ShutdownManager;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.engine.AudioDownloadMenu;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.VideoLinkHandler;
import com.tencent.mtt.engine.task.DownloadTask;
import com.tencent.mtt.ui.download.BatchDownloadSelectWindow;
import com.tencent.mtt.ui.download.DownloadManagerDialog;
import com.tencent.mtt.ui.download.DownloadSelectWindow;
import com.tencent.mtt.ui.imageviewer.ImageViewerDialog;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.mtt.view.dialog.ButtonStyle;
import com.tencent.mtt.view.dialog.DialogBuilder;

import java.util.ArrayList;

class DownloadHandler extends Handler {

	final DownloadDispatcher manager;

	public DownloadHandler(DownloadDispatcher mngr, Context context) {
		// Binding to the main looper makes handleMessage run on the UI thread whatever thread
		// sends the message, which the dialog and window code below requires.
		super(Looper.getMainLooper());
		manager = mngr;
	}

	public void handleMessage(Message message) {
		AppEngine controller = AppEngine.getInstance();
		Context context = controller.getContext();
		// Each case casts message.obj to the type it expects, so a message sent with the wrong
		// object type throws ClassCastException; what values with no case are ignored.
		switch (message.what) {
		case 1:
			DownloadMessageData data = (DownloadMessageData) message.obj;
			DownloadTask task = data.task;
			DownloadInfo dlInfo = new DownloadInfo(task.getUrl(),
					task.getFileName(), task.getFileSize(),
					task.getExtraInfo(), null);

			String label = task.getTitle();

			// A non-blank title replaces the description that DownloadInfo was built with.
			if (!TextUtils2.isBlank(label)) {
				dlInfo.description = label;
			}

			String saveFullPath = task.getFileName();
			String totalSizeText = TextUtils2.formatSize(task.getFileSize());
			DownloadProgressListener handler = data.handler;

			AppEngine brCtr = AppEngine.getInstance();
			// The page must be created before getDialogById(107) looks it up; the setters below
			// assume the lookup returns it.
			brCtr.getPageManager().createPageWithBundle(107, null);
			DownloadSelectWindow downWindow = (DownloadSelectWindow) AppEngine
					.getInstance().getPageManager()
					.getDialogById(107);
			downWindow.setDownloadInfo(dlInfo);
			downWindow.setSavePath(saveFullPath);
			downWindow.setFileName(totalSizeText);
			// arg1 == 1 requests auto start; any other value leaves it off.
			boolean autoStart = (message.arg1 == 1);
			downWindow.setAutoStart(autoStart);
			downWindow.setDownloadListener(handler);
			downWindow.setSummaryText(context.getString(R.string.download_window_summary));

			break;

		case 2:
			// arg1 is the index of the task to cancel; removal waits for action 100 in
			// CancelTaskClickListener.
			final int taskIndex = message.arg1;
			final ActionDialog dialog = new ActionDialog(AppEngine
					.getInstance().getContext(), null, ResourceUtils
					.getString(R.string.button_ok_text), ButtonStyle.GREEN,
					ResourceUtils.getString(R.string.button_cancel_text),
					ButtonStyle.GREY);

			dialog.addTextItemWithResources(ResourceUtils
					.getString(R.string.download_cancel_confirm),
					ResourceUtils.getColor(R.color.theme_dialog_text_normal),
					ResourceUtils
							.getDimension(R.dimen.file_utils_dialog_add_text_item_with_resources));

			dialog.setButtonListener(new CancelTaskClickListener(this, taskIndex, dialog));
			dialog.show();
			break;

		case 3:
			// Unlike case 2, this removes the task at index arg1 at once, with no confirmation,
			// after the toast.
			ToastUtils.show(R.string.download_task_removed, 0);
			AppEngine.getInstance().getDownloadManager()
					.removeTask(message.arg1, false);
			break;

		case 4:
			ToastUtils.show(R.string.download_already_running, 0);
			break;

		case 5:
			DownloadManager mngr = AppEngine.getInstance()
					.getDownloadManager();
			mngr.restartTask((DownloadTask) message.obj);
			break;

		case 6:
			DialogBuilder builder = new DialogBuilder(context);
			builder.setCaption((String) null);
			builder.setSubtextRes(R.string.sdcard_missing_message);
			builder.setTitleResOnly(R.string.button_ok_text);
			builder.build().show();
			break;

		case 7:
			builder = new DialogBuilder(context);

			builder.setCaptionRes(R.string.download_dialog_caption);
			builder.setSubtextRes(R.string.download_restart_prompt);
			builder.setTitleResOnly(R.string.button_ok_text);
			builder.build().show();

			break;

		case 8:
			final ActionDialog restore = new ActionDialog(AppEngine
					.getInstance().getContext(), null, ResourceUtils
					.getString(R.string.button_ok_text), ButtonStyle.GREEN,
					ResourceUtils.getString(R.string.button_cancel_text),
					ButtonStyle.GREY);

			restore.addTextItemWithResources(ResourceUtils
					.getString(R.string.download_resume_prompt),
					ResourceUtils.getColor(R.color.theme_dialog_text_normal),
					ResourceUtils
							.getDimension(R.dimen.file_utils_dialog_add_text_item_with_resources));

			// RestoreDownloadClickListener records the choice in DownloadDispatcher.showDialogs,
			// which ResumeDialogDismissListener reads once the dialog closes.
			restore.setButtonListener(new RestoreDownloadClickListener(this, restore));

			// 统计
			StatsReporter reportDlg = StatsReporter.getInstance();
			reportDlg.report("退出后再次进入浏览器，询问是否恢复下载未完成的任务");

			restore.show();
			// The dismiss listener is attached only after show(), and decides whether the restore
			// prompt is reset.
			restore.setOnDismissListener(new ResumeDialogDismissListener(this));

			EngineManager.getInstance()
					.getStatCollector()
					.countBehavior(7002);
			break;

		case 9:
			DownloadNotifier.updateProgressNotification((DownloadTask) message.obj);
			break;

		case 10:
			DownloadNotifier.cancelTaskNotification((DownloadTask) message.obj);
			break;

		case 11:
			DownloadTask taskSucceeded = (DownloadTask) message.obj;
			// A cancelled task gets no notification and no follow-up action.
			if (!taskSucceeded.isCancelled()) {
				DownloadNotifier.showDownloadedNotification(taskSucceeded);

				// Follow-up actions run only while ShutdownManager reports stage -1. The .apk test
				// is case sensitive, while the .qbs test lowercases the name first, so a name
				// ending in .APK falls to the .qbs check and matches neither.
				if (taskSucceeded.getFileName().endsWith(".apk")
						&& ShutdownManager.getCurrentStage() == -1) {
					// Bit 1 of the task flags suppresses the install dialog: flags 3 skips it and
					// flags 2 shows it.
					if ((taskSucceeded.getFlags() & 1) != 1) {
						manager.showInstallDialog(AppEngine.getInstance().getContext(), taskSucceeded);
					}
				} else if (taskSucceeded.getFileName().toLowerCase().endsWith(".qbs") && ShutdownManager.getCurrentStage() == -1) {
		    		DownloadDispatcher.openTaskFile(AppEngine.getInstance().getContext(), taskSucceeded);
		    	}
			}
			break;

		case 13:
			DownloadManagerDialog downloadManagerDialog = (DownloadManagerDialog) AppEngine
					.getInstance().getPageManager()
					.getDialogById(106);
			if (null != downloadManagerDialog) {
				downloadManagerDialog.getDownloadPage().refreshList(false);
			}
			break;
		case 14:
		    VideoLinkHandler videoLinkHandler = (VideoLinkHandler)message.obj;
		    if (null != videoLinkHandler) {
		        videoLinkHandler.showChoiceMenu();
		    }
		    break;
		    
		    case 16:
		    	String url = (String)message.obj;
		        DownloadManager manager = AppEngine.getInstance().getDownloadManager();
		        // The prompt appears only when a task with this URL exists, its status is not 3,
		        // its id is non-negative and its stored URL is not blank.
		        DownloadTask foundTask = manager.findTaskByUrl(url);
		        
		        boolean ok = true;
		        String taskName = "";
		        int taskId = -1;
		        if(foundTask != null ){
		        	ok = foundTask.getStatus() != 3;
		        	taskId = foundTask.getTaskId(); 
		        	taskName = foundTask.getFileName();
		        	// url is replaced by the task's own URL, so the blank check below tests the
		        	// stored value, not the one that was sent.
		        	url = foundTask.getUrl();
		        }else ok = false;
		        
		        if(ok && taskId >= 0 && !TextUtils2.isBlank(url)){
		        	 // The task is paused before the dialog opens; TaskActionClickListener then
		        	 // restarts or removes it by the id captured here.
		        	 manager.pauseTask(taskId);
					 DialogBuilder promptBuilder = new DialogBuilder(AppEngine.getInstance().getContext());
					 promptBuilder.setCaption((String)null);
					 promptBuilder.setTitleResOnly(R.string.button_ok_text);
					 promptBuilder.setMessageResOnly(R.string.button_cancel_text);
					 promptBuilder.setListener(new TaskActionClickListener(this, manager, foundTask, taskId));
					 promptBuilder.setSubtextRes(R.string.download_task_running_prompt);
					 ActionDialog newTaskDialog = promptBuilder.build(); 
					 newTaskDialog.setTitleColor(ResourceUtils.getColor(R.color.dialog_title_red_text));
					 newTaskDialog.show();
		        }
		        
		    	break;
		    	
		    case 17:
		    	ToastUtils.show(R.string.download_task_exists, 0);
		    	break;
		    case 18:
		    	Bundle bundle = (Bundle)message.obj;
  		        // A missing key gives Bundle's default: null for a string, 0 for the long and the
  		        // int, false for the boolean.
  		        String urlStr = bundle.getString("url");
  		        String referStr = bundle.getString("refer");
  		        String srcFileNameStr = bundle.getString("fileName");
  		        long hashKeyLong = bundle.getLong("fileSize");
  		        boolean isHtml5Boolean = bundle.getBoolean("isWWW");
  		        int okWindowIndex = bundle.getInt("windowId");
		        message.obj = bundle;
		        ImageViewerDialog viewer = new ImageViewerDialog(EngineManager.getInstance().getContext());
		        viewer.showImage(urlStr, referStr, srcFileNameStr, hashKeyLong, isHtml5Boolean, okWindowIndex);
		    	break;
		     case 19:
			    AudioDownloadMenu menu = (AudioDownloadMenu)message.obj;
			    if (null != menu) {
			        menu.showMenu();
			    }
			    break;
			case 20:
				TaskBatch batch = (TaskBatch) message.obj;
				ArrayList<String> extraInfoList = batch.extras;
				ArrayList<DownloadTask> tasks = batch.tasks;
				ArrayList<DownloadInfo> infoList = new ArrayList<DownloadInfo>();
				// As in case 1, arg1 == 1 turns on auto start, here for the whole batch.
				boolean autoStart2 = (message.arg1 == 1);
				
				// One DownloadInfo is built per task, in the tasks' order.
				for (int i = 0; i < tasks.size(); i++) {
					DownloadInfo info = new DownloadInfo(tasks.get(i).getUrl(),
							tasks.get(i).getFileName(), tasks.get(i)
									.getFileSize(), tasks.get(i)
									.getExtraInfo(), null);
					infoList.add(info);
				}

				long totalBytes = 0;

				// Sizes are summed as longs; for tasks of 1000, 2000 and 500 bytes the status text
				// shows the formatted value of 3500.
				for (int i = 0; i < tasks.size(); i++) {
					totalBytes += tasks.get(i).getFileSize();
				}

				String totalSize2 = TextUtils2.formatSize(totalBytes);
				AppEngine.getInstance().getPageManager()
						.createPageWithBundle(122, null);

				BatchDownloadSelectWindow window = (BatchDownloadSelectWindow) AppEngine
						.getInstance()
						.getPageManager()
						.getDialogById(122);
				window.setDownloadTasks(infoList);
				window.setSummaryCount(tasks.size());
				window.setStatusText(totalSize2);
				window.setAutoStart(autoStart2);
				// The batch's extras list is passed as the window's records.
				window.setDownloadRecords(extraInfoList);

				break;
				
			case 21:
				// obj must be an Integer; it is unboxed and passed to the notifier.
				DownloadNotifier.showFinishedNotification(((Integer) message.obj).intValue());
				break;	
		}
	}

}
