/*
 * Wraps a native WebP decoder behind a lazily created singleton. A getInstance variant or
 * loadWepLibraryIfNeed first loads the native library and records success in a shared static flag;
 * decodeBase checks that flag. Each decode method passes the caller's data and one-element-style
 * width and height arrays straight to a native method, together with the stored multi-core flag.
 * The library must be loaded before any native method runs, or the JVM raises
 * UnsatisfiedLinkError.
 */
package com.tencent.smtt.image.webp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.smtt.export.LibraryLoader;

import java.io.IOException;
import java.io.InputStream;

public class libwebp
{
  /**
   * Passed as the multiCore argument to every native decode call.
   */
  private static boolean isMultiCore = false;
  /**
   * Becomes true only after a library load returns without UnsatisfiedLinkError, so a failed load
   * is retried on the next call.
   */
  private static boolean mIsLoadAdvLib = false;
  /**
   * Created by whichever getInstance overload runs first; later calls return it and ignore their
   * arguments.
   */
  private static libwebp mInstance;

  static
  {
    mInstance = null;
  }

  /**
   * Runs cat on /proc/cpuinfo and appends its output in 1024-byte reads until the stream ends; if
   * starting or reading the process fails, the text gathered so far is returned, which is empty
   * when start fails.
   */
  private String getCPUinfo()
  {
    String result = "";
    try
    {
      String[] command = new String[2];
      command[0] = "/system/bin/cat";
      command[1] = "/proc/cpuinfo";
      ProcessBuilder processBuilder = new ProcessBuilder(command);
      InputStream inputStream = processBuilder.start().getInputStream();
      byte[] buffer = new byte[1024];
      result = "";
      do
      {
        if (inputStream.read(buffer) == -1)
        {
          inputStream.close();
          break;
        }
        String appended = result + new String(buffer);
        result = appended;
      }
      while (true);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return result;
  }

  public static libwebp getInstance(Context context)
  {
    if (mInstance == null)
    {
      loadWepLibraryIfNeed(context);
      mInstance = new libwebp();
      mInstance.init();
    }
    return mInstance;
  }

  /**
   * A non-empty cpudir loads the library by absolute path, cpudir plus "/libwebp_0.2.0_base.so";
   * otherwise LibraryLoader resolves it by name. A failed load is only printed, and the instance
   * is still created.
   */
  public static libwebp getInstance(Context context, String cpudir)
  {
    if (mInstance == null)
    {
      try
      {
        if (!mIsLoadAdvLib)
        {
          if (!TextUtils.isEmpty(cpudir))
            System.load(cpudir + "/libwebp_0.2.0_base.so");
          else
            LibraryLoader.loadLibrary(context, "webp_0.2.0_base");
          mIsLoadAdvLib = true;
        }
      }
      catch (UnsatisfiedLinkError e)
      {
        e.printStackTrace();
      }
      mInstance = new libwebp();
      mInstance.init();
    }
    return mInstance;
  }

  private void init()
  {
  }

  /**
   * True when the CPU info text contains "processor" anywhere.
   */
  private boolean isMultiCore()
  {
    return getCPUinfo().contains("processor");
  }

  public static void loadWepLibraryIfNeed(Context context)
  {
    if (!mIsLoadAdvLib)
      try
      {
        LibraryLoader.loadLibrary(context, "webp_0.2.0_base");
        mIsLoadAdvLib = true;
        return;
      }
      catch (UnsatisfiedLinkError e)
      {
        e.printStackTrace();
      }
  }

  public Bitmap decode(byte[] data, BitmapFactory.Options options, float scale)
  {
    return nativeWebPDecode(data, options, scale, isMultiCore);
  }

  /**
   * Loads the library through the application context when AppEngine has one. It returns null
   * instead of calling native code when no load has succeeded.
   */
  public int[] decodeBase(byte[] data, int[] width, int[] height)
  {
    if (AppEngine.getInstance().getContext() != null)
      loadWepLibraryIfNeed(AppEngine.getInstance().getContext().getApplicationContext());
    return mIsLoadAdvLib ? nativeWebPDecode_base(data, isMultiCore, width, height) : null;
  }

  /**
   * Unlike decodeBase, this performs no load check, so the library must already be loaded.
   */
  public int[] decodeInto(byte[] data, int[] width, int[] height)
  {
    return nativeWebPDecodeInto_base(data, isMultiCore, width, height);
  }

  public int getInfo(byte[] data, int[] width, int[] height)
  {
    return nativeWebPGetInfo(data, width, height);
  }

  public native Bitmap nativeWebPDecode(byte[] data, BitmapFactory.Options options, float scale, boolean multiCore);

  public native int[] nativeWebPDecodeInto_base(byte[] data, boolean multiCore, int[] width, int[] height);

  public native int[] nativeWebPDecode_base(byte[] data, boolean multiCore, int[] width, int[] height);

  public native int nativeWebPGetInfo(byte[] data, int[] width, int[] height);
}
