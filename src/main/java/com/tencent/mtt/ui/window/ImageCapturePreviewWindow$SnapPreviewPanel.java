/*
 * Narrows its measured size so the box fits the aspect ratio of its bitmap, keeping a frame edge
 * of fixed size around it.
 */
package com.tencent.mtt.ui.window;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.ibibo.mtt.R;

/**
 * 用于显示拍摄图片的控件
 * @extends android.widget.ImageView
 */
public class ImageCapturePreviewWindow$SnapPreviewPanel extends ImageView
{
	public ImageCapturePreviewWindow$SnapPreviewPanel(Context con)
	{
		super(con);
	}
	
	public ImageCapturePreviewWindow$SnapPreviewPanel(Context con, AttributeSet attrs)
	{
		super(con, attrs);
	}
	
	public ImageCapturePreviewWindow$SnapPreviewPanel(Context con, AttributeSet attrs, int defStyle)
	{
		super(con, attrs, defStyle);
	}
	
	/**
	 * The drawable must be a BitmapDrawable, or the cast fails. For example, a measured 500x400
	 * with padding 20 leaves 480x380 (ratio 1.26); a 640x480 bitmap has ratio 1.33, which is
	 * larger, so height becomes 480/640*480 = 360 and the final size is 500x380. When the ratios
	 * are equal, the available size is kept.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Resources res = this.getResources();
		int padding = res.getDimensionPixelSize(R.dimen.snap_frame_edge);
		int availableWidth = this.getMeasuredWidth() - padding;
		int availableHeight = this.getMeasuredHeight() - padding;
		int width = availableWidth;
		int height = availableHeight;
		Bitmap previewBitmap = ((BitmapDrawable)getDrawable()).getBitmap();
		int actualImageWidth = previewBitmap.getWidth();
		int actualImageHeight = previewBitmap.getHeight();
		float availableScale = (float)(availableWidth) / (float)(availableHeight);
		float actualScale = (float)(actualImageWidth) / (float)(actualImageHeight);
		if ( availableScale > actualScale )
		{
			width = (int)((float)(actualImageWidth) / (float)(actualImageHeight) * (float)height);
		}
		else if ( availableScale < actualScale )
		{
			height = (int)((float)(actualImageHeight) / (float)(actualImageWidth) * (float)width);
		} 
		this.setMeasuredDimension(width + padding, height + padding);
	}
}
