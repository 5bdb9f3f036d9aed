/*
 * Plain holder for one bookmark or folder: identity (id, uuid, parentUuid), position (orderIndex),
 * flags (folder, deleted, modified), text (title, url), creation time and an extra int. Every
 * constructor except the copy one stamps createdTime with System.currentTimeMillis(). Setters
 * store their values without any checks.
 */
package com.tencent.mtt.engine.bookmark;

/**
 * One row of the mtt_bookmarks table: a bookmark, or a folder when folder is 1.
 */
public class Bookmark {

	private int id;
	private int uuid;
	private int parentUuid;
	private int folder;
	private int orderIndex;
	private long createdTime;
	private boolean deleted;
	private boolean modified;
	private String title;
	private String url;

	/**
	 * Delegates with empty strings, so title and url start non-null and createdTime is set to now.
	 */
	public Bookmark() {
		this("", "");
	}

	/**
	 * Copies only title, url and time; extra and the row fields keep their defaults.
	 */
	public Bookmark(Bookmark clone) {
		this.title = clone.getTitle();
		this.url = clone.getUrl();
		this.createdTime = clone.getCreatedTime();
	}

	/**
	 * uuid, parentUuid, orderIndex and folder stay 0, so a new instance counts as a bookmark
	 * rather than a folder until setFolder(1) is called.
	 */
	public Bookmark(String title, String url) {
		super();

		this.title = title;
		this.url = url;
		this.createdTime = System.currentTimeMillis();
	}

	/**
	 * Same as the two-argument form, but it also files the item under the given parent uuid.
	 */
	public Bookmark(String title, String url, int parentUuid) {
		super();

		this.title = title;
		this.url = url;
		this.parentUuid = parentUuid;
		this.createdTime = System.currentTimeMillis();
	}

	/**
	 * Declared after the constructors but defaults to 0 like the other int fields; only setExtra
	 * changes it.
	 */
	private int extra;

	public int getExtra() {
		return extra;
	}

	public void setExtra(int extra) {
		this.extra = extra;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUuid() {
		return uuid;
	}

	public void setUuid(int uuid) {
		this.uuid = uuid;
	}

	public int getParentUuid() {
		return parentUuid;
	}

	public void setParentUuid(int parentUuid) {
		this.parentUuid = parentUuid;
	}

	/**
	 * 1 for a folder, 0 for a bookmark.
	 */
	public int getFolder() {
		return folder;
	}

	public void setFolder(int folder) {
		this.folder = folder;
	}

	public int getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(int orderIndex) {
		this.orderIndex = orderIndex;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
