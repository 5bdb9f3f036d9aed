/*
 * Updates stored app rows from the server's batch app-info reply. SiteUrlRegistry.requestAppInfo
 * starts these requests. After a result code of 0, each AppBasicInfo is matched to the
 * SnapshotManager record with its app id. A record whose fields differ according to isSameInfo is
 * written again with the server's values. Apps with no stored record are ignored, and the UI is
 * refreshed once at the end.
 */
package com.tencent.mtt.engine.snapshot;

import MTT.AppBasicInfo;
import MTT.BatchAppBasicRsp;

import com.qq.jce.wup.UniPacket;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.TaskListener;
import com.tencent.mtt.app.data.AppCenterTask;

import java.util.Map;
import java.util.Set;

class BatchAppInfoListener
  implements TaskListener
{
  final SiteUrlRegistry owner;

  BatchAppInfoListener(SiteUrlRegistry registry)
  {
    owner = registry;
  }

  @Override
  public void onTaskCompleted(BaseTask task)
  {
    if (task instanceof AppCenterTask)
    {
      byte[] body = ((AppCenterTask)task).getResponseBody();
      if (body != null)
      {
        UniPacket packet = new UniPacket();
        // Unlike AppInfoResponseListener, the encoding is set outside the try, and only the decode
        // can abort the reply.
        packet.setEncodeName("UTF-8");
        try
        {
          packet.decode(body);
        }
        catch (Exception e)
        {
          e.printStackTrace();
          return;
        }
        Integer result = (Integer)packet.get("");
        if ((result != null) && (result.intValue() == 0))
        {
          Map appBasics = ((BatchAppBasicRsp)packet.get("stAppBasicRsp")).appBasics;
          SnapshotManager snapshotManager = AppEngine.getInstance().getSnapshotManager();
          if (appBasics != null)
          {
            for (Map.Entry entry : (Set<Map.Entry>)appBasics.entrySet())
            {
              AppBasicInfo info = (AppBasicInfo)entry.getValue();
              int appId = info.appId;
              IconItem item = snapshotManager.getRecord(appId);
              // A missing record means the app is not on the start page, so nothing new is added
              // here.
              if ((item != null) && (!this.owner.isSameInfo(item, info)))
              {
                // The old index, position and enabled flag are reused so the updated row keeps its
                // place and state.
                int index = item.getIndex();
                snapshotManager.insertSnapshot(appId, info.appType, info.name, info.url, index, item.position, null, info.icon, info.packageName, (byte)0, null, info.appSubType, info.version, 0, item.enabled);
              }
            }
            // Runs once after the loop even if no row changed, but not when the reply has no app
            // map.
            snapshotManager.notifyUiRefresh(true);
          }
        }
      }
    }
  }

  @Override
  public void onTaskCreated(BaseTask task)
  {
  }

  @Override
  public void onTaskFailed(BaseTask task)
  {
  }

  @Override
  public void onTaskProgress(BaseTask task)
  {
  }

  @Override
  public void onTaskStarted(BaseTask task)
  {
  }
}
