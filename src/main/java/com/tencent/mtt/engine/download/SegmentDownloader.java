/*
 * Downloads one byte range of a DownloadTask over HTTP and writes it into the task's file at the
 * matching offset, reporting status through the task, which is added as its listener. startThread
 * runs run on a DownloadThread. run sends a Range request, follows redirects, checks the response
 * against the task, then streams the body in chunks while advancing position. Failures are retried
 * or end with status and errorCode set before notifying.
 */
package com.tencent.mtt.engine.download;

import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.http.CountingInputStream;
import com.tencent.mtt.engine.http.HttpRequest;
import com.tencent.mtt.engine.http.HttpResponse2;
import com.tencent.mtt.engine.http.HttpTaskFactory;
import com.tencent.mtt.engine.http.NetworkState;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.DownloadTask;

import java.io.IOException;
import java.net.SocketTimeoutException;

public class SegmentDownloader extends BaseTask {
	private DownloadTask task;
	private long rangeStart;
	private long rangeEnd;
	private long position;
	private boolean paused;
	private int errorCode;
	private long lastProgressTime;
	private Thread workerThread;
	private int taskId;

	private int retryCount;

	/**
	 * count becomes the segment's id, used in the thread name and in updatePiece; start, end and
	 * saved position come from piece.
	 */
	public SegmentDownloader(DownloadTask downloadTask, SegmentInfo piece, int count) {
		taskId = -1;
		paused = false;
		errorCode = 0;
		retryCount = 0;
		setFailOnCancel(true);
		task = downloadTask;
		taskId = count;
		rangeStart = piece.start;
		rangeEnd = piece.end;
		position = piece.position;
		request = new HttpRequest();
		request.setCategory((byte) 104);
		request.setUrl(downloadTask.getUrl());
		addListener(task);
	}

	private void reset() {
		// Thread priority 5 is the normal level and 1 the minimum, so background tasks run at
		// lower priority than foreground ones.
		if (task.isForeground())
			Thread.currentThread().setPriority(5);
		else
			Thread.currentThread().setPriority(1);
		paused = false;
		errorCode = 0;
		cancelled = false;
	}

	private void markFailed() {
		status = 6;
		notifyCurrentStatus();
	}

	public int getErrorCode() {
		return errorCode;
	}

	public long getRangeEnd() {
		return rangeEnd;
	}

	public void startThread() {
		workerThread = new DownloadThread(this);
		workerThread.setName((new StringBuilder()).append("downloader:")
				.append(taskId).toString());
		workerThread.start();
	}

	public void setRangeStart(long piece) {
		rangeStart = piece;
	}

	public void setPaused(boolean pause) {
		paused = pause;
	}

	public boolean isPaused() {
		return paused;
	}

	public int getTaskId() {
		return taskId;
	}

	public long getPosition() {
		return position;
	}

	public void updatePriority() {
		if (task != null && workerThread != null)
			if (task.isForeground())
				workerThread.setPriority(5);
			else
				workerThread.setPriority(1);
	}

	public void setRangeEnd(long piece) {
		rangeEnd = piece;
	}

	@Override
	public String getUrl() {
		return request.getUrl();
	}

	public long getRemaining() {
		return rangeEnd - position;
	}

	@Override
	public void cancel() {
		// A second call does nothing; a segment in status 1 or 2 moves to 7, any other status to 6
		// through markFailed.
		if (!cancelled) {
			cancelled = true;
			if ((status == 1 || status == 2)) {
				status = 7;
				notifyCurrentStatus();
			} else
				markFailed();
		}
	}

	public void setPosition(long piece) {
		position = piece;
	}

	@Override
	public synchronized void run() {
		reset();
		status = 1;
		notifyCurrentStatus();
		String info = task.getExtraInfo();
		if (!TextUtils2.isBlank(info))
			request.setReferer(info);
		
		boolean rangeSupported = task.isRangeSupported();
		if (!rangeSupported) {
			position = 0L;
		}
		retryCount = 0;
		while (true) {
			connection = HttpTaskFactory.create(1, 0);
			connection.setCacheEnabled(task.isCacheEnabled());
			try {
				// The header sends position and an inclusive end, so position 1000 and end 1999
				// give bytes=1000-1999; an end of -1 leaves the range open.
				if (rangeEnd == -1L)
					request.addHeader("Range", (new StringBuilder("bytes="))
							.append(position).append("-").toString());
				else
					request.addHeader(
							"Range",
							(new StringBuilder("bytes=")).append(position)
									.append("-").append(rangeEnd).toString());
				HttpResponse2 ret = connection.execute(request);
				setResponse(ret);
				int retCode = ret.getStatusCode();

				if (cancelled) {
					markFailed();
					return;
				}
				if (retCode == 200 || retCode == 206) {
					if (rangeEnd == -1L) {
						// For an open-ended segment the task inspects the response; a false result
						// ends the run without a status notification.
						if (!task.applyServerInfo(this, ret))
							return;
					} else {
						String appName = task.getMimeType();
						String serverName = ret.getEtag();
						// When the task's getMimeType value and the response's getEtag value are
						// both non-blank and differ, the segment stops with error 8.
						if (!TextUtils2.isBlank(appName)
								&& !TextUtils2.isBlank(serverName)
								&& !appName.equals(serverName)) {
							errorCode = 8;
							status = 5;
							notifyCurrentStatus();
							return;
						}
					}
					try {
						CountingInputStream s = ret.getBody();
						if (s != null) {
							byte tmpBuf[] = new byte[8192];
							int bufSize = 8192;
							for (;;) {
								if (cancelled) {
									break;
								}

								int count = s.read(tmpBuf, 0, bufSize);
								if (count <= 0 || cancelled)
									break;
								try {
									task.writeAt(position, tmpBuf, count);
								} catch (IOException e) {
									errorCode = 5;
									if (FileUtils.getAvailableStorageBytes() < 2024L)
										errorCode = 2;

									status = 5;
									notifyCurrentStatus();

									return;
								}
								if (position > rangeEnd)
									break;
								boolean lastBlock = false;
								// Trims a chunk that crosses the inclusive end: with end 1999,
								// position 1950 and 100 bytes read, count becomes 50, position
								// reaches 2000 and the loop stops.
								if (position + (long) count > rangeEnd + 1L) {
									count = (int) ((long) count - ((position + (long) count) - rangeEnd - 1L));
									lastBlock = true;
								}
								position += count;
								long remain = rangeEnd - position;
								// Near the end the next read asks only for the remaining bytes,
								// for example 999 when position is 1000 and end is 1999.
								if (remain > 0L && remain < 8192L)
									bufSize = (int) remain;
								task.updatePiece(taskId, position, count);
								long current = System.currentTimeMillis();
								// Progress is reported at most once per second; lastProgressTime
								// starts at 0, so the first chunk reports.
								if (!cancelled && current - lastProgressTime > 1000L) {
									lastProgressTime = current;
									status = 2;
									notifyCurrentStatus();
								}
								if (lastBlock)
									break;
							}
							s.close();
						}
					} catch (IOException ex) {
						ex.printStackTrace();
						// Retries a dropped stream while retryCount < 5; each retry on this path
						// increments it.
						if (retryCount < 5) {// 重新连接
							retryCount++;
							if ((ex instanceof SocketTimeoutException) && NetworkState
									.isSlowNetwork()) {
								continue;
							}
							if (NetworkState.isConnected()) {
								continue;
							}
						}
						// A stream error that is not retried becomes error 3, or 2 when fewer than
						// 2024 bytes are free, or 7 when the network is slow.
						errorCode = 3;
						if (FileUtils.getAvailableStorageBytes() < 2024L)
							errorCode = 2;

						// 增加一条网络扑街，但是只限于IO Exception
						if (ex instanceof java.io.IOException
								&& errorCode == 3 && NetworkState.isSlowNetwork()) {
							errorCode = 7;
						}

						status = 5;
						notifyCurrentStatus();
						return;
					}
					if (cancelled) {
						markFailed();
						return;
					}
					// A finished stream without the target file rewinds position to the segment
					// start and reports error 4.
					if (!task.hasTargetFile()) {
						position = rangeStart;
						errorCode = 4;
						status = 5;
						notifyCurrentStatus();
						return;
					}
					paused = true;
					status = 3;
					notifyCurrentStatus();
					return;
				}
				// A 300 to 307 reply with a Location header loops with the new URL; the finally
				// block closes the old connection first.
				if (retCode >= 300 && retCode <= 307 && ret.getLocation() != null) {
					String newUrl = ret.getLocation();
					request.setUrl(newUrl);
				} else {
					// A 416 reply counts as status 3 only when position already equals a positive
					// end.
					if (retCode == 416 && rangeEnd == position && rangeEnd > 0) {
						status = 3;
					} else {
						errorCode = 6;
						status = 5;
					}
					notifyCurrentStatus();
					return;
				}
			} catch (Exception ie) {
				ie.printStackTrace();
				if (cancelled) {
					markFailed();
					return;
				}
				// Request failures wait 5 seconds before retrying; retryCount grows only when the
				// network is reported disconnected, so while connected the retries continue.
				if (retryCount < 5) {
					try {
						Thread.sleep(5000L);
					} catch (InterruptedException ex) {
					}
					if (cancelled) {
						markFailed();
						return;
					}
					if (NetworkState.isConnected()) {
						continue;
					} else {
						retryCount++;
						continue;
					}
				}
				// Once retryCount reaches 5, the error is 7 for an IOException on a slow network,
				// otherwise 3.
				if (ie instanceof IOException && NetworkState.isSlowNetwork()) {
					errorCode = 7;
				} else {
					errorCode = 3;
				}
				
				status = 5;
				notifyCurrentStatus();
				return;
			} finally {
				// Runs on every exit and before each retry or redirect, and each pass of the loop
				// creates a new connection.
				closeConnection();
			}
		}
	}
}
