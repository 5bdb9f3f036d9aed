/*
 * Plain mutable record with public fields and no behaviour; the strings are null and the two flags
 * false until set.
 */
package com.tencent.mtt.userdata;

/**
 * One account known to this device, as UserSettingManager stores it in its user files.
 */
public class SidEntry {
	public String userId;
	public String sid;
	public String nickname;
	public String note;
	public String iconUrl;
	public String wxWebInfo;
	public String extraText1;
	public String extraText2;
	public boolean flagged;
	public boolean selected;
	public String name;
}
