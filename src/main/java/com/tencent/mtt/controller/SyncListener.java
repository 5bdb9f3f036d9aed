/*
 * Declares a single callback, onBeforeShow, and holds no state of its own.
 */
package com.tencent.mtt.controller;

public abstract interface SyncListener
{
  public abstract void onBeforeShow();
}
