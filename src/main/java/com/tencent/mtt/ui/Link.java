/*
 * A link record with a URL, a title, a type flag and an optional image, grouped into rows by
 * LinkLine.
 */
package com.tencent.mtt.ui;

import android.graphics.Bitmap;

public class Link {
    /**
     * TYPE_TEXT and TYPE_IMAGE are separate bits (1 and 2), so they can be combined; TYPE_NONE is
     * -1 and is the default.
     */
    public static int TYPE_TEXT = 1;
    public static int TYPE_IMAGE = 1 << 1;
    public static int TYPE_NONE = -1;
    
    public Link() {
    }
    
    public Link(String url, String title) {
        this.url = url;
        this.title = title;
    }
    
	private String url;
	private String title;
	private int type = TYPE_NONE;
	private Object image;
	
	public String getUrl() {
		return url;
	}
	public void setType(int type) {
	    this.type = type;
	}
	
	public void setImage(Object image) {
	    // Setting the same object again is a no-op, so the current bitmap is never recycled while
	    // it is still in use.
	    if (image != this.image) {
	        if (this.image instanceof Bitmap) {
	            Bitmap bmp = (Bitmap)this.image;
	            if (!bmp.isRecycled()) {
	                // A replaced Bitmap is recycled here, so callers must not draw the old image
	                // after swapping it.
	                bmp.recycle();
	            }
	        }
	        this.image = image;
	    }
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getType() {
		return this.type;
	}
	public Object getImage() {
		return this.image;
	}
}
