/*
 * Takes a bitmap together with left, top, right and bottom coordinates.
 */
package com.tencent.smtt.export.interfaces;

import android.graphics.Bitmap;

public interface IQubeBusiness {
	public void getCaptureBitmap(Bitmap view, int left, int top, int right, int bottom);
}
