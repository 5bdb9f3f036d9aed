/*
 * Holds static debug-log switches; level starts at 1, so the static block does not create the
 * file-backed FileLogHandler at class load.
 */
package com.tencent.mtt.device;

public class DebugLog {
	  private static byte level = 1;
	  
	  private static boolean enabled = false;
	  
	  private static FileLogHandler handler;
	  
	  public static void logError(String msg, Throwable throwable) {
	    if (throwable != null) {
	      StackTraceElement[] stackTrace = new Throwable().getStackTrace();
	      // Index 1 of a fresh stack trace is the method that called logError.
	      if (stackTrace.length > 1) {
	        msg = "class : " + stackTrace[1].getClassName() + "; line : " + stackTrace[1].getLineNumber();
	      }
	      throwable.printStackTrace();
	    }
	  }
	  
	  public static boolean isEnabled() {
		  return enabled;
	  }
	  
	  static
	  {
	    if (level > 1)
	    {
	      handler = new FileLogHandler();
	    }
	  }
	
}
