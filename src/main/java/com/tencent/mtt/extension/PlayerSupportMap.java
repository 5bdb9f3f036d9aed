/*
 * Process-wide table from lowercased MIME to PlayerSupportItem, created when the class loads.
 * putItem drops null arguments and lowercases keys, so getItem finds any casing. getPlayerSupport
 * returns the live Hashtable, which PlayerController scans directly.
 */
package com.tencent.mtt.extension;

import java.util.Hashtable;

public class PlayerSupportMap {
	
	private Hashtable mPlayerSupport;
	private static PlayerSupportMap sInstance = new PlayerSupportMap();
	
	private PlayerSupportMap () {
		mPlayerSupport = new Hashtable();
	}
	
	public static PlayerSupportMap getInstance() {
		return sInstance;
	}
	
	public PlayerSupportItem getItem(String mime) {
		PlayerSupportItem item = null;
		if (null != mime) {
			mime = mime.toLowerCase();
			item = (PlayerSupportItem) mPlayerSupport.get(mime);
		}
		return item;
	}
	
	public Hashtable getPlayerSupport() {
		return mPlayerSupport;
	}
	
	public void putItem(String mime, PlayerSupportItem value) {
		if (null != mime && null != value) {
			mime = mime.toLowerCase();
			mPlayerSupport.put(mime, value);
		}
	}
}
