/*
 * Sorts history entries into one time range, start inclusive and end exclusive. A caller uses
 * compareTime to decide whether an entry belongs here or to an earlier or later group, then adds
 * it with addItem. getItems returns the live list itself.
 */
package com.tencent.mtt.engine.history;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A day bucket of history entries: every entry whose time lies in [start, end).
 */
public class HistoryGroup {
	private final String name;
	private final long start;
	private final long end;
	private final List items = new ArrayList();

	public HistoryGroup(String name, long start, long end) {
		this.name = name;
		this.start = start;
		this.end = end;
	}

	/**
	 * -1 when the time is before this bucket, 0 when it falls inside, 1 when it is after it.
	 */
	public int compareTime(long time) {
		if (time < start) {
			return -1;
		}
		// The end bound is exclusive, so with start 1000 and end 2000, a time of 1999 gives 0 and
		// 2000 gives 1.
		if (time >= end) {
			return 1;
		}
		return 0;
	}

	public void addItem(HistoryItem item) {
		items.add(item);
	}

	public List getItems() {
		return items;
	}

	public String getName() {
		return name;
	}

	/**
	 * The first day of the bucket as yyyy-MM-dd; the open-ended oldest bucket gives its name.
	 */
	public String getFormattedStart() {
		// Long.MIN_VALUE marks a bucket with no lower bound, which has no date to print.
		if (start == Long.MIN_VALUE) {
			return name;
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(start));
	}

	public int size() {
		return items.size();
	}
}
