/*
 * Receives custom-action and screen on/off intents forwarded by AppActionReceiver.
 */
package com.tencent.mtt.engine;

import android.content.Intent;

public interface CustomActionListener {
    boolean OnCustomActionReceiver(Intent intent);
}
