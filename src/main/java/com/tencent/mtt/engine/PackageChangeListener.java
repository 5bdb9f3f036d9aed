/*
 * Callback pair that receives an Intent on package removal and on package addition, each returning
 * a boolean.
 */
package com.tencent.mtt.engine;

import android.content.Intent;

public abstract interface PackageChangeListener {
	public abstract boolean OnPackageRemove(Intent intent);

	public abstract boolean OnPackageAdd(Intent intent);
}
