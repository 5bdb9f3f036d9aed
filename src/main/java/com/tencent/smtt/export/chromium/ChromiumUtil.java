/*
 * Loads the native networking libraries, records whether loading worked, and switches the native
 * HTTP stack on or off through JniUtil. The flags are static, so every caller shares them. Both
 * loadLibrary overloads pass the Context to JniUtil first, so JniUtil has a context even when
 * loading fails. The class also builds the fixed per-package folder and file path where the
 * library file is expected, and isChromiumSoExist checks that path.
 */
package com.tencent.smtt.export.chromium;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.smtt.export.LibraryLoader;

import java.io.File;

public class ChromiumUtil {
	private static boolean needLoadLibrary = false;
	private static boolean isUseChromium = false;
	private static boolean isChromiumLoaded = false;

	private static Context mContext = null;
	private final static String downloadUrl = "http://downloads.example/x5net/x5net.zip";
	private final static String version = "1.0.0";
	private final static String appId = "12498";
	private final static String x5libName = "libx5net.so";
    
	public static boolean needLoadLibrary() {
        return needLoadLibrary;
	}

	public static void loadLibrary(Context context) {
		JniUtil.setContext(context);
		// The flag is set before loading and is cleared only when an UnsatisfiedLinkError is
		// caught.
		isChromiumLoaded = true;
		mContext = context;
		try {
			// mttstlport is loaded before x5net; if it fails to link, x5net is not attempted.
			LibraryLoader.loadLibrary(context, "mttstlport");
			LibraryLoader.loadLibrary(context, "x5net");	
		} catch (UnsatisfiedLinkError e) {
		    isChromiumLoaded = false;
		}
    }
    
    public static void loadLibrary(Context context, String dynamicLibFolderPath) {
    	JniUtil.setContext(context);
    	isChromiumLoaded = true;
    	mContext = context;
    	try {
	    	// A non-empty folder loads both .so files by absolute path with System.load; a null or
	    	// empty folder falls back to LibraryLoader by library name.
	    	if (!TextUtils.isEmpty(dynamicLibFolderPath)) {
	    		System.load(dynamicLibFolderPath+"/"+"libmttstlport.so");
	    		System.load(dynamicLibFolderPath+"/"+x5libName);
	    	} else {
	        	LibraryLoader.loadLibrary(context, "mttstlport");
	        	LibraryLoader.loadLibrary(context, "x5net");    		
	    	}    	    		
    	} catch (UnsatisfiedLinkError e) {
    	    isChromiumLoaded = false;
    	}
    }
    
	public static boolean isChromiumLoaded() {
		return isChromiumLoaded;
	}
	
    public static void enableChromium() {
    	assert isChromiumLoaded;
	    JniUtil.SetChromiumHttpStack(true);    
	    // The flag is updated only after the native call returns, so a throwing native call leaves
	    // it unchanged.
	    isUseChromium = true;
	}
    
    public static void disableChromium() {
    	assert isChromiumLoaded;
	    JniUtil.SetChromiumHttpStack(false);
	    isUseChromium = false;
	}
    
    public static String getDownloadUrl() {    	
		return downloadUrl;
	}
    
    public static boolean getIsUseChromium() {
		return isUseChromium;
	}
    
    public static void setIsUseChromium(boolean isUseChromium) {
    	ChromiumUtil.isUseChromium = isUseChromium;
	}
    
	public static boolean isChromiumSoExist(String packageName) {   
   		String soPath = getChromiumPath(packageName);
   		File soFile = new File(soPath);	 	
   		return soFile.exists();  	   
	}
	    
    public static String getChromiumFolder(String packageName) {
    	// Example: package "com.a" gives /data/data/com.a/qbe/Qbes/12498; getChromiumPath adds
    	// x5libName to the same folder.
    	return String.format("/data/data/%s/qbe/Qbes/%s", packageName, appId);
    }
    
    public static String getChromiumPath(String packageName) {   
    	return String.format("/data/data/%s/qbe/Qbes/%s/%s", packageName, appId, x5libName);
    }
}
