/*
 * A plain mutable holder for one history row. The two-argument constructor fills in the time and
 * count of a fresh visit, while the empty one leaves every field unset so a row can be read back
 * field by field through the setters.
 */
package com.tencent.mtt.engine.history;

/**
 * One row of the history, recent (most visited) or inputhistory tables. visitCount is the TIME
 * column of recent; dstUrl its DSTURL column.
 */
public class HistoryItem {
	/**
	 * Stays -1 until setId assigns a value; nothing else in this class changes it.
	 */
	private int id = -1;
	private String name;
	private String url;
	private long datetime;
	private int visitCount;
	private String dstUrl;

	public HistoryItem() {
	}

	/**
	 * Stamped with the current time and counted as one visit.
	 */
	public HistoryItem(String name, String url) {
		this.name = name;
		this.url = url;
		// Milliseconds since the epoch, taken at construction, so the entry dates from when it was
		// built rather than when it was stored.
		this.datetime = System.currentTimeMillis();
		this.visitCount = 1;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getDatetime() {
		return datetime;
	}

	public void setDatetime(long datetime) {
		this.datetime = datetime;
	}

	public int getVisitCount() {
		return visitCount;
	}

	public void setVisitCount(int visitCount) {
		this.visitCount = visitCount;
	}

	public String getDstUrl() {
		return dstUrl;
	}

	public void setDstUrl(String dstUrl) {
		this.dstUrl = dstUrl;
	}
}
