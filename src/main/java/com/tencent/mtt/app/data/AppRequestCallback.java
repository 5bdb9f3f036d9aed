package com.tencent.mtt.app.data;

import java.util.ArrayList;
import java.util.Map;

public abstract interface AppRequestCallback
{
  /**
   * Called with a plain app list, including the fallback when a user action request fails.
   */
  public abstract void onAppList(ArrayList paramArrayList);
  
  /**
   * Gets the app list together with the server's action map.
   */
  public abstract void onAppMap(ArrayList paramArrayList, Map paramMap);
  
  /**
   * Gets the fast links, the version hash, the simpleInfo flag and the user id taken when the task
   * was created.
   */
  public abstract void onAppPage(ArrayList paramArrayList, String paramString1, boolean paramBoolean, String paramString2);
  
  /**
   * Called when a fast link request fails.
   */
  public abstract void onFailed();
}
