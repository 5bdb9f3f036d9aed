/*
 * A collapsible thumbnail cell that decodes an image file into a bitmap sized from its own width
 * and draws it as its background. It adds a one-pixel border, a blue frame with a corner badge
 * while checked, and a dark overlay while pressed or highlighted. load decodes once, then starts a
 * short animation and posts a NotifyRunnable so the host redraws. recycleBitmap frees the bitmap
 * and lets a later load decode again. toggleExpanded flips the checked state and collapseContent
 * clears it.
 */
package com.tencent.mtt.dialog.download;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;

import com.tencent.mtt.device.BitmapUtils;
import com.tencent.mtt.image.model.ImageOptions;
import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.FloatAnimation;
import com.tencent.mtt.ui.controls.EmptyStateList;
import com.tencent.mtt.ui.drawing.CanvasUtils;
import com.tencent.mtt.ui.view.ControlHost;

import java.io.File;

public class ThumbnailView extends CollapsibleItem
{
	private File file = null;
	/**
	 * Read by getRestX and written by setRestX; it starts at -1.
	 */
	private int sizeType = -1;
	private Bitmap bitmap = null;
	private boolean checkVisible = false;

	private EmptyStateList listener = null;
	private Animator effect = new Animator();
	
	private int borderWidth = 0;
	private Bitmap badge = null;
    private Rect rect = new Rect(0, 0, 0, 0);
	/**
	 * Whatever setOrientation stores is passed to setBackgroundColor in load.
	 */
	private int orientation2 = 0;
	private int borderColor = 0;
	private boolean highlighted = false;
	
	private Handler handler = new Handler();
	/**
	 * Guards load so the file is decoded at most once until recycleBitmap clears it.
	 */
	private boolean loaded = false;

    /**
     * Package-private so NotifyRunnable can call markDirty on it; initLoading fills it from
     * getControlHost.
     */
    ControlHost callback;
	
	public ThumbnailView() 
	{
	    drawDivider = false;
	}
	
	/**
	 * Decode problems, out-of-memory included, are printed and give null, so callers must accept a
	 * missing bitmap.
	 */
	private Bitmap decodeBitmap(File path, int size)
	{
	    Bitmap image = null;
	    ImageOptions options = new ImageOptions(size, size, true,
	            BitmapUtils.ALIGN_END);

        try {
            image = BitmapUtils.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return image;
	}
	
	/**
	 * Runs one FloatAnimation from 192 to 255 with duration 200 on this view, then fetches the
	 * host for the redraw request.
	 */
	private void initLoading() 
	{
		FloatAnimation loader = new FloatAnimation();
		
		loader.setInterpolator((byte) 0);
	    loader.setRange(192, 255);
	    effect.addAnimation(loader);
	    effect.setDuration(200);
	    this.startAnimation(effect);
		
	    callback = getControlHost();
	    // Posting defers the redraw request until after the current handler pass. A thumbnail not
	    // yet attached to a host view has no host to redraw.
	    if (callback != null)
	        handler.post(new NotifyRunnable(this));
	}

	@Override
	public int getRestX() {
		return sizeType;
	}
	
	public File getFile() {
	    return file;
	}
	
	public void setOrientation(int value) {
		orientation2 = value;
	}

	public void setBadge(Bitmap badge) {
		this.badge = badge;
	}

	@Override
	protected void drawContent(Canvas canvas) 
	{
		super.drawContent(canvas);
		
		// The border is inset by 1 at the top and left and ends 2 short of width and height; a 100
		// by 100 view gets the rect (1,1)-(98,98).
		rect.set(1, 1, width - 2, height - 2);
		paint.setColor(borderColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
        CanvasUtils.drawRectStyled(canvas, paint, rect, false);
	}
	
	public void setListener(EmptyStateList listener) {
		this.listener = listener;
	}

	public void setFile(File path) {
	    file = path;
	}
	
	@Override
	protected void drawOverlay(Canvas canvas)
	{
		super.drawOverlay(canvas);
		
		if(checkVisible)
		{
			rect.set(0, 0, width, height);

			paint.setColor(0xFF3DA3F7);
			paint.setStyle(Paint.Style.STROKE);
			// The stroke is centered on the rect, which lies on the view bounds, so about
			// borderWidth of the doubled width shows inside the view.
			paint.setStrokeWidth(borderWidth * 2);
	        CanvasUtils.drawRectStyled(canvas, paint, rect, false);

	        // The badge is drawn with its bottom-right corner at the view's bottom-right corner.
	        CanvasUtils.drawBitmapAt(canvas, paint,
	                width - badge.getWidth(),
	                height - badge.getHeight(),
	                badge);
		}

		// The translucent black fill is drawn last, over the check frame and the badge.
		if(isPressed() || highlighted)
		{
			rect.set(0, 0, width, height);
	        CanvasUtils.fillRectWithColor(canvas, paint, 0x80000000, rect);
		}
		
		// Leaves the shared paint opaque white for the next drawing pass.
		paint.setColor(0xFFFFFFFF);
	}
	
	@Override
	public boolean isChecked() {
	    return checkVisible;
	}
	
    @Override
    public void animateIn() {
        super.animateIn();
    }
	
	@Override
	public void setCheckVisible(boolean visible)
	{
		if(visible)
		{
			checkVisible = true;
		}
		else
		{
			checkVisible = false;
		}
	}
	
	public void setBorderColor(int color) {
		borderColor = color;
	}
	
	@Override
	public void animateEditOut()
	{
		super.animateEditOut();
	}
		
	public void setBorderWidth(int w) {
		borderWidth = w;
	}
	
	public void setHighlighted(boolean value) {
		highlighted = value;
	}	
	
	@Override
	public void expandContent()
	{
		if(isExpanded())
			return;
		
		super.expandContent();
	}
	
	@Override
	public void setRestX(int value) 
	{
	    sizeType = value;
	}
	
	@Override
	public void collapseContent()
	{
		super.collapseContent();
		
		checkVisible = false;
	}
	
	@Override
	public void onEmptyHook()
	{
		super.onEmptyHook();
	}
	
	@Override
	public void removeContent()
	{
		super.removeContent();
	}
	
	public void load() {
	    if (loaded == false) {
	        // The decode size is the current width minus 3, so the width must be set before load;
	        // a 120-pixel view passes 117.
	        bitmap = decodeBitmap(file, getWidth() - 3);
	        setBackgroundBitmap(bitmap);
	        setBackgroundColor(orientation2);
	        setMargins(1, 1, 1, 1);
	        this.setFocusable(false);
	        // If decoding failed, the scale mode stays unchanged and loaded still becomes true.
	        // recycleBitmap only clears loaded when a bitmap exists, so the file is not decoded
	        // again.
	        if (bitmap != null) {
	            // 小图不拉伸
	            if (bitmap.getWidth() < 100 && bitmap.getHeight() < 100) {
	                setImageScaleMode((byte) 6);
	            } else {
	                setImageScaleMode((byte) 4);
	            }
	        }
	        initLoading();
	        loaded = true;
	    }
	}
	
	@Override
	public void toggleExpanded() {
    	checkVisible = !checkVisible;
    	// Requires a listener from setListener before the first toggle.
    	listener.resetScrollbarAlpha();
	}
	
	public void recycleBitmap() 
	{
	    if (bitmap != null) {
	        // Frees the pixels and clears loaded so a later load decodes again.
	        bitmap.recycle();
	        bitmap = null;
	        loaded = false;
	    }
	}
}
