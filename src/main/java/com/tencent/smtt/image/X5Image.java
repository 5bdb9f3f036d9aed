/*
 * Lazily created, unsynchronized singleton whose only conversion method, webpToBitmap, returns
 * null for any file name.
 */
package com.tencent.smtt.image;

import android.graphics.Bitmap;

public class X5Image {
    private static X5Image mX5Image = null;
    private static String PTAG = "[image]";
    public X5Image() {
    }
    
    public static X5Image getInstance() {
    	if (mX5Image == null) {
    		mX5Image = new X5Image();
    	}
    	return mX5Image;
    }

    public Bitmap webpToBitmap(String sdFileName) {
    	return null;
    }
}
