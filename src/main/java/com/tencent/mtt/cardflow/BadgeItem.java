package com.tencent.mtt.cardflow;

import MTT.ReadOpInfo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;

/**
 * Icon cell that always carries a badge and whose label colour follows the night-mode setting.
 */
public class BadgeItem extends AppIconView {
	
	private Bitmap cachedBitmap = null;
	
	public BadgeItem(PageHost owner) {
		super(owner);

		setHasBadge(true);
		setTextColors(AppEngine.getInstance().getSettings().isNightMode() ? 0xFF777777 : 0xFFFFFFFF);		
		// The icon bitmap holds the circle mask resource that drawBadge uses for the badge
		// geometry.
		iconBitmap = ResourceUtils.getBitmap(R.drawable.bg_circle_maskui);
	}
	
	@Override
	public void reloadResources(int style)
	{
		super.reloadResources(style);
		
		// Reapplied on every theme change, since the colour is only read from settings here and in
		// the constructor.
		setTextColors(AppEngine.getInstance().getSettings().isNightMode() ? 0xFF777777 : 0xFFFFFFFF);		
	}
	
	@Override
	public Bitmap getDefaultBitmap() {
		// Reloaded whenever the cached bitmap is missing or has been recycled, so a recycled
		// bitmap is never returned.
		if (cachedBitmap == null || cachedBitmap.isRecycled()) {
			cachedBitmap = ResourceUtils.getBitmap(R.drawable.empty_bitmap);
		}
		return cachedBitmap;
	}

	@Override
	public void onClick() {	
		// The other version opened its news reader here for the read entry; this program has no
		// reader (ui/read is left out, see left-out-homeqr.md), so every badge item updates as a
		// plain icon.
		super.onClick();
	}
	
	// Draws the background and, when visible, a badge circle clipped outside the rounded frame
	@Override
	protected void drawBadge(Canvas canvas, Paint paint) {

		// Uses the shared paint and restores its original colour at the end, because other items
		// draw with the same paint.
		Paint paint2 = SpriteItem.strokePaint;		
		int originalColor = paint2.getColor();
		
		paint2.setColor(0x9F000000);
		drawBackground(canvas, paint2);
		if (iconBitmap != null && hasBadge()) {			
			int offsetX = getDrawOffsetX();
			int offsetY = getDrawOffsetY();
			int inset = 1;
			
			// Rect inside the rounded frame, inset on every side; the one-pixel tweaks on the top
			// and right edges trim it slightly.
			tempRect.set(this.offsetX + inset + offsetX, this.offsetY + inset + offsetY + 1,
					this.offsetX + boxWidth - inset - 1 + offsetX, this.offsetY + boxHeight - inset + offsetY);
				
			if (clipPath == null)
				clipPath = new Path();
			
			// The path is reused and reset first, so it holds only this call's round rect.
			clipPath.reset();
			clipPath.addRoundRect(tempRect, cornerRadius, cornerRadius, Path.Direction.CW);

			canvas.save();
			
			// DIFFERENCE clipping keeps the circle from painting over the frame interior, leaving
			// only the part that sticks out.
			canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
			
			Bitmap icon = iconBitmap;
			int width = icon.getWidth();
			// The local left and width hide the fields of the same name: this.width is the item
			// width and width is the icon width.
			int left = this.width - width;
			// Places the circle near the top-right corner, partly above the item; e.g. an icon 30
			// wide on a 100-wide item gives offsetX 80.
			offsetX = left + width / 3;
			offsetY = -icon.getHeight() * 2 / 3;

			Rect bounds = this.bounds;			
			bounds.set(offsetX, offsetY, icon.getWidth() + offsetX, icon.getHeight() + offsetY);
			canvas.drawCircle((bounds.left + bounds.right) / 2, (bounds.top + bounds.bottom) / 2 - 1, (bounds.right - bounds.left) / 2 - 2, paint2);

			canvas.restore();
		}		
		paint2.setColor(originalColor);
	}
}
