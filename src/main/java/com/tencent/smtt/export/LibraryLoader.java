/*
 * Thin wrapper: libName goes straight to System.loadLibrary, which maps it to the platform's
 * library file name.
 */
package com.tencent.smtt.export;

import android.content.Context;

/**
 * Loads a native library that ships with the app. Throws UnsatisfiedLinkError when it is not
 * there, as System.loadLibrary does; callers catch it.
 */
public class LibraryLoader {

	public static void loadLibrary(Context context, String libName) {
		System.loadLibrary(libName);
	}
}
