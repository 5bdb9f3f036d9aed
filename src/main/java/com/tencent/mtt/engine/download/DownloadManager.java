/*
 * Keeps the in-memory task list in step with the "download" table and with the scheduler that runs
 * the tasks. start() loads the table once; every later add, pause, resume, restart and remove
 * updates the row, the list and the scheduler together. The manager registers itself as each
 * task's listener, so task events come back here: the row is written, a scheduler slot is freed,
 * and the event is then passed on to the registered listeners. A one-second check stays scheduled
 * while the scheduler holds tasks or polling is on.
 */
package com.tencent.mtt.engine.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tencent.mtt.database.BaseDatabase;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.DownloadTask;
import com.tencent.mtt.engine.task.TaskListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

/**
 * Owns every download task: keeps them in the "download" table, runs them through the
 * scheduler, reports their events to the registered listeners and, through the dispatcher, to the
 * notifications and dialogs. Task ids are the row ids of the table.
 */
public class DownloadManager implements TaskListener
{
    private static final String TABLE = "download";

    /**
     * Every known task, finished ones included; locked while iterated.
     */
    final List tasks = new ArrayList();
    /**
     * Holds the queued and running tasks. Its hasTasks() decides whether scheduleCheck schedules
     * another check.
     */
    final DownloadScheduler taskRegistry = new DownloadScheduler();
    /**
     * Receives the stop, remove, pause and add-task messages this class posts, built with the
     * application context.
     */
    final DownloadDispatcher resumer;
    private final List listeners = new ArrayList();
    /**
     * Tasks that start() found in status 0, 1, 2 or 7 with isResumable false. It is filled only by
     * start, and tasks leave it through restore, reset, resume or remove.
     */
    private final List pendingRestore = new ArrayList();
    private Timer timer;
    private boolean polling = false;
    /**
     * Set when scheduleCheck has queued a check, and cleared when it finds nothing to watch;
     * onTaskStarted reads it.
     */
    private boolean checkScheduled = false;
    /**
     * Set once, under the tasks lock, by the first start(). Until then hasPendingTasks queries the
     * table directly.
     */
    private boolean loaded = false;
    /**
     * Counts down from 0 to give tasks whose insert failed distinct negative ids (-1, -2, and so
     * on). updateTask skips those ids.
     */
    private int tempId = 0;

    public DownloadManager()
    {
        resumer = new DownloadDispatcher(AppEngine.getInstance().getContext());
    }

    public static File getDownloadFile(DownloadTask task)
    {
        // Returns null unless both the name and the folder are non-blank; the file need not exist.
        if (task == null || TextUtils2.isBlank(task.getFileName()) || TextUtils2.isBlank(task.getSaveDir()))
            return null;
        return new File(task.getSaveDir(), task.getFileName());
    }

    /**
     * Builds a task from one row of the download table.
     */
    public static DownloadTask fromCursor(Cursor c)
    {
        // Column names differ from the task fields: "referer" holds getExtraInfo, "etag" the MIME
        // type, "threadnum" the segment count and "annotation" the title. toValues writes the same
        // mapping, so the two must be changed together.
        DownloadTask task = new DownloadTask(c.getInt(c.getColumnIndexOrThrow("id")),
                (byte) c.getInt(c.getColumnIndexOrThrow("status")),
                c.getString(c.getColumnIndexOrThrow("url")),
                c.getString(c.getColumnIndexOrThrow("filename")),
                c.getString(c.getColumnIndexOrThrow("filefolderpath")),
                c.getLong(c.getColumnIndexOrThrow("downloadsize")),
                c.getLong(c.getColumnIndexOrThrow("totalsize")),
                c.getInt(c.getColumnIndexOrThrow("supportresume")) == 1,
                c.getString(c.getColumnIndexOrThrow("referer")),
                c.getInt(c.getColumnIndexOrThrow("flag")),
                false,
                c.getLong(c.getColumnIndexOrThrow("costtime")));
        task.setMimeType(c.getString(c.getColumnIndexOrThrow("etag")));
        task.setSegmentCount(c.getInt(c.getColumnIndexOrThrow("threadnum")));
        String title = c.getString(c.getColumnIndexOrThrow("annotation"));
        // A null annotation leaves the title that the constructor set.
        if (title != null)
            task.setTitle(title);
        return task;
    }

    private ContentValues toValues(DownloadTask task)
    {
        ContentValues values = new ContentValues();
        values.put("url", task.getUrl());
        values.put("filename", task.getFileName());
        values.put("filefolderpath", task.getSaveDir());
        values.put("totalsize", Long.valueOf(task.getFileSize()));
        values.put("downloadsize", Long.valueOf(task.getDownloadedBytes()));
        values.put("status", Integer.valueOf(task.getStatus()));
        values.put("supportresume", Integer.valueOf(task.isRangeSupported() ? 1 : 0));
        // A null extra info is stored as "", so this code never writes a null referer, and
        // fromCursor reads it back as "".
        values.put("referer", task.getExtraInfo() != null ? task.getExtraInfo() : "");
        values.put("flag", Integer.valueOf(task.getFlags()));
        values.put("costtime", Long.valueOf(task.getElapsedTime()));
        values.put("etag", task.getMimeType());
        values.put("threadnum", Integer.valueOf(task.getSegmentCount()));
        values.put("annotation", task.getTitle());
        // donedate is written on every update while the status is 3, so it holds the time of the
        // last such write, not the first.
        if (task.getStatus() == 3)
            values.put("donedate", Long.valueOf(System.currentTimeMillis()));
        return values;
    }

    /**
     * Writes the task's current state into its row.
     */
    void updateTask(DownloadTask task)
    {
        // Negative ids come from tempId after a failed insert. No row has such an id, so nothing
        // is written.
        if (task.getTaskId() < 0)
            return;
        try
        {
            // Errors are printed and swallowed; the in-memory task keeps its state either way.
            BaseDatabase.getInstance().update(TABLE, toValues(task), "id=?",
                    new String[] { String.valueOf(task.getTaskId()) });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Loads the tasks of the download table once. Tasks that were queued or running when the
     * program ended are paused and offered for restore.
     */
    public void start()
    {
        // The flag is set under the lock before loading. A second or concurrent call therefore
        // returns at once, possibly before the first call has finished loading.
        synchronized (tasks)
        {
            if (loaded)
                return;
            loaded = true;
        }
        Cursor c = null;
        try
        {
            c = BaseDatabase.getInstance().query(TABLE, null, null, null, "id ASC");
            while (c != null && c.moveToNext())
            {
                DownloadTask task = fromCursor(c);
                task.addListener(this);
                // Status 0, 1, 2 and 7 become 6, the same status pauseTask gives, and the row is
                // rewritten at once. Of these tasks, only those whose isResumable is false are
                // offered for restore.
                if (task.status == 0 || task.status == 1 || task.status == 2 || task.status == 7)
                {
                    task.status = 6;
                    updateTask(task);
                    if (!task.isResumable())
                        pendingRestore.add(task);
                }
                synchronized (tasks)
                {
                    tasks.add(task);
                }
            }
        }
        catch (Exception e)
        {
            // A failure partway through keeps the tasks loaded so far. loaded stays true, so start
            // will not try again.
            e.printStackTrace();
        }
        finally
        {
            if (c != null)
                c.close();
        }
        // One stop message is posted for the whole batch, after the cursor has been closed.
        if (!pendingRestore.isEmpty())
            resumer.postStopMessage();
    }

    /**
     * Restarts the downloads that the last run left unfinished (the restore prompt's OK).
     */
    public void restoreDownloads()
    {
        // The list is copied and cleared first because resumeTask removes each task from
        // pendingRestore, which would otherwise break iteration over it.
        ArrayList list = new ArrayList(pendingRestore);
        pendingRestore.clear();
        for (Iterator it = list.iterator(); it.hasNext(); )
            resumeTask((DownloadTask) it.next());
    }

    /**
     * The restore prompt was declined: the unfinished downloads stay paused and are not offered
     * again.
     */
    public void resetRestorePrompt()
    {
        pendingRestore.clear();
    }

    public boolean hasPendingTasks()
    {
        // Before start() has run, the table is queried directly, and any error gives false. Both
        // this branch and the in-memory one count status 0, 1 and 2 only.
        if (!loaded)
        {
            Cursor c = null;
            try
            {
                c = BaseDatabase.getInstance().query(TABLE, null, "status IN (0,1,2)", null, null);
                return c != null && c.getCount() > 0;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return false;
            }
            finally
            {
                if (c != null)
                    c.close();
            }
        }
        synchronized (tasks)
        {
            for (Iterator it = tasks.iterator(); it.hasNext(); )
            {
                DownloadTask task = (DownloadTask) it.next();
                if (task.status == 0 || task.status == 1 || task.status == 2)
                    return true;
            }
        }
        return false;
    }

    /**
     * Stores the task, then queues it; foreground raises its threads' priority.
     */
    public DownloadTask addTask(DownloadTask task, boolean foreground)
    {
        if (task == null)
            return null;
        // start() runs first so the table is loaded before the new row exists; a later start would
        // otherwise load the new row as a second task object.
        start();
        int id = -1;
        try
        {
            id = BaseDatabase.getInstance().insert(TABLE, toValues(task));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // If the insert failed, the task still runs, under the next negative id from tempId, and
        // is never written to the table.
        if (id < 0)
            id = --tempId;
        task.setTaskId(id);
        task.addListener(this);
        task.setForeground(foreground);
        synchronized (tasks)
        {
            tasks.add(task);
        }
        taskRegistry.addTask(task);
        // A check is scheduled even when one is pending, because scheduleCheck does not look at
        // checkScheduled.
        scheduleCheck();
        return task;
    }

    /**
     * Starts a download at once, without the save dialog. notifyEnabled decides whether the task
     * gets the progress notification; retryCount carries the task flags.
     */
    public DownloadTask addTask(DownloadInfo info)
    {
        if (info == null || TextUtils2.isBlank(info.url))
            return null;
        // The id is -1 until addTask(task, false) assigns the row id; downloaded bytes start at 0
        // and range support at true.
        DownloadTask task = new DownloadTask(-1, info.url, info.fileName, info.savePath, 0L,
                info.totalSize, true, info.userAgent, info.retryCount, false);
        task.setAutoRename(info.notifyEnabled);
        if (!TextUtils2.isBlank(info.description))
            task.setTitle(info.description);
        return addTask(task, false);
    }

    /**
     * A download for the user to confirm: the save dialog (page 107) proposes its name and folder.
     * finished carries the dialog's auto-start choice.
     */
    public void startDownload(DownloadInfo info, DownloadProgressListener listener)
    {
        if (info == null || TextUtils2.isBlank(info.url))
            return;
        // Nothing is stored or queued here; the request and the listener are only posted to the
        // dispatcher.
        resumer.postAddTask(info.url, info.fileName, info.totalSize, info.userAgent, info.finished,
                listener, info.description);
    }

    /**
     * A task that only reports to the given listener, for the forced update download.
     */
    public BaseTask createTask(String url, TaskListener listener)
    {
        DownloadTask task = new DownloadTask(url);
        task.addListener(listener);
        // The given listener is added before addTask also adds the manager, and the task runs with
        // foreground true.
        return addTask(task, true);
    }

    public DownloadTask getTask(int taskId)
    {
        synchronized (tasks)
        {
            for (Iterator it = tasks.iterator(); it.hasNext(); )
            {
                DownloadTask task = (DownloadTask) it.next();
                if (task.getTaskId() == taskId)
                    return task;
            }
        }
        return null;
    }

    public DownloadTask findTaskByUrl(String url)
    {
        if (url == null)
            return null;
        synchronized (tasks)
        {
            for (Iterator it = tasks.iterator(); it.hasNext(); )
            {
                DownloadTask task = (DownloadTask) it.next();
                // The comparison is exact and case-sensitive. When several tasks share a URL, the
                // first in list order wins: loaded rows by id, then tasks added since.
                if (url.equals(task.getUrl()))
                    return task;
            }
        }
        return null;
    }

    public DownloadTask findTaskByFileName(String fileName)
    {
        if (fileName == null)
            return null;
        synchronized (tasks)
        {
            for (Iterator it = tasks.iterator(); it.hasNext(); )
            {
                DownloadTask task = (DownloadTask) it.next();
                if (fileName.equals(task.getFileName()))
                    return task;
            }
        }
        return null;
    }

    /**
     * Stops the task; its progress stays in the ".dltmp" file for a later resume.
     */
    public void pauseTask(int taskId)
    {
        // The scheduler is asked first because it returns the task it held. A task it does not
        // hold is looked up in the list.
        DownloadTask task = taskRegistry.cancelTask(taskId);
        if (task == null)
            task = getTask(taskId);
        if (task == null)
            return;
        task.saveProgress();
        // Status 3 and 5 are kept; any other status becomes 6. Pausing a task in status 3 still
        // rewrites its row and posts a remove message.
        if (task.status != 3 && task.status != 5)
            task.status = 6;
        updateTask(task);
        resumer.postRemoveMessage(task);
    }

    /**
     * Queues a paused or failed task again; it continues from its saved progress.
     */
    public void resumeTask(DownloadTask task)
    {
        // Only status 3 is refused. The status is not changed here, so the row keeps its old
        // status until onTaskStarted rewrites it.
        if (task == null || task.status == 3)
            return;
        pendingRestore.remove(task);
        task.addListener(this);
        taskRegistry.addTask(task);
        updateTask(task);
        scheduleCheck();
    }

    /**
     * Starts the task again from its first byte.
     */
    public void restartTask(DownloadTask task)
    {
        if (task == null)
            return;
        // The task is cancelled first so that a running download stops before its progress is
        // reset; it is then queued exactly like a resume.
        taskRegistry.cancelTask(task.getTaskId());
        task.resetProgress();
        resumeTask(task);
    }

    /**
     * Forgets the task and its row; deleteFile also removes the downloaded file.
     */
    public void removeTask(int taskId, boolean deleteFile)
    {
        DownloadTask task = taskRegistry.cancelTask(taskId);
        if (task == null)
            task = getTask(taskId);
        if (task == null)
            return;
        synchronized (tasks)
        {
            tasks.remove(task);
        }
        // The task is also dropped from pendingRestore, so restoreDownloads cannot bring it back.
        pendingRestore.remove(task);
        task.removeListener(this);
        // Resume data is deleted in every case. The downloaded file goes only with deleteFile, and
        // that method tries the ".dltmp" file again.
        task.deleteProgressFile();
        try
        {
            BaseDatabase.getInstance().delete(TABLE, "id=?", new String[] { String.valueOf(taskId) });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        resumer.postRemoveMessage(task);
        if (deleteFile)
            deleteFile(task.getSaveDir(), task.getFileName());
        // Listeners learn of the removal through onTaskProgress, called with the removed task.
        notifyListeners(task);
    }

    /**
     * Removes the tasks by id; with deleteFiles the given files go through the delete queue,
     * which reports each one to callback.
     */
    public void deleteTasks(List taskIds, boolean deleteFiles, FileDeleteCallback callback, List files)
    {
        if (taskIds != null)
        {
            // Each id is removed with deleteFile false. Files are deleted only from the separate
            // files list, which does not have to match the ids.
            for (Iterator it = taskIds.iterator(); it.hasNext(); )
                removeTask(((Integer) it.next()).intValue(), false);
        }
        if (deleteFiles && files != null && !files.isEmpty())
            new FileDeleteQueue(this, new ArrayList(files), callback).deleteBatch();
    }

    /**
     * Deletes the file and its resume data; true when the file is gone afterwards.
     */
    public boolean deleteFile(String dirPath, String fileName)
    {
        if (TextUtils2.isBlank(dirPath) || TextUtils2.isBlank(fileName))
            return false;
        // Resume data lives in a hidden file next to the download: "a.apk" in /sdcard/dl uses
        // /sdcard/dl/.a.apk.dltmp.
        File tmp = new File(dirPath, "." + fileName + ".dltmp");
        if (tmp.exists())
            tmp.delete();
        File file = new File(dirPath, fileName);
        if (file.exists())
            file.delete();
        // A file that never existed also gives true.
        return !file.exists();
    }

    /**
     * Tasks not yet finished; hidden (background) tasks only with includeHidden.
     */
    public List getDownloadingTasks(boolean includeHidden)
    {
        ArrayList result = new ArrayList();
        synchronized (tasks)
        {
            for (Iterator it = tasks.iterator(); it.hasNext(); )
            {
                DownloadTask task = (DownloadTask) it.next();
                // Every status except 3 counts, paused and failed tasks included. Tasks whose
                // isResumable is true are left out unless includeHidden is set.
                if (task.status != 3 && (includeHidden || !task.isResumable()))
                    result.add(task);
            }
        }
        return result;
    }

    public ArrayList getFinishedTasks(boolean includeHidden)
    {
        ArrayList result = new ArrayList();
        synchronized (tasks)
        {
            for (Iterator it = tasks.iterator(); it.hasNext(); )
            {
                DownloadTask task = (DownloadTask) it.next();
                if (task.status == 3 && (includeHidden || !task.isResumable()))
                    result.add(task);
            }
        }
        return result;
    }

    /**
     * Number of tasks that are connecting or downloading.
     */
    public int getActiveCount()
    {
        int count = 0;
        synchronized (tasks)
        {
            for (Iterator it = tasks.iterator(); it.hasNext(); )
            {
                DownloadTask task = (DownloadTask) it.next();
                if (task.status == 1 || task.status == 2)
                    count++;
            }
        }
        return count;
    }

    public void startQueued()
    {
        // Lets the scheduler start tasks that are waiting; nothing is added or stored.
        taskRegistry.schedule();
    }

    public void addListener(TaskListener listener)
    {
        synchronized (listeners)
        {
            // Null and duplicates are ignored, so a listener added twice is told of each event
            // once.
            if (listener != null && !listeners.contains(listener))
                listeners.add(listener);
        }
    }

    public void removeListener(TaskListener listener)
    {
        synchronized (listeners)
        {
            listeners.remove(listener);
        }
    }

    /**
     * While polling (the downloads page is open) the periodic check runs even with no active task.
     */
    public void setPolling(boolean enabled)
    {
        polling = enabled;
        if (enabled)
            scheduleCheck();
    }

    /**
     * Schedules one CheckTasksTimerTask a second ahead, as long as anything needs watching.
     */
    synchronized void scheduleCheck()
    {
        // The flag is cleared first so that a call which finds nothing to watch leaves it false;
        // the next onTaskStarted then schedules again. Each call schedules a new one-shot task
        // 1000 ms ahead. The timer thread is a daemon, so it does not keep the process alive.
        checkScheduled = false;
        if (!polling && !taskRegistry.hasTasks())
            return;
        if (timer == null)
            timer = new Timer("download_check", true);
        checkScheduled = true;
        timer.schedule(new CheckTasksTimerTask(this), 1000L);
    }

    private TaskListener[] copyListeners()
    {
        synchronized (listeners)
        {
            // The snapshot is taken under the lock, so a listener can add or remove listeners
            // while it is being called without disturbing the loop.
            return (TaskListener[]) listeners.toArray(new TaskListener[listeners.size()]);
        }
    }

    private void notifyListeners(BaseTask task)
    {
        TaskListener[] all = copyListeners();
        for (int i = 0; i < all.length; i++)
            all[i].onTaskProgress(task);
    }

    @Override
    public void onTaskCreated(BaseTask task)
    {
        // Created events are only forwarded; nothing is written to the table.
        TaskListener[] all = copyListeners();
        for (int i = 0; i < all.length; i++)
            all[i].onTaskCreated(task);
    }

    @Override
    public void onTaskStarted(BaseTask task)
    {
        DownloadTask dl = (DownloadTask) task;
        updateTask(dl);
        // When no check is pending, a task start schedules one. This synchronizes on the same
        // monitor as the synchronized scheduleCheck.
        synchronized (this)
        {
            if (!checkScheduled)
                scheduleCheck();
        }
        TaskListener[] all = copyListeners();
        for (int i = 0; i < all.length; i++)
            all[i].onTaskStarted(task);
    }

    @Override
    public void onTaskProgress(BaseTask task)
    {
        // Progress is only forwarded. The row is not rewritten per progress event, so the stored
        // downloadsize lags until the task's next start, pause, failure or completion.
        TaskListener[] all = copyListeners();
        for (int i = 0; i < all.length; i++)
            all[i].onTaskProgress(task);
    }

    @Override
    public void onTaskCompleted(BaseTask task)
    {
        DownloadTask dl = (DownloadTask) task;
        // The order matters: the task leaves the scheduler, its row is written and the dispatcher
        // is told. Only then may the scheduler start the next queued task, and the listeners hear
        // of the completion last.
        taskRegistry.removeTask(dl);
        updateTask(dl);
        resumer.postPauseMessage(dl);
        taskRegistry.schedule();
        TaskListener[] all = copyListeners();
        for (int i = 0; i < all.length; i++)
            all[i].onTaskCompleted(task);
    }

    @Override
    public void onTaskFailed(BaseTask task)
    {
        DownloadTask dl = (DownloadTask) task;
        taskRegistry.removeTask(dl);
        // Unlike completion, a failure saves the progress and posts a remove message, so the row
        // and the resume file agree for a later resume.
        dl.saveProgress();
        updateTask(dl);
        resumer.postRemoveMessage(dl);
        taskRegistry.schedule();
        TaskListener[] all = copyListeners();
        for (int i = 0; i < all.length; i++)
            all[i].onTaskFailed(task);
    }
}
