/*
 * Callback for a selected tab index and for named actions carrying a Bundle.
 */
package com.tencent.mtt.ui;

import android.os.Bundle;

public interface FavoriteView$FavoriteListListener {
    public abstract void onTabSelected(int index);
    public abstract void onAction(String name, Bundle bundle);
}
