/*
 * Gives the directory holding the app's native libraries, either from
 * ApplicationInfo.nativeLibraryDir (targeted at API 9) or as the data directory plus "/lib"
 * (targeted at API 4).
 */
package com.tencent.smtt.export;

import android.annotation.TargetApi;
import android.content.Context;

public class X5CupcakeAdapter
{
	@TargetApi(9)
	public static String getNativeLibraryDirGB(Context context)
	{
		return context.getApplicationInfo().nativeLibraryDir;
	}

	@TargetApi(4)
	public static String getNativeLibraryDirDonut(Context context)
	{
		return context.getApplicationInfo().dataDir + "/lib";
	}
}
