/*
 * Handles the reply to the app-detail request that QbUrlRouter starts for apps it cannot resolve
 * locally. When a task of kind 19 completes, it decodes the response packet and checks the return
 * code. For app types 1 and 2 it opens the task's key as a URL.
 */
package com.tencent.mtt.engine.urlrouter;

import MTT.AppDetail;
import MTT.AppDetailRsp;

import com.qq.jce.wup.UniPacket;
import com.tencent.mtt.R;
import com.tencent.mtt.app.data.AppCenterTask;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.TaskListener;

final class AppDetailListener implements TaskListener {
    @Override
    public void onTaskFailed(BaseTask task) {
    }

    @Override
    public void onTaskCreated(BaseTask task) {
    }

    @Override
    public void onTaskStarted(BaseTask task) {
    }

    @Override
    public void onTaskProgress(BaseTask task) {
    }

    @Override
    public void onTaskCompleted(BaseTask task) {
        // Other kinds are skipped before the AppCenterTask casts below.
        if (task == null || task.kind != 19) {
            return;
        }

        byte[] body = ((AppCenterTask) task).getResponseBody();
        UniPacket up = new UniPacket();
        try {
            up.decode(body);
        } catch (OutOfMemoryError e) {
            // Running out of memory while decoding also shows a toast before the failure callback.
            ToastUtils.show(R.string.out_of_memory_toast, 0);
            onTaskFailed(task);
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            onTaskFailed(task);
        }

        // Only a return code of zero lets processing continue. A missing code also stops here.
        Integer returnCode = (Integer) up.get("");
        if (null == returnCode || returnCode.intValue() != 0) {
            return;
        }

        AppDetailRsp detailResp = (AppDetailRsp) up.get("rsp");
        if (null == detailResp) {
            return;
        }

        AppDetail detail = detailResp.detail;
        String url = null;
        // App types 1 and 2 both take the task's key as the URL. Any other type leaves url null.
        if (detail != null) {
            int appType = detail.getAppType();
            switch (appType) {
                case 1: {
                    url = ((AppCenterTask) task).getKey();
                    break;
                }

                case 2: {
                    url = ((AppCenterTask) task).getKey();
                    break;
                }
            }
        }

        // Nothing opens when the reply gives no detail, no matching type or a blank key.
        if (!TextUtils2.isBlank(url)) {
            AppEngine.getInstance().openUrl(url, (byte) 11, 33);
        }
    }
}
