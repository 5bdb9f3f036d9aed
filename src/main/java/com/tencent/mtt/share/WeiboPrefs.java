/*
 * Removes every entry from one named SharedPreferences file.
 */
package com.tencent.mtt.share;

import android.content.Context;
import android.content.SharedPreferences;

public class WeiboPrefs
{
    public static void clear(Context ctx)
    {
      // The second argument is the mode passed through to getSharedPreferences.
      SharedPreferences prefs = ctx.getSharedPreferences("com_weibo_sdk_android", 32768);
      SharedPreferences.Editor editor = prefs.edit();
      editor.clear();
      // commit writes synchronously and blocks until the clear is stored.
      editor.commit();
    }
}
