/*
 * Downloads one URL into a file by splitting its byte range across several segment downloaders
 * that all write into one shared RandomAccessFile. run first starts a single segment with an open
 * range. applyServerInfo, given a segment and its server response, then sets the size and file
 * name. It either resumes from a saved progress file or splits the range into fresh segments.
 * Segments report back through the TaskListener callbacks, which move the task status, hand idle
 * segments half of a busy one's range, fall back to one connection, or finish, fail or complete a
 * cancel once every segment has stopped. Per-segment positions live in the pieces map and are
 * saved to a hidden ".dltmp" file beside the target, so a later run can continue.
 */
package com.tencent.mtt.engine.task;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.tencent.mtt.R;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.NumUtils;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.download.LongRange;
import com.tencent.mtt.engine.download.SegmentDownloader;
import com.tencent.mtt.engine.download.SegmentInfo;
import com.tencent.mtt.engine.http.HttpRequest;
import com.tencent.mtt.engine.http.HttpResponse2;
import com.tencent.mtt.engine.http.NetworkState;
import com.tencent.mtt.image.model.ImageData;
import com.tencent.mtt.image.model.Size;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadTask extends BaseTask implements TaskListener
{
    /**
     * Size threshold of 128 KiB (1 * 128 * 1024 bytes). computeSegmentCount uses it to choose one,
     * two or three segments, and getSplitThreshold falls back to it when no speed is known yet.
     */
    private static long MIN_SPLIT_SIZE = 1L * 128L * 1024L;

    private String url;

    private String saveDir;

    private String fileName;

    private long totalSize;

    private long downloadedBytes;

    private long bytesSent;

    private int taskId;

    /**
     * Source URL of the thumbnail that updateThumbnail looks up in the image cache; no thumbnail
     * is fetched while it is blank.
     */
    private String imageUrl;

    private Bitmap thumbnail;

    private String summary = "";

    /**
     * Guards file-name uniquing, thumbnail saving and opening the output file in applyServerInfo,
     * so two callers cannot pick the same name or open it twice.
     */
    private final Object lock = new Object();

    private long elapsedTime;

    /**
     * Once set, computeSegmentCount forces a single segment even when a segment count was already
     * chosen.
     */
    private boolean singleThread;

    /**
     * True when the caller supplied a save directory; applyServerInfo then keeps it instead of
     * deriving a directory from a guessed file name.
     */
    private boolean dirProvided = false;

    private int errorCode = 0; // 2=low storage, 4=progress reset (target file missing), 5=other error, 101=incomplete download

    private boolean cacheEnabled = false;

    /**
     * Holds LongRange samples of (downloaded bytes, time in ms). recordSpeedSample keeps at most
     * four of them, and getSpeed measures from the oldest one.
     */
    private Queue speedSamples;

    private boolean paused;

    /**
     * lastBytes and startTime form the baseline for calcSpeed and accumulateElapsed; they are
     * reset whenever segments are (re)started or a segment fails.
     */
    private long lastBytes;

    private long startTime;

    private boolean resumable;

    private boolean rangeSupported;

    /**
     * Number of slots that segmentList and pieces are expected to fill. Loops over segments only
     * run when segmentList.size() equals this value, because the list is still partial while
     * segments are being created.
     */
    private int segmentCount;

    /**
     * Maps a segment index to its SegmentInfo (start, inclusive end, current position). It uses
     * the same index as segmentList, and saveProgress persists it in index order.
     */
    private Map pieces = new ConcurrentHashMap();

    private List segmentList;

    /**
     * The single output file shared by every segment thread; writeAt and closeOutputFile are its
     * only users, and it is null once closed.
     */
    private RandomAccessFile outputFile;

    /**
     * The hidden progress file "." + fileName + ".dltmp" in saveDir; it is null until
     * applyServerInfo, loadProgressFile or restoreProgress sets it.
     */
    private File progressFile;

    /**
     * Stays true after cancel is called, unlike the inherited cancelled flag, which
     * onSegmentStateChanged clears when the cancel finishes; wasCancelled reports this field.
     */
    private boolean cancelRequested;

    private String extraInfo;

    private boolean ready;

    private boolean foreground;

    /**
     * When true, applyServerInfo gives the file a unique name in saveDir, and it ignores any saved
     * progress file because that file belongs to the old name.
     */
    private boolean autoRename = true;

    /**
     * Bit 0x20 mirrors resumable and bit 0x4 mirrors cacheEnabled; setResumable and the cache
     * constructor keep them in step.
     */
    private int taskFlags;

    private String mimeType;

    private String title = "";

    /**
     * Captures start, end and total (or "*") from a Content-Range header. For example, "bytes
     * 0-499/1234" yields 0, 499 and 1234; any non-digit prefix before the start is skipped.
     */
    private static final Pattern CONTENT_RANGE_PATTERN = Pattern.compile("[^\\d]*(\\d+)\\-(\\d+)\\/(\\d+|\\*)");

    public DownloadTask(String newUrl)
    {
        // A total size of -1 means the size is not known yet, so run starts a single open-ended
        // segment.
        this(newUrl, null, -1L, null);
    }

    public DownloadTask(String url, String fileName, String saveDir)
    {
        this(-1, url, fileName, saveDir, 0, 0, true, null, 0, false);
    }

    public DownloadTask(int taskId, String url, String fileName, String saveDir, long downloadedBytes, long totalSize, boolean supportRange, String extraInfo, int flags, boolean paused)
    {
        this(taskId, (byte) 0, url, fileName, saveDir, downloadedBytes, totalSize, supportRange, extraInfo, flags, paused, 0);
    }

    /**
     * Every other constructor delegates here. When no directory is given, the save directory is
     * derived from the file name, and dirProvided records that one was supplied. A paused task
     * gets flag 2 via addFlag, cacheEnabled is read from bit 0x4, and any thumbnail saved earlier
     * for this file is loaded from disk.
     */
    public DownloadTask(int taskId, byte status, String url, String fileName, String saveDir, long downloadedBytes, long totalSize, boolean supportRange, String extraInfo, int flags,
                        boolean paused, long duration)
    {
        this.kind = 3;
        this.status = status;
        segmentList = new ArrayList();
        this.taskId = taskId;
        this.resumable = (flags & 0x20) > 0;
        // The request carries only the URL and a category; each segment downloader works from this
        // task's state.
        request = new HttpRequest();
        request.setCategory((byte) 104);
        this.url = url;
        request.setUrl(this.url);
        if (TextUtils.isEmpty(saveDir))
        {
            this.saveDir = FileUtils.getFileDirPathByName(fileName);
        }
        else
        {
            this.saveDir = saveDir;
            dirProvided = true;
        }

        this.fileName = fileName;
        this.totalSize = totalSize;
        this.downloadedBytes = downloadedBytes;
        this.elapsedTime = duration;
        this.rangeSupported = supportRange;
        if (paused)
            this.addFlag(2);
        speedSamples = new LinkedList();
        this.extraInfo = extraInfo;
        this.taskFlags = flags;
        cacheEnabled = (this.taskFlags & 0x4) != 0;
        thumbnail = FileUtils.loadThumbnail(this.fileName, this.saveDir);
    }

    public DownloadTask(String url, String saveDir)
    {
        // The file name is left null, so applyServerInfo later guesses it from the URL and the
        // Content-Disposition header.
        this(-1, (byte) 0, url, null, saveDir, 0L, -1L, true, null, 0, false, 0);
    }

    public DownloadTask(String url, String fileName, long totalSize, String extraInfo)
    {
        this(-1, url, fileName, null, 0, totalSize, true, extraInfo, 0, false);
    }

    public DownloadTask(String url, String fileName, String saveDir, long totalSize, String extraInfo, boolean cacheEnabled)
    {
        this(-1, url, fileName, saveDir, 0, totalSize, true, extraInfo, 0, false);
        // The flag bit is set after delegating, so taskFlags and cacheEnabled agree.
        this.cacheEnabled = cacheEnabled;
        if (this.cacheEnabled)
        {
            this.taskFlags |= 0x4;
        }
    }

    /**
     * Returns true only when the download is split from the start; resuming from a progress file
     * or a failed open returns false. Range support requires a Content-Range whose first offset is
     * 0, so "bytes 0-99/1000" enables it, while a missing header or one starting at 500 disables
     * it. A new file name is guessed when the current one is blank or invalid. initSegments(true)
     * requires slot 0 of pieces and segmentList to exist already, as startSingleSegment leaves
     * them, and it re-ranges that segment instead of creating a new one.
     */
    public boolean applyServerInfo(SegmentDownloader seg, HttpResponse2 response)
    {
        // checks the Content-Range header to decide whether the segment supports range download
        rangeSupported = false;
        String rangeHeader = response.getContentRange();
        // Range download stays off for URLs on this fixed attachment host, whatever the header
        // says.
        if (isGoogleMailAttachment(seg))
        {
            rangeSupported = false;
        }
        else if (rangeHeader != null)
        {
            Matcher matcher = CONTENT_RANGE_PATTERN.matcher(rangeHeader);
            if (matcher.find())
            {
                String offset = matcher.group(1);
                long pos = NumUtils.parseLong(offset, 0L);

                rangeSupported = pos == 0L;
            }
        }
        mimeType = response.getEtag();

        // The total size must be set before computeSegmentCount, which compares it with
        // MIN_SPLIT_SIZE; that call only changes anything while segmentCount is still 0.
        totalSize = response.getContentLength();

        computeSegmentCount();

        if (TextUtils2.isBlank(fileName) || !FileUtils.isValidFileName(fileName))
        {
            fileName = URLUtil.guessFileName(seg.getUrl(), response.getContentDisposition(), null);
            if (!dirProvided)
                saveDir = FileUtils.getFileDirPathByName(fileName);
        }

        boolean result = false;
        boolean opened;

        synchronized (lock)
        {
            if (autoRename)
            {
                fileName = FileUtils.getUniqueFileName(saveDir, fileName);
            }
            if (thumbnail != null)
                FileUtils.saveThumbnail(fileName, saveDir, thumbnail);
            opened = openOutputFile();
        }
        if (opened)
        {
            // A cancel that arrived while the file was being opened ends the task here, before any
            // segment is started.
            if (cancelled)
            {
                markCompleted();
                return false;
            }
            if (!autoRename && loadProgressFile())
            {
                createSegmentsFromPieces(); // resume download
            }
            else
            {
                // initializes the segments to download the file from the beginning
                initSegments(true);
                result = true;
                // Any progress file left under the (possibly renamed) file name is stale for a
                // fresh split, so it is deleted after the path is set.
                progressFile = new File(saveDir, "." + fileName + ".dltmp");
                deleteProgressFile();
            }
        }
        return result;
    }

    /**
     * Reports bytes per second as the larger of two estimates: one from the oldest sample and one
     * from calcSpeed. For example, if the oldest sample is 1,000,000 bytes at time T and now
     * 1,400,000 bytes are done at T+2000 ms, the first estimate is 400,000 * 1000 / 2000 = 200,000
     * bytes/s. The estimate is 0 when there is no sample or no time has passed.
     */
    public float getSpeed()
    {
        LongRange startInfo;

        synchronized (speedSamples)
        {
            startInfo = (LongRange) speedSamples.peek();
        }
        final long now = System.currentTimeMillis();
        final long bytes = downloadedBytes;
        float speed1 = 0;

        if (startInfo != null)
        {
            final long duration = now - startInfo.end;
            if (duration == 0)
                speed1 = 0;
            else
                speed1 = (bytes - startInfo.start) * 1000f / duration;
        }

        float speed2 = calcSpeed();

        return speed1 < speed2 ? speed2 : speed1;
    }

    public int getProgress()
    {
        // For example, 512 of 2048 bytes gives 512 * 100 / 2048 = 25; an unknown (0) size gives 0.
        return totalSize != 0 ? (int) (downloadedBytes * 100 / totalSize) : 0;
    }

    public long getDownloadedBytes()
    {
        return downloadedBytes;
    }

    public Bitmap getThumbnail()
    {
        return thumbnail;
    }

    public void recordSpeedSample()
    {
        synchronized (speedSamples)
        {
            // Dropping the oldest sample before adding a new one caps the queue at four, so
            // getSpeed measures over roughly the last few sampling intervals.
            if (speedSamples.size() > 3)
            {
                speedSamples.poll();
            }
            speedSamples.offer(new LongRange(downloadedBytes, System.currentTimeMillis()));
        }
    }

    public void setSegmentCount(int segmentCount)
    {
        this.segmentCount = segmentCount;
    }

    /**
     * Records a segment's new position and adds its bytes to the total. When totalSize is known,
     * the total is capped at it, so overlapping writes cannot push progress past 100%.
     */
    public synchronized void updatePiece(int segId, long progress, long deltaBytes)
    {
        // synchronized keeps the read-modify-write of downloadedBytes from losing updates when
        // several segment threads report at once; the piece for segId must already be in pieces.
        SegmentInfo segInfo = (SegmentInfo) (pieces.get(segId));
        segInfo.position = progress;
        downloadedBytes += deltaBytes;
        if (totalSize > 0 && downloadedBytes > totalSize)
            downloadedBytes = totalSize;
    }

    public void setBytesSent(long bytesSent)
    {
        this.bytesSent = bytesSent;
    }

    /**
     * Seek and write are done as one synchronized step because all segments share one file
     * pointer; otherwise another thread's seek could land between them. Writes are dropped
     * silently once the file is closed.
     */
    public synchronized void writeAt(long offset, byte[] buf, long size) throws IOException
    {
        if (outputFile != null)
        {
            outputFile.seek(offset);
            outputFile.write(buf, 0, (int) size);
        }
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public void setResumable(boolean resumable)
    {
        this.resumable = resumable;
        if (resumable)
        {
            taskFlags |= 0x20;
        }
        else
        {
            // Clears only bit 0x20 and keeps the other flags.
            taskFlags &= 0xffffffdf;
        }
    }

    public boolean isResumable()
    {
        return resumable;
    }

    public int getSegmentCount()
    {
        return segmentCount;
    }

    public long getFileSize()
    {
        return totalSize;
    }

    public String getFileName()
    {
        return fileName;
    }

    public void accumulateElapsed()
    {
        // Adds the time since the last baseline; startTime must have been set by run,
        // startSegments or a failure before this is called.
        elapsedTime += System.currentTimeMillis() - startTime;
    }

    public void setTaskId(int taskId)
    {
        this.taskId = taskId;
    }

    public void setSaveDir(String saveDir)
    {
        this.saveDir = saveDir;
    }

    public void setAutoRename(boolean autoRename)
    {
        this.autoRename = autoRename;
    }

    public boolean isCacheEnabled()
    {
        return cacheEnabled;
    }

    @Override
    public String getUrl()
    {
        return url;
    }

    public int getTaskId()
    {
        return taskId;
    }

    public long getBytesSent()
    {
        return bytesSent;
    }

    public String getSaveDir()
    {
        return saveDir;
    }

    @Override
    public void cancel()
    {
        cancelRequested = true;
        accumulateElapsed();
        if (downloadedBytes > 0 && !hasTargetFile())
        {
            restartFromScratch();
        }
        else if (!cancelled)
        {
            cancelled = true;
            if (status != 1 && status != 2)
            {
                markCompleted();
            }
            else
            {
                status = 7;
                boolean allStopped = true;
                if (segmentList.size() == segmentCount)
                {
                    for (int i = 0; i < segmentCount; i++)
                    {
                        SegmentDownloader seg = (SegmentDownloader) segmentList.get(i);
                        if (seg != null)
                        {
                            seg.cancel();
                            if (!seg.isPaused())
                                allStopped = false;
                        }
                    }
                }
                if (allStopped)
                    status = 6;
                notifyCurrentStatus();
            }
        }
    }

    public void setFlags(int flags)
    {
        this.taskFlags = flags;
    }

    public void setMimeType(String mimeType)
    {
        this.mimeType = mimeType;
    }

    public void setPaused(boolean paused)
    {
        this.paused = paused;
    }

    public boolean isAutoRename()
    {
        return autoRename;
    }

    public int getFlags()
    {
        return taskFlags;
    }

    public long getElapsedTime()
    {
        return elapsedTime;
    }

    public String getMimeType()
    {
        return mimeType;
    }

    /**
     * Returns the task to status 0 with no error, no speed history and no pending cancel, so it
     * can be run again, and tells listeners.
     */
    public void resetState()
    {
        cancelled = false;
        speedSamples.clear();
        errorCode = 0;
        status = 0;
        notifyCurrentStatus();
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * Takes the cached image for imageUrl at the default icon size, scales it to exactly that size
     * and saves it beside the file; nothing changes when the image is not cached.
     */
    public void updateThumbnail(boolean refresh)
    {
        if (!TextUtils2.isBlank(imageUrl))
        {
            Size size = FileUtils.getDefaultIconSize();
            ImageData image = AppEngine.getInstance().getImageCache().get(imageUrl, size.width, size.height);
            if (image != null && image.getBitmap() != null)
            {
                thumbnail = Bitmap.createScaledBitmap(image.getBitmap(), size.width, size.height, false);
                if (thumbnail != null)
                    FileUtils.saveThumbnail(fileName, saveDir, thumbnail);
            }
        }
    }

    public boolean isRangeSupported()
    {
        return rangeSupported;
    }

    public String getExtraInfo()
    {
        return extraInfo;
    }

    /**
     * Layout: downloadedBytes as one long, then each SegmentInfo in index order 0..segmentCount-1.
     * loadProgressFile and restoreProgress read it back in that order with the same segmentCount.
     * Nothing is saved without range support, since such a download cannot resume at an offset.
     * Errors are printed and otherwise ignored.
     */
    public void saveProgress()
    {
        if (rangeSupported && progressFile != null)
        {
            RandomAccessFile file = null;
            try
            {
                file = new RandomAccessFile(progressFile, "rw");
                if (file != null)
                {
                    file.seek(0L);
                    file.writeLong(downloadedBytes);
                    for (int i = 0; i < segmentCount; i++)
                    {
                        SegmentInfo segInfo = (SegmentInfo) pieces.get(i);
                        if (segInfo != null)
                            segInfo.writeTo(file);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (file != null)
                {
                    try
                    {
                        file.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Writes the progress file of a task that has not finished; a finished task has none to keep.
     */
    public void flushProgress()
    {
        if (status != 3)
            saveProgress();
    }

    public void setSummary(String summary)
    {
        this.summary = summary;
    }

    public void setReady(boolean ready)
    {
        this.ready = ready;
    }

    public boolean wasCancelled()
    {
        return cancelRequested;
    }

    /**
     * Maps errorCode to a string resource; 0 and any code not listed give an empty message.
     */
    public String getErrorMessage()
    {
        String msg;
        switch (errorCode)
        {
            case 1:
                msg = ResourceUtils.getString(R.string.download_error_network);
                break;
            case 2:
                msg = ResourceUtils.getString(R.string.download_error_storage);
                break;
            case 3:
                msg = ResourceUtils.getString(R.string.download_error_file);
                break;
            case 4:
                msg = ResourceUtils.getString(R.string.download_error_server);
                break;
            case 5:
                msg = ResourceUtils.getString(R.string.download_error_not_found);
                break;
            case 6:
                msg = ResourceUtils.getString(R.string.download_error_cancelled);
                break;
            case 101:
                msg = ResourceUtils.getString(R.string.download_error_unknown);
                break;
            default:
                msg = "";
                break;
        }
        return msg;
    }

    public String getTitle()
    {
        return title;
    }

    public boolean isForeground()
    {
        return foreground;
    }

    public String getSummary()
    {
        return summary;
    }

    private float calcSpeed()
    {
        // Average bytes per second since the current baseline; for example, 300,000 bytes in 1500
        // ms gives 200,000.
        return (downloadedBytes - lastBytes) * 1000.0F / (System.currentTimeMillis() - startTime);
    }

    // bytes per second, or the default split size when no speed is known yet
    private long getSplitThreshold()
    {
        long speed = (long) calcSpeed();
        return speed == 0L ? MIN_SPLIT_SIZE : speed;
    }

    // a finished segment takes over half of a segment that still has much left to download
    private void tryStealWork(SegmentDownloader seg)
    {
        if (seg != null && seg.isPaused())
        {
            int index = seg.getTaskId();
            for (int i = 0; i < segmentCount; i++)
            {
                if (i != index && ((SegmentDownloader) segmentList.get(i)).getRemaining() > getSplitThreshold())
                {
                    splitSegment((SegmentDownloader) segmentList.get(i), (SegmentDownloader) segmentList.get(index));
                    return;
                }
            }
        }
    }

    /**
     * Cancels every other running segment and reruns prepareAndStart with singleThread set, so
     * computeSegmentCount picks one segment from then on.
     */
    private void switchToSingleThread(SegmentDownloader failedSeg)
    {
        if (segmentList.size() == segmentCount)
        {
            for (int i = 0; i < segmentCount; i++)
            {
                SegmentDownloader seg = (SegmentDownloader) segmentList.get(i);
                if (seg != null && !seg.isPaused() && seg != failedSeg)
                    seg.cancel();
            }
        }
        accumulateElapsed();
        singleThread = true;
        status = 2;
        prepareAndStart();
    }

    /**
     * The task takes the failed segment's error code. Error 4 also wipes saved progress, so the
     * next run starts from zero. The output file is closed after the other segments are told to
     * stop.
     */
    private void failWithError(SegmentDownloader failedSeg)
    {
        status = 5;
        accumulateElapsed();
        errorCode = failedSeg.getErrorCode();
        if (errorCode == 4)
            resetProgress();
        if (segmentList.size() == segmentCount)
        {
            for (int i = 0; i < segmentCount; i++)
            {
                SegmentDownloader seg = (SegmentDownloader) segmentList.get(i);
                if (seg != null && !seg.isPaused() && seg != failedSeg)
                    seg.cancel();
            }
        }
        closeOutputFile();
        notifyCurrentStatus();
    }

    /**
     * Splits totalSize into segmentCount equal slices, and the last slice takes the remainder. For
     * example, 1000 bytes in 3 segments gives segSize 333 and ranges 0-332, 333-665 and 666-999.
     * With reuseFirst, slot 0 keeps its existing SegmentInfo and downloader and only gets the new
     * range. Pieces are not cleared then, because that downloader still refers to its piece.
     */
    private void initSegments(boolean reuseFirst)
    {
        long segSize = totalSize / segmentCount;
        if (!reuseFirst)
            pieces.clear();
        downloadedBytes = 0L;
        for (int i = 0; i < segmentCount; i++)
        {
            long start = i * segSize;
            long end = (i + 1) * segSize - 1L;
            if (i == segmentCount - 1)
                end = totalSize - 1L;
            if (i == 0 && reuseFirst)
            {
                SegmentInfo segInfo = (SegmentInfo) pieces.get(0);
                segInfo.start = start;
                segInfo.end = end;
                segInfo.position = start;
                SegmentDownloader seg = (SegmentDownloader) segmentList.get(0);
                seg.setRangeStart(start);
                seg.setRangeEnd(end);
                seg.setPosition(start);
            }
            else
            {
                SegmentInfo segInfo = new SegmentInfo(start, end, start);
                pieces.put(i, segInfo);
                segmentList.add(i, new SegmentDownloader(this, segInfo, i));
                // A cancel stops creation here, so later slots are never added and never started.
                if (cancelled)
                {
                    markCompleted();
                    return;
                }
                SegmentDownloader seg = (SegmentDownloader) segmentList.get(i);
                seg.setPaused(false);
                seg.startThread();
            }
        }
    }

    /**
     * Drops all progress and reports failure with error 4, so the next attempt downloads the whole
     * file again.
     */
    private void restartFromScratch()
    {
        resetProgress();
        errorCode = 4;
        status = 5;
        notifyCurrentStatus();
    }

    private void markCompleted()
    {
        status = 6;
        notifyCurrentStatus();
    }

    /**
     * Asks each existing segment to update its priority; setForeground calls this after the
     * foreground flag changes.
     */
    private void pauseSegments()
    {
        if (segmentList != null)
        {
            int size = segmentList.size();
            for (int i = 0; i < size; i++)
            {
                SegmentDownloader seg = (SegmentDownloader) segmentList.get(i);
                if (seg != null)
                    seg.updatePriority();
            }
        }
    }

    /**
     * On a FileNotFoundException from reading the progress file, the task fails with error 5, or
     * with error 2 when less than 2024 bytes of storage remain.
     */
    private void prepareAndStart()
    {
        computeSegmentCount();
        try
        {
            if (openOutputFile())
            {
                if (cancelled)
                    markCompleted();
                else
                    startSegments();
            }
        }
        catch (IOException e)
        {
            errorCode = 5;
            if (FileUtils.getAvailableStorageBytes() < 2024)
                errorCode = 2;
            status = 5;
            notifyCurrentStatus();
        }
    }

    /**
     * The range 0 to -1 leaves the end open, so this one segment fetches the whole response; run
     * uses it first, and onTaskFailed uses it for a full restart.
     */
    private void startSingleSegment()
    {
        SegmentInfo segInfo = new SegmentInfo(0L, -1L, 0L);
        pieces.put(0, segInfo);
        SegmentDownloader seg = new SegmentDownloader(this, segInfo, 0);
        segmentList.add(0, seg);
        if (cancelled)
        {
            markCompleted();
        }
        else
        {
            seg.setPaused(false);
            seg.startThread();
        }
    }

    /**
     * Runs once every segment is paused. If the size is known and bytes are still missing, the
     * download is failed with error 101 and its progress is wiped. Otherwise the file is closed
     * and trimmed; a missing target file forces a restart, and a present one ends in status 3 with
     * no progress file left.
     */
    private void resumeOrFinish()
    {
        accumulateElapsed();
        if (totalSize > 0L && downloadedBytes < totalSize)
        {
            errorCode = 101;
            status = 5;
            downloadedBytes = 0L;
            pieces.clear();
            deleteProgressFile();
            notifyCurrentStatus();
        }
        else
        {
            closeOutputFile();
            if (!hasTargetFile())
            {
                restartFromScratch();
            }
            else
            {
                deleteProgressFile();
                if (totalSize <= 0L)
                    totalSize = 0L;
                status = 3;
                notifyCurrentStatus();
            }
        }
    }

    /**
     * Without range support the file always restarts from offset 0. With range support, usable
     * pieces in memory are preferred, then the progress file on disk, then a fresh split. The
     * speed baseline is reset here so calcSpeed measures only this run.
     */
    private void startSegments() throws FileNotFoundException
    {
        segmentList.clear();
        if (!rangeSupported)
        {
            initSegments(false);
        }
        else
        {
            if (isProgressComplete())
            {
                createSegmentsFromPieces();
            }
            else
            {
                restoreProgress();
                if (isProgressComplete())
                    createSegmentsFromPieces();
                else
                    initSegments(false);
            }
            lastBytes = downloadedBytes;
            startTime = System.currentTimeMillis();
        }
    }

    public void resetProgress()
    {
        downloadedBytes = 0L;
        pieces.clear();
        deleteProgressFile();
    }

    /**
     * Picks a count only while it is still 0. For example, a 200 KiB file with range support is at
     * least 128 KiB but below 256 KiB, so it gets 2 segments, while 300 KiB gets 3. No range
     * support, single-thread mode or a network that needs one connection gives 1. A count already
     * set is kept unless singleThread forces it to 1.
     */
    private void computeSegmentCount()
    {
        if (segmentCount == 0)
        {
            if (rangeSupported && !singleThread)
            {
                if (totalSize < MIN_SPLIT_SIZE)
                    segmentCount = 1;
                else if (totalSize < MIN_SPLIT_SIZE * 2L)
                    segmentCount = 2;
                else
                    segmentCount = 3;
            }
            else
            {
                segmentCount = 1;
            }
            if (NetworkState.requiresSingleConnection())
                segmentCount = 1;
        }
        else if (singleThread)
        {
            segmentCount = 1;
        }
    }

    /**
     * Called whenever a segment stops. First it lets the stopped segment take work from another
     * segment. It then decides whether every segment is paused and whether none is still
     * cancelling. If some segment is not paused and all are in status 5 or 3 with at least one 5,
     * the task fails using the last failed segment. Otherwise it completes a pending cancel, or
     * finishes the download when every segment is paused.
     */
    private void onSegmentStateChanged(SegmentDownloader seg)
    {

        tryStealWork(seg);

        boolean toPause = true;
        boolean toCancel = true;

        if (segmentList.size() == segmentCount)
        {
            for (int i = 0; i < segmentCount; i++)
            {
                SegmentDownloader segment = (SegmentDownloader) (segmentList.get(i));
                if (segment != null)
                {
                    if (!segment.isPaused())
                    {
                        // not paused (running/stopped/failed)
                        toPause = false;

                        if (segment.getStatus() == 7)
                        {
                            // still being canceled
                            toCancel = false;
                        }

                    }
                }
                else
                {
                    toPause = false;
                }
            }
        }
        else
        {
            toPause = false;
            toCancel = true;
        }

        if (!toPause)
        {
            SegmentDownloader failedSeg = null;
            boolean allSegsFailed = true;

            if (segmentList.size() == segmentCount)
            {
                for (int i = 0; i < segmentCount; i++)
                {
                    SegmentDownloader segment = (SegmentDownloader) (segmentList.get(i));
                    if (segment != null)
                    {
                        byte state = segment.getStatus();
                        if (state != 5 && state != 3)
                            allSegsFailed = false;
                        if (state == 5)
                        {
                            failedSeg = segment;
                        }
                    }
                }
            }
            if (allSegsFailed && failedSeg != null)
            {
                failWithError(failedSeg);
                return;
            }
        }

        if (toCancel && cancelled)
        {
            cancelled = false;
            markCompleted();
        }
        else if (toPause)
        {
            resumeOrFinish();
        }
    }

    /**
     * True only when there is one piece per segment and none ends past the last byte of totalSize.
     * For example, with totalSize 1000, a piece ending at 999 passes and one ending at 1500 fails.
     */
    private boolean isProgressComplete()
    {
        if (pieces != null && pieces.size() == segmentCount)
        {
            for (int i = 0; i < segmentCount; i++)
            {
                SegmentInfo seg = (SegmentInfo) pieces.get(i);
                if (seg != null && seg.end > totalSize - 1)
                {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * A non-empty download whose target file has vanished cannot continue, so progress and its
     * stale progress file are discarded and false is returned. Otherwise the directory and file
     * are created if needed and opened for read-write without truncation, so earlier bytes stay in
     * place for resuming. On an exception, error 2 is used when less than 2024 bytes of storage
     * remain, and error 5 otherwise.
     */
    private boolean openOutputFile()
    {
        boolean result = true;
        try
        {
            (new File(saveDir)).mkdirs();

            File file = new File(saveDir, fileName);
            if (downloadedBytes > 0 && !hasTargetFile())
            {
                restartFromScratch();
                File tmpFile = new File(saveDir, "." + fileName + ".dltmp");
                if (tmpFile != null && tmpFile.exists())
                    tmpFile.delete();
                result = false;
            }
            else
            {
                if (file != null && !file.exists())
                    file.createNewFile();
                outputFile = new RandomAccessFile(file, "rw");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            result = false;
            errorCode = 5;
            if (FileUtils.getAvailableStorageBytes() < 2024)
                errorCode = 2;
            status = 5;
            notifyCurrentStatus();
        }
        return result;
    }

    /**
     * Reads into temporaries and replaces pieces, downloadedBytes and progressFile only when the
     * file exists, reads fully and every piece fits within totalSize; on any failure the current
     * state is left untouched.
     */
    private boolean loadProgressFile()
    {
        boolean result = false;
        File file = new File(saveDir, "." + fileName + ".dltmp");
        Map pieces1 = new ConcurrentHashMap();
        long downloaded1 = 0;
        RandomAccessFile raf = null;
        result = true;
        if (file != null && file.exists())
        {
            try
            {
                raf = new RandomAccessFile(file, "r");
            }
            catch (FileNotFoundException e1)
            {
                e1.printStackTrace();
                result = false;
                raf = null;
            }

            try
            {
                if (raf != null)
                {
                    downloaded1 = raf.readLong();
                    for (int i = 0; i < segmentCount; i++)
                    {
                        SegmentInfo segInfo = new SegmentInfo();
                        segInfo.readFrom(raf);
                        pieces1.put(i, segInfo);
                    }
                }
                else
                {
                    result = false;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                result = false;
            }
            finally
            {
                if (raf != null)
                {
                    try
                    {
                        raf.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        else
        {
            result = false;
        }

        if (pieces1 != null && pieces1.size() == segmentCount)
        {
            for (int p = 0; p < segmentCount; p++)
            {
                SegmentInfo seg = (SegmentInfo) pieces1.get(p);
                if (seg != null && seg.end > totalSize - 1)
                {
                    result = false;
                    break;
                }
            }
        }

        if (result)
        {
            pieces = pieces1;
            downloadedBytes = downloaded1;
            progressFile = file;
        }
        return result;
    }

    /**
     * Gives seg2 the upper half of seg1's remaining range. For example, with seg1 at position 1000
     * and end 5000, the middle is 3000: seg1 keeps 1000-3000 and seg2 gets 3001-5000. Both the
     * downloaders and their pieces are updated so saveProgress records the new layout. A failed
     * seg1 is restarted instead when seg2 has not failed.
     */
    private void splitSegment(SegmentDownloader seg1, SegmentDownloader seg2)
    {
        if (seg1.getStatus() == 5 && seg2.getStatus() != 5)
        {
            seg1.setPaused(false); // gives seg1 another chance
            seg1.startThread();
        }
        else
        {
            long segStart1 = seg1.getPosition();
            long segEnd1 = seg1.getRangeEnd();
            long middle = (segStart1 + segEnd1) / 2;
            seg1.setRangeEnd(middle);
            SegmentInfo segInfo1 = (SegmentInfo) pieces.get(seg1.getTaskId());
            segInfo1.end = middle; // updates end progress of the original segment in the map

            seg2.setRangeStart(middle + 1);
            seg2.setPosition(middle + 1);
            seg2.setRangeEnd(segEnd1);
            SegmentInfo segInfo2 = (SegmentInfo) pieces.get(seg2.getTaskId());
            segInfo2.start = middle + 1;
            segInfo2.position = middle + 1;
            segInfo2.end = segEnd1;
            seg2.setPaused(false); // starts the second segment
            seg2.startThread();
        }
    }

    /**
     * Counts pieces whose position is below their end; onTaskFailed compares this with the number
     * of failed segments.
     */
    private int countUnfinishedPieces()
    {
        int unfinished = 0;
        for (int i = 0; i < segmentCount; i++)
        {
            SegmentInfo seg = (SegmentInfo) pieces.get(i);
            if (seg.position < seg.end)
                unfinished++;
        }
        return unfinished;
    }

    private void notifyEngine(BaseTask task)
    {
        EngineManager.getInstance().getStatCollector().recordStatWithFlag(task.getTotalSize(), task.getConnectTime(), task.getUrl(), true);
    }

    @Override
    public synchronized void onTaskStarted(BaseTask task)
    {

    }

    /**
     * Trims any bytes written beyond a known totalSize, then closes the file and sets the field to
     * null, so later writeAt calls do nothing.
     */
    public void closeOutputFile()
    {
        if (outputFile != null)
        {
            try
            {
                if (totalSize > 0 && outputFile.length() > totalSize)
                    outputFile.setLength(totalSize);
                outputFile.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            outputFile = null;
        }
    }

    @Override
    public synchronized void onTaskCreated(BaseTask task)
    {

    }

    @Override
    public synchronized void onTaskCompleted(BaseTask task)
    {
        notifyEngine(task);
        onSegmentStateChanged((SegmentDownloader) task);
    }

    @Override
    public synchronized void onTaskFailed(BaseTask task)
    {
        notifyEngine(task);
        SegmentDownloader seg = (SegmentDownloader) task;
        if (seg.getStatus() == 5 && status != 5)
        {
            lastBytes = downloadedBytes;
            startTime = System.currentTimeMillis();
            boolean othersStopped = true;
            int failedCount = 0;
            if (segmentList.size() == segmentCount)
            {
                for (int i = 0; i < segmentCount; i++)
                {
                    SegmentDownloader other = (SegmentDownloader) segmentList.get(i);
                    if (other != null && other != seg && !other.isPaused() && other.getStatus() != 5 && other.getStatus() != 3)
                        othersStopped = false;
                    if (other != null && other.getStatus() == 5)
                        failedCount++;
                }
            }
            if (othersStopped)
            {
                if (failedCount >= 2 && seg.getErrorCode() == 7)
                {
                    switchToSingleThread(seg);
                }
                else if (seg.getErrorCode() == 8)
                {
                    // restarts the whole download with a single segment
                    if (failedCount == countUnfinishedPieces())
                    {
                        lastBytes = 0L;
                        downloadedBytes = 0L;
                        mimeType = null;
                        startTime = System.currentTimeMillis();
                        status = 2;
                        deleteProgressFile();
                        segmentList.clear();
                        pieces.clear();
                        segmentCount = 1;
                        startSingleSegment();
                    }
                }
                else
                {
                    failWithError(seg);
                }
            }
        }
        else
        {
            onSegmentStateChanged(seg);
        }
    }

    @Override
    public synchronized void onTaskProgress(BaseTask task)
    {
        // Progress from segments still running after the task failed is ignored.
        if (status == 5)
            return;
        if (status != 7 && listeners != null && listeners.size() != 0)
        {
            if (!cancelled)
            {
                status = 2;
                notifyCurrentStatus();
            }
        }
        else
        {
            // nobody listens any more or a cancel is in progress
            SegmentDownloader seg = (SegmentDownloader) task;
            // Stopping the reporting segment is how a cancel in status 7, or a task nobody listens
            // to, winds down its remaining segments.
            seg.cancel();
        }
    }

    @Override
    public synchronized void run()
    {
        // Foreground tasks run at thread priority 5 and background tasks at 1.
        if (foreground)
            Thread.currentThread().setPriority(5);
        else
            Thread.currentThread().setPriority(1);
        status = 1;
        notifyCurrentStatus();
        lastBytes = downloadedBytes;
        startTime = System.currentTimeMillis();
        // A task with a known size, some bytes already written and a valid file name resumes
        // through prepareAndStart; anything else probes with one open-ended segment.
        if (totalSize > 0L && downloadedBytes > 0L && !TextUtils2.isBlank(fileName) && FileUtils.isValidFileName(fileName))
            prepareAndStart();
        else
            startSingleSegment();
    }

    public static boolean isGoogleMailAttachment(SegmentDownloader task)
    {
        return task != null && task.getRequest().getUrl().contains("mail-attachment.googleusercontent.com");
    }

    /**
     * Unlike loadProgressFile, this writes straight into pieces and downloadedBytes. A read error
     * or a missing file clears pieces, so startSegments then makes a fresh split. progressFile is
     * set in every case, so later saves go to this path. Opening an existing file may throw
     * FileNotFoundException to prepareAndStart.
     */
    private void restoreProgress() throws FileNotFoundException
    {
        RandomAccessFile raf = null;
        File file = new File(saveDir, "." + fileName + ".dltmp");
        if (file != null && file.exists())
        {
            raf = new RandomAccessFile(file, "r");
            try
            {
                if (raf != null)
                {
                    downloadedBytes = raf.readLong();
                    for (int i = 0; i < segmentCount; i++)
                    {
                        SegmentInfo segInfo = new SegmentInfo();
                        segInfo.readFrom(raf);
                        pieces.put(i, segInfo);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                pieces.clear();
                progressFile = file;
            }
            finally
            {
                if (raf != null)
                {
                    try
                    {
                        raf.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        else
        {
            pieces.clear();
        }
        progressFile = file;
    }

    /**
     * Builds one downloader per saved piece and starts only those with bytes left; ends are
     * inclusive, so a piece 0-99 at position 100 is done and is marked paused. If nothing is left,
     * no segment will ever report back, so the download is finished directly.
     */
    private void createSegmentsFromPieces()
    {
        segmentList.clear();
        boolean allFinished = true;

        for (int i = 0; i < segmentCount; i++)
        {
            SegmentInfo segInfo = (SegmentInfo) pieces.get(i);
            segmentList.add(i, new SegmentDownloader(this, segInfo, i));
            SegmentDownloader seg = (SegmentDownloader) segmentList.get(i);
            if (segInfo.position < segInfo.end + 1)
            {
                allFinished = false;
                // A cancel stops the loop here, so the remaining pieces get no downloader.
                if (cancelled)
                {
                    markCompleted();
                    return;
                }

                seg.setPaused(false);
                seg.startThread(); // segments that haven't been downloaded should be started
            }
            else
            {
                seg.setPaused(true);
            }
        }

        if (allFinished)
            resumeOrFinish();
    }

    public void deleteProgressFile()
    {
        if (progressFile != null && progressFile.exists())
        {
            progressFile.delete();
        }
    }

    /**
     * The new flag takes effect on running segments through their priority update.
     */
    public void setForeground(boolean isFore)
    {
        foreground = isFore;
        pauseSegments();
    }

    /**
     * Checks only that the file exists, not its length or contents.
     */
    public boolean hasTargetFile()
    {
        File file = new File(saveDir, fileName);
        return file.exists();
    }

    /**
     * Completes a cancel started in cancel once no segment is still in status 7; it has no effect
     * in any other status.
     */
    public void updateCancelStatus()
    {
        boolean noneCanceling = true;
        Iterator segs = segmentList.iterator();
        while (segs.hasNext())
        {
            SegmentDownloader seg = (SegmentDownloader) segs.next();
            if (seg != null && seg.getStatus() == 7)
            {
                noneCanceling = false;
                break;
            }
        }

        if (noneCanceling && status == 7)
        {
            status = 6; // every segment has stopped, so the cancel is done
        }
    }
}
