/*
 * Single-method callback that receives an Intent and returns a boolean result to its caller.
 */
package com.tencent.mtt.engine;

import android.content.Intent;

public abstract interface PackageAddListener {
	public abstract boolean onMediaIntent(Intent intent);
}
