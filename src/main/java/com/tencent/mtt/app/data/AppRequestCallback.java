/*
 * The contract through which AppRequestManager hands each registered listener an app list, an app
 * list with an action map, a fast-link page, or a failure.
 */
package com.tencent.mtt.app.data;

import java.util.ArrayList;
import java.util.Map;

public abstract interface AppRequestCallback
{
  public abstract void onAppList(ArrayList apps);
  
  public abstract void onAppMap(ArrayList apps, Map actionMap);
  
  public abstract void onAppPage(ArrayList apps, String versionHash, boolean simpleInfo, String userId);
  
  public abstract void onFailed();
}
