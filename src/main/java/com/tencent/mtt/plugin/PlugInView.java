/*
 * Hosts a plugin's view inside a RelativeLayout and connects it to the app's download engine and
 * UI. Download callbacks arrive as DownloadTaskListener events and are posted to handler with what
 * codes 0 (start), 1 (complete), 2 (progress) and 3 (failed), with the task as obj. Actions from
 * the plugin enter through handleMessage, and events go back to it through callPluginEvent by
 * reflection. The plugin class is static and shared by all instances, while the plugin object,
 * view and download state belong to each view.
 */
package com.tencent.mtt.plugin;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.data.cache.IconCache;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.download.DownloadTask;
import com.tencent.mtt.engine.download.DownloadTaskListener;
import com.tencent.mtt.ui.dialog.MttAlertDialog;

import dalvik.system.DexClassLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PlugInView extends RelativeLayout implements DownloadTaskListener
{
    /**
     * Public, and cleared in onTaskStart; the started task travels in the handler message instead
     * of this field.
     */
    public DownloadTask task;

    protected PlugInView()
    {
        super(null);
    }

    /**
     * Makes pluginView the only child, filling this layout and centred. While pluginView is null
     * nothing happens, so any earlier children stay.
     */
    public void layoutPluginView()
    {
        if (pluginView != null)
        {
            this.removeAllViews();
            LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT);
            lp.addRule(CENTER_IN_PARENT);
            this.addView(pluginView, lp);
        }
    }

    // DownloadTaskListener interface
    @Override
    public void onTaskStart(DownloadTask task)
    {
        // Each callback only posts a message, so the handling runs on handler's thread rather than
        // the caller's; here task is also cleared before posting.
        this.task = null;
        Message msg = handler.obtainMessage(0, task);
        handler.sendMessage(msg);
    }

    @Override
    public void onTaskPaused(DownloadTask task)
    {
    }

    @Override
    public void onTaskProgress(DownloadTask task)
    {
        // No progress message is posted while the task status is 6; start, complete and failure
        // messages are always posted.
        if (task.getStatus() != 6)
        {
            Message msg = handler.obtainMessage(2, task);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onTaskComplete(DownloadTask task)
    {
        Message msg = handler.obtainMessage(1, task);
        handler.sendMessage(msg);
    }

    @Override
    public void onTaskFailed(DownloadTask task)
    {
        // observeContentUri posts the same what code 3 with no task attached, so obj may be null
        // for this code.
        Message msg = handler.obtainMessage(3, task);
        handler.sendMessage(msg);
    }

    /**
     * Does nothing unless both the per-view pluginInstance and the shared pluginClass are set. The
     * public method pluginOnEvent(String, Object, Object) is looked up on every call, and lookup
     * or invocation failures reach the caller as checked exceptions; callers in this class catch
     * and print them.
     */
    public void callPluginEvent(String eventId, Object arg1, Object arg2)
            throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException
    {
        if (pluginInstance != null && pluginClass != null)
        {
            // void pluginOnEvent(String eventId, Object arg1, Object arg2);

            Class[] params = {
                    String.class,
                    Object.class,
                    Object.class
            };
            Method pluginOnEvent = pluginClass.getMethod("pluginOnEvent",
                    params);

            Object[] args = {
                    eventId,
                    arg1,
                    arg2
            };
            pluginOnEvent.invoke(pluginInstance, args);
        }
    }

    /**
     * Starts the download through the app's download manager and keeps the returned Uri. The Uri
     * is watched with notifyForDescendants true, so changes to it or any Uri below it reach
     * contentObserver.
     */
    public void observeContentUri(String url, String fileName)
    {
        observedUri = AppEngine
                .getInstance()
                .getDownloadManager()
                .startDownload(url, fileName, false);

        getContext().getContentResolver()
                .registerContentObserver(observedUri, true, contentObserver);

        Message msg = handler.obtainMessage(3);
        handler.sendMessage(msg);
    }

    public void handleMessage(String action, Object arg1, Object arg2,
            Object arg3)
    {
        // Actions match case-insensitively. DOWNLOAD_FLASH expects arg1 as the URL and arg2 as the
        // file name, both Strings, or the casts below throw ClassCastException.
        if (action.equalsIgnoreCase("DOWNLOAD_FLASH"))
        {
            // check SDCard status
            if (!IconCache.hasSdCard())
            {
                // show error message if failed
                MttAlertDialog.MttAlertDlgBuilder builder = new MttAlertDialog.MttAlertDlgBuilder(
                        getContext());
                builder.setTitleAndIcon(R.string.download_rename_dialog_title,
                        R.drawable.dialog_select_icon)
                        .setMessageRes(R.string.file_picker_sdcard_not_exist);
                builder.setOkButton(R.string.cancel, null);
                builder.create()
                        .show();

                try
                {
                    callPluginEvent("DOWNLOAD_FAIL", null, null);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                layoutPluginView();
                return;
            }

            url = (String) arg1;
            fileName = (String) arg2;
            // The download goes to a temporary name, for example "clip.swf" becomes
            // "clip.swf.tmp", while url and fileName keep the requested values.
            tempPath = fileName
                    + ".tmp";

            observeContentUri((String) arg1, tempPath);
        }
        else
        {
            // OPEN_URL packs arg1 to arg3 into a Bundle as the url, method and target strings and
            // posts what=4; any other action is ignored.
            if (action.equalsIgnoreCase("OPEN_URL"))
            {
                String url = (String) arg1;
                String method = (String) arg2;
                String target = (String) arg3;

                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("method", method);
                bundle.putString("target", target);

                Message msg = handler.obtainMessage(4);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }
    }

    public void setNightMode(boolean enable)
    {
        // nightMode is unboxed here, so it must be set before the first call. Work happens only on
        // a change: the background is set first, then the plugin is notified, and the new state is
        // stored even if that notification throws.
        if (enable != nightMode.booleanValue())
        {
            applyBackgroundColor(enable);
            try
            {
                callPluginEvent("NIGHT_MODE", enable, null);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            nightMode = enable;
        }
    }

    public void applyBackgroundColor(boolean isNightMode)
    {
        if (isNightMode)
        {
            this.setBackgroundColor(this.getResources().getColor(
                    R.color.plugin_background_color_night));
        }
        else
        {
            this.setBackgroundColor(this.getResources().getColor(
                    R.color.plugin_background_color));
        }
    }

    private View pluginView;
    private Object pluginInstance;
    private String tempPath;
    private String url;
    private String fileName;
    private Uri observedUri;
    private Boolean nightMode;

    /**
     * Static, so one loaded plugin class and its class loader serve every PlugInView, unlike the
     * per-instance pluginInstance and pluginView.
     */
    private static String pluginPath = null;
    private static String pluginClassName = null;
    private static boolean pluginLoaded = false;
    private static DexClassLoader pluginClassLoader = null;
    private static Class pluginClass = null;
    private static String pluginEntry = null;

    // Plugin Task handler
    private Handler handler;

    private ContentObserver contentObserver;
}
