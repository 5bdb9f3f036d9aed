/*
 * Handles the server's batch app-info reply for SnapshotManager. When an AppCenterTask completes,
 * it decodes the response body as a UniPacket and goes on only if the unnamed result code is 0. It
 * then walks the AppBasicInfo values in the "stAppBasicRsp" map and adds a snapshot through the
 * owner for each app id not yet in the database. Other task events are ignored.
 */
package com.tencent.mtt.engine.snapshot;

import MTT.AppBasicInfo;
import MTT.BatchAppBasicRsp;

import com.qq.jce.wup.UniPacket;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.TaskListener;
import com.tencent.mtt.app.data.AppCenterTask;

import java.util.Map;
import java.util.Set;

class AppInfoResponseListener
  implements TaskListener
{
  final SnapshotManager owner;

  AppInfoResponseListener(SnapshotManager snapshotManager)
  {
    owner = snapshotManager;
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
        try
        {
          // The encoding is set before decoding so the packet's strings are read as UTF-8.
          packet.setEncodeName("UTF-8");
          packet.decode(body);
        }
        catch (Exception e)
        {
          e.printStackTrace();
          // A body that fails to decode drops the whole reply, so no snapshot is added.
          return;
        }
        Integer result = (Integer)packet.get("");
        // A missing result or any non-zero code skips the reply entirely.
        if ((result != null) && (result.intValue() == 0))
        {
          Map appBasics = ((BatchAppBasicRsp)packet.get("stAppBasicRsp")).appBasics;
          if (appBasics != null)
          {
            for (Map.Entry entry : (Set<Map.Entry>)appBasics.entrySet())
            {
              AppBasicInfo info = (AppBasicInfo)entry.getValue();
              int appId = info.appId;
              // Ids already stored are skipped, so a repeated reply adds no second row for the
              // same app.
              if (!this.owner.existsInDb(appId))
              {
                int appType = info.appType;
                String name = info.name;
                String url = info.url;
                String icon = info.icon;
                String packageName = info.packageName;
                // The id is also passed as decimal text; for example, 1024 becomes "1024".
                String appIdText = "" + appId;
                int appSubType = info.appSubType;
                String version = info.version;
                if (this.owner.addSnapshot(appId, appType, name, url, -1, 0, null, icon, packageName, 0L, (byte)3, true, false, appIdText, appSubType, null, version, 0, false) == 0)
                {
                }
              }
            }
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
