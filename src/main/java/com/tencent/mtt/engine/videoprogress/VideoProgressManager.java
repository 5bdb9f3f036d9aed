/*
 * Holds one process-wide, in-memory map from video URL to last playback position, reached through
 * a lazily created singleton; saves and reads lock the same instance, so they never interleave.
 */
package com.tencent.mtt.engine.videoprogress;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers how far each web video (by its URL) was watched, so playing it again resumes there.
 * Kept for the life of the process.
 */
public class VideoProgressManager {

	private static VideoProgressManager instance;

	private final Map<String, Integer> lastPlayTimes = new HashMap<String, Integer>();

	public static synchronized VideoProgressManager getInstance() {
		if (instance == null)
			instance = new VideoProgressManager();
		return instance;
	}

	/** Stores the position in milliseconds; false when there is no URL to store it under. */
	public synchronized boolean saveLastPlayTime(String url, int milliTime) {
		if (url == null)
			return false;
		lastPlayTimes.put(url, milliTime);
		return true;
	}

	/** The stored position in milliseconds, 0 for a video not watched before. */
	public synchronized int getLastPlayTime(String url) {
		// A null URL and a URL never saved both give null here, so both read back as 0; a later
		// save for the same URL overwrites the earlier value.
		Integer time = url == null ? null : lastPlayTimes.get(url);
		return time == null ? 0 : time;
	}
}
