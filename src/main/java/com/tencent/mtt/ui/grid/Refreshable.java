/*
 * Interface with a single refresh callback that takes no arguments.
 */
package com.tencent.mtt.ui.grid;

public interface Refreshable
{
    public abstract void refresh();
}
