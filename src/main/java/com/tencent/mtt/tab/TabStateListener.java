/*
 * Callback that receives the TabState each time its notifyChanged runs.
 */
package com.tencent.mtt.tab;

public abstract interface TabStateListener
{
  public abstract void onStateChanged(TabState source);
}
