/*
 * An unbound Android service that, when created, scans the download database and opens an activity
 * for the BACKBOOT action if any stored download still counts as pending. onCreate calls
 * launchBackBoot once. launchBackBoot asks hasPendingDownloads, which reads every row through
 * DownloadDbHelper and turns each into a task with DownloadManager.fromCursor.
 */
package com.tencent.mtt.engine.download;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;

import com.tencent.mtt.engine.task.DownloadTask;

public class DownloadService extends Service {
    /**
     * Returns true on the first matching row, so later rows are never read.
     */
    private boolean hasPendingDownloads()
    {
        boolean exist = false;
        Cursor cursor = null;
        
        DownloadDbHelper dbHelper = new DownloadDbHelper(this);
        
        try
        {
            cursor = dbHelper.queryAll();
            if (cursor != null)
            {
                DownloadTask task;
                while (cursor.moveToNext())
                {
                    task = DownloadManager.fromCursor(cursor);
                    // Only tasks with status 0, 1 or 2 are examined; any other status is skipped.
                    if (task.status == 0
                            || task.status == 1
                            || task.status == 2)
                    {
                        // A task counts as pending if bit 1 of its flags is set, or else if it
                        // cannot be resumed; either case ends the scan.
                        if ((task.getFlags() & 1) == 1)
                        {
                            exist = true;
                            break;
                        }
                        
                        if (!task.isResumable())
                        {
                            exist = true;
                            break;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // An error keeps whatever exist held when it was thrown, so a query that fails before
            // any match reports no pending downloads.
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        dbHelper.getOwner().close();
       
        return exist;
        
    }
    
    public void launchBackBoot()
    {
        if (hasPendingDownloads())
        {
            Intent intent = new Intent("com.tencent.OneBrowser.action.BACKBOOT");
            // FLAG_ACTIVITY_NEW_TASK is needed because a service has no activity task to start
            // into.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        launchBackBoot();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId)
    {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        super.onStartCommand(intent, flags, startId);
        // If the process is killed, the system restarts the service and delivers the last intent
        // again.
        return START_REDELIVER_INTENT;
    }

}
