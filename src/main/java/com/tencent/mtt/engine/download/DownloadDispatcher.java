/*
 * Turns download requests and status updates into Android Messages sent to a DownloadHandler built
 * with this dispatcher and the given context. The work therefore runs wherever that handler
 * processes its queue. Each post method picks a fixed message code and packs its arguments into
 * arg1, obj, a Bundle, or a small holder such as DownloadMessageData or TaskBatch. The dispatcher
 * also keeps at most one install dialog, whose OK button opens the downloaded file by the same
 * path as openTaskFile.
 */
package com.tencent.mtt.engine.download;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AudioDownloadMenu;
import com.tencent.mtt.engine.VideoLinkHandler;
import com.tencent.mtt.engine.task.DownloadTask;
import com.tencent.mtt.extension.PluginPojo;

import java.util.ArrayList;

public class DownloadDispatcher
{
  private DownloadHandler handler;
  static boolean showDialogs = true;

  /**
   * Holds the last dialog created; isDialogShowing checks it so that a second install prompt is
   * not stacked on a visible one.
   */
  private Dialog dialog;

  public DownloadDispatcher(Context context)
  {
    this.handler = new DownloadHandler(this, context);
  }

  public static void openTaskFile(Context context, DownloadTask task) {
    openTaskFileInternal(context, task, false);
  }

  /**
   * Passes the task's save directory and file name to FileUtils.openLocalFile; a null context or
   * task makes the call do nothing.
   */
  private static void openTaskFileInternal(Context context, DownloadTask task, boolean inDialog) {
    if ((context != null) && (task != null)) {
      task.getFlags();
      task.getSummary();

      String saveDir = task.getSaveDir();
      String fileName = task.getFileName();
      FileUtils.openLocalFile(context, saveDir, fileName);
    }
  }

  /**
   * Called by the install dialog's OK button; it opens the file the same way openTaskFile does.
   */
  final void openTaskFromDialog(Context context, DownloadTask task) {
    if ((context != null) && (task != null)){
    	openTaskFileInternal(context, task, true);
	 }
  }

  /**
   * Asks whether to install the downloaded package; OK hands it to the installer.
   */
  void showInstallDialog(final Context context, final DownloadTask task) {
    // Returns early while an earlier dialog is still visible, so repeated calls show only one
    // prompt.
    if ((context == null) || (task == null) || isDialogShowing()) {
      return;
    }
    this.dialog = new AlertDialog.Builder(context)
        .setTitle(task.getFileName())
        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface d, int which) {
            openTaskFromDialog(context, task);
          }
        })
        .setNegativeButton(android.R.string.cancel, null)
        .create();
    this.dialog.show();
  }

  public void postCloseMessage() {
    this.handler.obtainMessage(6).sendToTarget();
  }

  public void postStateMessage(int state) {
    Message msg = this.handler.obtainMessage(2);
    msg.arg1 = state;
    msg.sendToTarget();
  }

  public void postEventMessage(VideoLinkHandler event) {
    Message msg = this.handler.obtainMessage(14);
    msg.obj = event;
    msg.sendToTarget();
  }

  public void postTaskEventMessage(AudioDownloadMenu event) {
    Message msg = this.handler.obtainMessage(19);
    msg.obj = event;
    msg.sendToTarget();
  }

  public void postTaskMessage(DownloadTask task) {
    Message msg = this.handler.obtainMessage(5);
    msg.obj = task;
    msg.sendToTarget();
  }

  /**
   * The parameter named handler is the progress listener; the Message comes from the field
   * this.handler, which that parameter shadows.
   */
  public void postAddTask(String url, String cookie, long size, String savePath, boolean auto_rename, DownloadProgressListener handler, String referUrl) {
    DownloadTask task = new DownloadTask(url, cookie, size, savePath);
    // A non-blank referUrl becomes the task title; a blank or null one leaves the title as the
    // constructor set it.
    if (!TextUtils2.isBlank(referUrl)) {
      task.setTitle(referUrl);
    }

    Message message = this.handler.obtainMessage(1);
    // The rename flag travels as arg1, 1 for true and 0 for false, while the task and listener
    // travel together in obj.
    message.arg1 = (auto_rename ? 1 : 0);

    DownloadMessageData messagedata = new DownloadMessageData();
    messagedata.task = task;
    messagedata.handler = handler;
    message.obj = messagedata;
    message.sendToTarget();
  }

  public void postDownloadRequest(String url, String refer, String filePath, long fileSize, boolean isWWW, int windowId)
  {
    Message message = this.handler.obtainMessage(18);
    // The receiver reads these values back by key, so the key strings must stay in step with it;
    // note that filePath is stored under "fileName".
    Bundle data = new Bundle();
    data.putString("url", url);
    data.putString("fileName", filePath);
    data.putLong("fileSize", fileSize);
    data.putBoolean("isWWW", isWWW);
    data.putString("refer", refer);
    data.putInt("windowId", windowId);
    message.obj = data;
    message.sendToTarget();
  }

  public void postBatchTasks(ArrayList fileList, ArrayList extraList, String savePath, boolean auto_rename)
  {
    ArrayList tasks = new ArrayList();
    // Each element of fileList is cast to PluginPojo.DownFileInfo, so any other element type
    // throws ClassCastException; all built tasks share savePath.
    for (int loop = 0; loop < fileList.size(); loop++) {
      DownloadTask task = new DownloadTask(((PluginPojo.DownFileInfo)fileList.get(loop)).mUrl, ((PluginPojo.DownFileInfo)fileList.get(loop)).mName, ((PluginPojo.DownFileInfo)fileList.get(loop)).mSize, savePath);
      tasks.add(task);
    }
    // extraList is passed on unchanged, next to the built tasks, in a single TaskBatch message.
    TaskBatch message = new TaskBatch();
    message.tasks = tasks;
    message.extras = extraList;

    Message requetmessage = this.handler.obtainMessage(20);
    requetmessage.arg1 = (auto_rename ? 1 : 0);
    requetmessage.obj = message;
    requetmessage.sendToTarget();
  }

  public boolean isDialogShowing() {
    return (this.dialog != null) && (this.dialog.isShowing());
  }

  public void postRefreshMessage() {
    this.handler.obtainMessage(7).sendToTarget();
  }

  public void postProgressMessage(int progress) {
    Message message = this.handler.obtainMessage(3);
    message.arg1 = progress;
    message.sendToTarget();
  }

  public void postPauseMessage(DownloadTask task) {
    Message message = this.handler.obtainMessage(11);
    message.obj = task;
    message.sendToTarget();
  }

  public void postStopMessage() {
    this.handler.obtainMessage(8).sendToTarget();
  }

  public void postErrorMessage(int error) {
    Message message = this.handler.obtainMessage(4);
    message.arg1 = error;
    message.sendToTarget();
  }

  public void postResumeMessage(DownloadTask task) {
    // Only a task whose status is 1 or 2 produces a resume message; any other status drops the
    // request without notice.
    byte status = task.getStatus();
    if ((status == 2) || (status == 1))
    {
      Message message = this.handler.obtainMessage(9);
      message.obj = task;
      message.sendToTarget();
    }
  }

  public void postClearMessage() {
    this.handler.obtainMessage(13).sendToTarget();
  }

  public void postSpeedMessage(int speed) {
    Message message = this.handler.obtainMessage(17);
    message.arg1 = speed;
    message.sendToTarget();
  }

  public void postRemoveMessage(DownloadTask task) {
    Message message = this.handler.obtainMessage(10);
    message.obj = task;
    message.sendToTarget();
  }

  public void postCountMessage(int count) {
    Message message = this.handler.obtainMessage(21);
    // The count travels boxed in obj, not in arg1 as the other integer values here do.
    message.obj = Integer.valueOf(count);
    message.sendToTarget();
  }
}
