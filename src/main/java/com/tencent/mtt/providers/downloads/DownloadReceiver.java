/*
 * Reacts to download broadcasts once AppEngine is initialized. DOWNLOAD_WAKEUP only starts
 * DownloadService. DOWNLOAD_OPEN and DOWNLOAD_LIST read the row named by the intent's data URI and
 * reset visibility from 1 to 0 on completed downloads. They then either open the file in a viewer
 * or show the download screen, and finally cancel the notification whose id is the row id.
 * DOWNLOAD_HIDE does only the visibility reset.
 */
package com.tencent.mtt.providers.downloads;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.tencent.mtt.MainActivity;
import com.tencent.mtt.engine.AppEngine;

import java.io.File;

public class DownloadReceiver extends BroadcastReceiver
{

    public DownloadReceiver()
    {
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Broadcasts that arrive before the engine is initialized are dropped, not queued.
        if(!AppEngine.getInstance().isInitialized())
            return;
        int status;
        int visibility;
        
        if(intent.getAction().equals("android.intent.action.DOWNLOAD_WAKEUP"))
        {
            context.startService(new Intent(context, com.tencent.mtt.providers.downloads.DownloadService.class));
        } else
        if(intent.getAction().equals("android.intent.action.DOWNLOAD_OPEN") || intent.getAction().equals("android.intent.action.DOWNLOAD_LIST"))
        {
            // A null cursor or an empty row skips the action but still reaches the notification
            // cancel below.
            Cursor cursor = context.getContentResolver().query(intent.getData(), null, null, null, null);
            if(cursor != null)
            {
                if(cursor.moveToFirst())
                {
                    int statusIndex = cursor.getColumnIndexOrThrow("status");
                    status = cursor.getInt(statusIndex);
                    int visibilityIndex = cursor.getColumnIndexOrThrow("visibility");
                    visibility = cursor.getInt(visibilityIndex);
                    // Only a finished download with visibility 1 is changed, to 0; other rows keep
                    // their visibility. DOWNLOAD_HIDE repeats the same rule.
                    if(Downloads.isStatusCompleted(status) && visibility == 1)
                    {
                        ContentValues values = new ContentValues();
                        values.put("visibility", Integer.valueOf(0));
                        context.getContentResolver().update(intent.getData(), values, null, null);
                    }
                    
                    if(intent.getAction().equals("android.intent.action.DOWNLOAD_OPEN"))
                    {
                        int columnIndex = cursor.getColumnIndexOrThrow("_data");
                        String filename = cursor.getString(columnIndex);
                        int mimetypeColumnId = cursor.getColumnIndexOrThrow("mimetype");
                        String mimetype = cursor.getString(mimetypeColumnId);
                        // _data may hold a URI or a bare path. "/sdcard/x.apk" has no scheme and
                        // becomes a file URI, while a value with a scheme is used as it is.
                        Uri path = Uri.parse(filename);
                        if(path.getScheme() == null)
                            path = Uri.fromFile(new File(filename));
                        Intent activityIntent = new Intent("android.intent.action.VIEW");
                        activityIntent.setDataAndType(path, mimetype);
                        // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK, which is needed to start an
                        // activity from a receiver's context.
                        activityIntent.setFlags(0x10000000);
                        try
                        {
                            context.startActivity(activityIntent);
                        }
                        catch(ActivityNotFoundException ex)
                        {
                            // If no viewer handles the MIME type, the failure is only logged.
                            Log.d("DownloadManager", (new StringBuilder()).append("no activity for ").append(mimetype).toString(), ex);
                        }
                    } else
                    {
                        Intent intent1 = new Intent("com.tencent.action.ibibo.SHOW_DOWNLOAD");
                        // Targets MainActivity explicitly by package and class name.
                        intent1.setClassName("com.tencent.mtt", MainActivity.class.getName());
                        
                        // The multiple extra defaults to true, so the whole list is shown unless
                        // the sender passes false; then the intent's own row URI is used.
                        if(intent.getBooleanExtra("multiple", true))
                        {
                            intent1.setData(Downloads.CONTENT_URI);
                        } else
                        {
                            intent1.setData(intent.getData());
                        }
                        intent1.setFlags(0x10000000);
                        context.startActivity(intent1);
                    }
                }
                cursor.close();
            }
            
            NotificationManager noMgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (noMgr != null)
            {
                // The URI must end in a numeric id, which is narrowed to int to serve as the
                // notification id.
                long downloadId = ContentUris.parseId(intent.getData());
                noMgr.cancel((int)downloadId);
            }
        } else
        if(intent.getAction().equals("android.intent.action.DOWNLOAD_HIDE"))
        {
            // Hides a finished download with the same visibility reset, without opening anything
            // or cancelling the notification.
            Cursor cursor = context.getContentResolver().query(intent.getData(), null, null, null, null);
            if(cursor != null)
            {
                if(cursor.moveToFirst())
                {
                    int statusIndex = cursor.getColumnIndexOrThrow("status");
                    status = cursor.getInt(statusIndex);
                    int visibilityIndex = cursor.getColumnIndexOrThrow("visibility");
                    visibility = cursor.getInt(visibilityIndex);
                    if(Downloads.isStatusCompleted(status) && visibility == 1)
                    {
                        ContentValues values = new ContentValues();
                        values.put("visibility", Integer.valueOf(0));
                        context.getContentResolver().update(intent.getData(), values, null, null);
                    }
                }
                cursor.close();
            }
        }
    }
}
