package com.tencent.mtt.engine.bookmark;

import com.tencent.mtt.engine.model.MediaRecord;

public class Bookmark extends MediaRecord {

	/**
	 * Empty title and url, with the time set to now.
	 */
	public Bookmark() {
		this("", "");
	}

	/**
	 * Copies only title, url and time; extra and other MediaRecord fields keep their defaults.
	 */
	public Bookmark(Bookmark clone) {
		this.title = clone.getTitle();
		this.url = clone.getUrl();
		this.time = clone.getTime();
	}

	public Bookmark(String title, String url) {
		super();

		this.title = title;
		this.url = url;
		this.time = System.currentTimeMillis();
	}

	public Bookmark(String title, String url, int state) {
		super();

		this.title = title;
		this.url = url;
		// The state is stored in the inherited duration field.
		this.duration = state;
		this.time = System.currentTimeMillis();
	}

	private int extra;

	public int getExtra() {
		return extra;
	}

	public void setExtra(int extra) {
		this.extra = extra;
	}
}
