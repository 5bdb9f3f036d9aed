/*
 * Runs InstallButton's queued work on its handler thread. A message with what 20 carries a
 * finished task to handleTask. A message with what 10 is a self-rescheduling poll that copies the
 * running download's progress into the button every 200 ms while the button stays in state 1. The
 * chain ends at progress 100 or when the state leaves 1, since no further 10 is then posted.
 */
package com.tencent.mtt.appcenter.view;

import android.os.Handler;
import android.os.Message;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.DownloadTask;

class InstallHandler extends Handler {
    final InstallButton button;

    InstallHandler(InstallButton b) {
        this.button = b;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case 20: // 任务完成产生的状态改变
                {
                    BaseTask task = (BaseTask) msg.obj;

                    button.handleTask(task);

                    break;
                }
                case 10: // 刷新下载进度
                {
                    // 正在下载中
                    DownloadTask download = AppEngine.getInstance().getDownloadManager().findTaskByUrl(button.packageName);

                    // When no task is found or the file size is 0, polling goes on without
                    // changing progress.
                    if (download != null && download.getFileSize() != 0) {
                        // 得到进度
                        int progress = download.getProgress();

                        button.setProgress(progress);

                        // 状态不是下载中时，不再刷新进度
                        if (progress < 100 && button.state == 1) {
                            // Clicks stay disabled only while polling continues; the last poll, at
                            // 100, leaves them as they are.
                            button.setClickableEnabled(false);

                            // 继续刷新进度
                            button.handler.removeMessages(10);
                            button.handler.sendEmptyMessageDelayed(10, 200);
                        }
                    } else {
                        if (button.state == 1) {
                            // 继续刷新进度
                            button.handler.removeMessages(10);
                            button.handler.sendEmptyMessageDelayed(10, 200);
                        }
                    }

                    // The button is repainted on every poll, including the last.
                    button.invalidateFull();

                    break;
                }
                default:
                    break;
            }
        }
    }
}
