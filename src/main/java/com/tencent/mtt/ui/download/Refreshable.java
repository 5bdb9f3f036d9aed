/*
 * Single-method callback interface for objects that can be told to refresh.
 */
package com.tencent.mtt.ui.download;

public interface Refreshable
{
    public void refresh();
}
