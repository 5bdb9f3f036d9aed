/*
 * Single-method callback that is given an Intent and answers with a boolean.
 */
package com.tencent.mtt.engine;

import android.content.Intent;

public abstract interface PackageRemoveListener {
	public abstract boolean accepts(Intent intent);
}
