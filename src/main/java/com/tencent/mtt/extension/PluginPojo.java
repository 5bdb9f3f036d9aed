/*
 * Shared plugin constants and plain data holders: byte codes for resource types, int codes for
 * dialog styles and crop types, Bundle key names in DataKey, and public-field holders for event
 * targets, downloaded files, context-menu entries and accounts. The holders have no behaviour.
 * Their fields start as null, except DownFileInfo's URL and size and the account fields, which
 * start as empty strings or zero.
 */
package com.tencent.mtt.extension;

import android.graphics.drawable.Drawable;

public class PluginPojo {

	public static final byte RESOURCE_IMAGE = 1;

	public static final byte RESOURCE_TEXT = 2;

	public static final byte RESOURCE_LINK = 3;

	public static final byte RESOURCE_PAGE = 4;

	public static final byte RESOURCE_VEDIO = 5;

	public static final int PLUGIN_DIALOG_STYLE_NORMAL = 1;

	public static final int PLUGIN_DIALOG_STYLE_FULLSCREEN = 2;

	/**
	 * Negative, so it can't collide with the positive style codes above.
	 */
	public static final int PLUGIN_DIALOG_STYLE_NULL = -1;

	public static final int CROP_TYPE_REGION = 1;

	public static final int CROP_TYPE_VIEW = 2;

	public static final int CROP_TYPE_WHOLEPAGE = 3;

	/**
	 * Bundle keys are matched exactly, so these strings must be used with the same case on both
	 * sides.
	 */
	public static class DataKey {
		public static final String KEY_DATAPATH = "DataPath";

		public static final String KEY_PAGE_URL = "PageUrl";

		public static final String KEY_PAGE_TITLE = "PageTitle";
		
		public static final String KEY_IS_NIGHTMODE = "IsNightMode";

		public static final String KEY_TARGET_URL = "EventTargetUrl";

		public static final String KEY_TARGET_TITLE = "EventTargetTitle";

		public static final String KEY_TARGET_TEXT = "EventTargetText";

		public static final String KEY_RESOURCE_TYPE = "ResourceType";
		
		public static final String KEY_FILE_PATH = "FilePath";
		
		public static final String KEY_LAUNCHER_URL = "LauncherUrl";
	}

	public static class PluginEventTarget {
		public String mUrl = null;

		public String mTitle = null;

		public String mText = null;
		
		public Drawable mPic = null;
		
		public Drawable mLogo = null;
	}

	/**
	 * mUrl starts as "" and mSize as 0 until filled in, while mName starts as null.
	 */
	public static class DownFileInfo {
		public String mUrl = "";
		public long mSize = 0;
		public String mName = null;
	}
	
	public static class ContextMenu{
		public String mTitle = null;
		public Drawable mIcon = null;
	}
	public static class PluginAuthAccount {
		public String mUin = "";
		public String mNickName = "";
		public String mSid = "";
	}
}
