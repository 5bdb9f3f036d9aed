/*
 * Drawable that renders a Picture, also usable as a UI-layer drawable. A picture with no positive
 * size is discarded, and the drawable then draws nothing. On a hardware-accelerated canvas at API
 * 11 or later, the picture is rendered once into an ARGB_8888 bitmap held through a SoftReference.
 * That bitmap is reused until the collector clears it. Other canvases draw the picture directly.
 * Cloning copies the picture into a new drawable.
 */
package com.tencent.mtt.picture;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Picture;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.tencent.smtt.export.graphics.UILayerDrawable;

import java.lang.ref.SoftReference;

public class PictureDrawable extends Drawable implements UILayerDrawable {

    Picture picture = null;
    SoftReference  cachedBitmap = null;
    
    public PictureDrawable(Picture picture2) {
        // Pictures with zero or negative width or height are discarded, leaving picture null.
        if (picture2 != null && picture2.getWidth() > 0 && picture2.getHeight() > 0) {
            picture = picture2;
        }
    }
    
    
    @Override
    public UILayerDrawable cloneDrawable() {
        // A null picture clones to an empty drawable.
        Picture pic2 = (picture == null) ? null : new Picture(picture);        
        return new PictureDrawable(pic2);
    }
    
    @SuppressLint("NewApi")
	@Override
    public void draw(Canvas canvas) {
        if (picture != null) {
            // Hardware-accelerated canvases on older releases do not support drawPicture, so the
            // picture is replayed onto a software Canvas backed by a bitmap.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && canvas.isHardwareAccelerated()) {
                Bitmap cache = (cachedBitmap == null) ? null : (Bitmap)cachedBitmap.get();
                if (cache == null) {
                    try {
                        // ARGB_8888 uses 4 bytes per pixel, so a 200×100 picture needs 80,000
                        // bytes. This can fail for large pictures.
                        cache = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
                        if (cache == null) {
                            return;
                        }
                    } catch (OutOfMemoryError e) {
                        // Out of memory skips this frame. The next draw tries the allocation
                        // again.
                        return;
                    }
                    Canvas cacheCanvas = new Canvas(cache);
                    cacheCanvas.drawPicture(picture);
                    // The soft reference lets the bitmap be reclaimed under memory pressure. It is
                    // rebuilt on the next draw.
                    cachedBitmap = new SoftReference(cache);
                } 
                // The cached bitmap is drawn at the origin without a Paint, unscaled.
                canvas.drawBitmap(cache, 0, 0, null);                
            } else {
                canvas.drawPicture(picture);
            }
        }
    }

    @Override
    public void drawForUILayer(Canvas canvas) {
        draw(canvas);   
    }
    
    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setAlpha(int alpha) {
        
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

}
