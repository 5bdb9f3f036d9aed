/*
 * Turns the reply to a one-item batch app-info request, sent by LoadQueue.requestIcon, into field
 * updates on one IconItem and reports the outcome back to the queue. A decoded reply with a zero
 * status and at least one app entry copies the app data into the item and calls finishLoad. A
 * missing body, a decode error, a null or non-zero status, an empty app map or a task failure
 * calls failLoad instead. Either call takes the item out of the queue's pending set, so the next
 * waiting item can start.
 */
package com.tencent.mtt.engine.snapshot;

import MTT.AppBasicInfo;
import MTT.BatchAppBasicRsp;

import com.qq.jce.wup.UniPacket;
import com.tencent.mtt.app.data.AppCenterTask;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.TaskListener;

import java.util.Iterator;
import java.util.Map;

class BatchInfoListener implements TaskListener {

    /**
     * Queue that holds the item in its pending set; each outcome has to end in finishLoad or
     * failLoad on it, or the item keeps its slot.
     */
    final LoadQueue queue;
    private IconItem item;

    public BatchInfoListener(LoadQueue lq, IconItem anItem) {
        this.queue = lq;
        this.item = anItem;
    }

    public void onTaskCompleted(BaseTask task) {

        if (task instanceof AppCenterTask) {
            byte[] respBytes = ((AppCenterTask) task).getResponseBody();

            if (respBytes == null) {
                // no response data
                this.queue.failLoad(this.item);
                return;
            }

            // decode the JCE packet
            UniPacket packet = new UniPacket();
            packet.setEncodeName("UTF-8");

            try {
                packet.decode(respBytes);
            } catch (Exception e) {
                e.printStackTrace();
                this.queue.failLoad(this.item);
                return;
            }

            // Status integer carried in the packet; a missing value and a non-zero value both lead
            // to failLoad.
            Integer code = (Integer) packet.get("");

            if (code != null && code.intValue() == 0) {
                BatchAppBasicRsp rsp = (BatchAppBasicRsp) packet
                        .get("stAppBasicRsp");
                Map apps = rsp.appBasics;

                if (apps != null && apps.size() > 0) {
                    Iterator iter = apps.entrySet().iterator();

                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        Object value = entry.getValue();
                        AppBasicInfo info = (AppBasicInfo) value;

                        // Each entry's fields overwrite the same item: the icon url goes into
                        // category, the app id as text into the local path and the app subtype
                        // into priority.
                        int appId = info.appId;
                        int type = info.appType;
                        String title = info.name;
                        String url = info.url;
                        String iconUrl = info.icon;
                        String pkgName = info.packageName;
                        String version = "" + appId;
                        int priority = info.appSubType;

                        this.item.setUuid(appId);
                        this.item.setType(type);
                        this.item.setTitle(title);
                        this.item.setUrl(url);
                        this.item.setCategory(iconUrl);
                        this.item.setPackageName(pkgName);
                        this.item.setLocalPath(version);
                        this.item.setPriority(priority);

                        this.queue.finishLoad(this.item);
                    }

                } else {
                    this.queue.failLoad(this.item);
                }
            } else {
                this.queue.failLoad(this.item);
            }
        }
    }

    public void onTaskCreated(BaseTask task) {
    }

    /**
     * A failed task is reported like a bad reply, so the pending slot is freed either way.
     */
    public void onTaskFailed(BaseTask task) {
        this.queue.failLoad(this.item);
    }

    public void onTaskProgress(BaseTask task) {
    }

    public void onTaskStarted(BaseTask task) {

    }
}
