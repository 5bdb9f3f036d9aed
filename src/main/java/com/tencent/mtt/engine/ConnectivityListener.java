/*
 * Receives connectivity-change intents that AppActionReceiver forwards; its result is not read
 * there.
 */
package com.tencent.mtt.engine;

import android.content.Intent;

public interface ConnectivityListener {
    boolean onConnectivityChange(Intent intent);
}
