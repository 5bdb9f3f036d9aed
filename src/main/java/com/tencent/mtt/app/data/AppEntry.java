/*
 * Holds one app's listing and install state in public fields. The full constructor sets all
 * fifteen, and the no-argument constructor fills them with zero, empty strings and false.
 */
package com.tencent.mtt.app.data;

/**
 * 小应用数据对象类
 * 
 */
public class AppEntry {

	public int appId;
	public String name;
	public float rating;
	public String packageName;
	public String iconUrl;
	public String downloadUrl;
	public String version;
	public String md5;
	public String fileSize;
	public int versionCode;
	public boolean installed;// 是否安装
	public boolean updatable;// 是否可更新
	public String description;// 描述信息
	public boolean hidden;
	public boolean enabled;

	public AppEntry() {
		this(0, "", 0f, "", "", "", "", "", "", 0, false, false, "", false, false);
	}

	/**
	 * Some arguments map to differently named fields: score to rating, packName to packageName,
	 * logoUrl to iconUrl, fileUrl to downloadUrl and remarks to description.
	 */
	public AppEntry(int id, String name, float score, String packName, String logoUrl, String fileUrl, String version,
			String md5, String fileSize, int versionCode, boolean installed, boolean updatable, String remarks,
			boolean hidden, boolean enabled) {
		this.enabled = false;
		this.appId = id;
		this.name = name;
		rating = score;
		packageName = packName;
		this.iconUrl = logoUrl;
		this.downloadUrl = fileUrl;
		this.version = version;
		this.md5 = md5;
		this.fileSize = fileSize;
		this.versionCode = versionCode;
		this.installed = installed;
		this.updatable = updatable;
		description = remarks;
		this.hidden = hidden;
		this.enabled = enabled;
	}
}
