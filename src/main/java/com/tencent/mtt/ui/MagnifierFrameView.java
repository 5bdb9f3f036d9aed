/*
 * An ImageControl that draws a snapshot bitmap inside a magnifier frame whose dimensions come from
 * resources. The frame sizes live in static fields, so every new instance reloads them and all
 * instances share the latest values. getFramePath builds an outline of two half-circle arcs around
 * a rectangle once and caches it. On a hardware-accelerated canvas, drawContent keeps an offscreen
 * ARGB_8888 bitmap the size of the snapshot behind a SoftReference, recreating it when the
 * snapshot size changes; release recycles that buffer.
 */
package com.tencent.mtt.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.ImageControl;
import com.tencent.mtt.ui.drawing.CanvasUtils;
import com.tencent.smtt.export.graphics.GraphicsUtils;

import java.lang.ref.SoftReference;

public class MagnifierFrameView extends ImageControl 
{
	/**
	 * Public static and overwritten by each constructor call, so all instances and outside readers
	 * share the latest resource values.
	 */
	public static int margin;
	public static int thickness;
	public static int leftEdge;
	public static int topEdge;
	public static int rightEdge;
	public static int bottomEdge;
	private float radius;
	private float arrowHeight;
	private float cornerOffset;

	private Paint bitmapPaint;
	
	private Bitmap snapshot;
	private Path framePath;

    /**
     * Offscreen buffer for hardware-accelerated drawing, held softly so it can be reclaimed under
     * memory pressure; get() may return null at any draw.
     */
    private SoftReference cachedBitmap = new SoftReference(null);
    
    /**
     * Scratch rectangle reused by getFramePath; after the first call it holds the frame's middle
     * rectangle.
     */
    RectF bounds = null;
    
	public MagnifierFrameView()
	{
        loadDimensions();  
        // getFramePath writes into bounds, so it must exist before the path is first built.
        bounds = new RectF();
	}

	private void loadDimensions()
	{
	    margin = ResourceUtils.getDimension(R.dimen.magnifier_frame_view_margin);

		thickness = ResourceUtils.getDimension(R.dimen.magnifier_frame_view_thickness);
		radius = ResourceUtils.getDimension(R.dimen.magnifier_frame_view_radius);

	    leftEdge = ResourceUtils.getDimension(R.dimen.magnifier_frame_view_left_edge);
	    topEdge = ResourceUtils.getDimension(R.dimen.magnifier_frame_view_top_edge);
	    rightEdge = ResourceUtils.getDimension(R.dimen.magnifier_frame_view_right_edge);
	    bottomEdge = ResourceUtils.getDimension(R.dimen.magnifier_frame_view_bottom_edge);

	    arrowHeight = ResourceUtils.getDimension(R.dimen.magnifier_frame_view_arrow_height);
	    cornerOffset = ResourceUtils.getDimension(R.dimen.magnifier_frame_view_corner_offset);
	}

	public int getThickness() 
	{
		return thickness;
	}

	public Path getFramePath()
	{
        // Built only once; later dimension reloads do not rebuild a cached path.
        if(framePath == null)
        {
            framePath = new Path();
            framePath.reset();
            // Left cap: an oval 2*radius wide centered on leftEdge, swept 180 degrees from 90
            // (bottom) through the left side to the top.
            RectF rectof = new RectF(leftEdge - radius, 0.0F, leftEdge + radius, topEdge + radius - cornerOffset);
            framePath.addArc(rectof, 90F, 180F);
            // Middle spans leftEdge to rightEdge and is cornerOffset + 2*radius tall; radius 10
            // and cornerOffset 4 give a height of 24.
            bounds.set(leftEdge, 0.0F, rightEdge, cornerOffset + 2.0F * radius);
            framePath.addRect(bounds, Path.Direction.CW);
            // Right cap: an oval centered on rightEdge, swept from 270 (top) through the right
            // side to the bottom.
            rectof.set(rightEdge - radius, 0.0F, rightEdge + radius, bottomEdge + radius - cornerOffset);
            framePath.addArc(rectof, 270F, 180F);
        }
		return framePath;
	}

	public void setSnapshot(Bitmap snapshot)
	{
		this.snapshot = snapshot;
	}

	@Override
	public void drawContent(Canvas canvas)
	{
        if(snapshot != null && !snapshot.isRecycled())
        {
            if(bitmapPaint == null)
            {
                bitmapPaint = new Paint();
                bitmapPaint.setFilterBitmap(true);
            }
            if(GraphicsUtils.canvasIsHardwareAccelerated(canvas))
            {
                Bitmap bitmap = (Bitmap)cachedBitmap.get();
                // A new buffer is made when the soft reference was cleared or the snapshot's width
                // or height changed; a wrongly sized old buffer is recycled first.
                if(bitmap == null 
                	|| bitmap != null && (bitmap.getHeight() != snapshot.getHeight() 
                		|| bitmap.getWidth() != snapshot.getWidth()))
                {
                    if(bitmap != null)
                    {
                        bitmap.recycle();
                    }
                    
                    try
                    {
                        bitmap = Bitmap.createBitmap(snapshot.getWidth(), snapshot.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);

                    }
                    catch(OutOfMemoryError or)
                    {
                        // If the buffer cannot be allocated, only the base content is drawn,
                        // without the snapshot.
                        super.drawContent(canvas);
                        return;
                    }
                    // Color 0 is fully transparent, so the new buffer starts empty.
                    bitmap.eraseColor(0);
                    cachedBitmap = new SoftReference(bitmap);
                }
                // The canvas wraps the cached buffer, so the snapshot is drawn into it rather than
                // onto the screen canvas.
                Canvas offscreenCanvas = new Canvas((Bitmap)cachedBitmap.get());
                applyClip(offscreenCanvas);
                canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
            } else
            {
                // Without hardware acceleration the snapshot goes straight onto the target canvas.
                applyClip(canvas);
            }
        }
        // Base content is drawn last in every case, so it sits on top of the snapshot.
        super.drawContent(canvas);
    }
	
	private void applyClip(Canvas canvas)
	{
        int saveCount = canvas.save();
        // The snapshot is placed at x 0 and y 2.75 * cornerOffset, so cornerOffset 4 puts it 11
        // pixels down; save and restore leave the canvas state unchanged.
        CanvasUtils.drawBitmapAt(canvas, bitmapPaint, 0.0F, 2.75F * cornerOffset, snapshot);
        canvas.restoreToCount(saveCount);

   }
	
	@Override
	public void release()
	{
        // Recycles and forgets the offscreen buffer before the base release.
        if(cachedBitmap != null)
        {
            Bitmap btm = (Bitmap)cachedBitmap.get();
            if(btm != null)
                btm.recycle();
            cachedBitmap.clear();
        }
        super.release();
    }
	

}
