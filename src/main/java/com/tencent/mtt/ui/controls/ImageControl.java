/*
 * Draws one image inside a clickable control's margins, taken from a Bitmap, an ImageData picture
 * or a Drawable, with separate variants for the selected, pressed or checked, and disabled states.
 * drawContent(Canvas) decides whether a disabled alpha applies. The private drawContent(Canvas,
 * Paint) then resolves which variant to draw and where to place it. setImage and setDrawable size
 * a control with no size yet to its content plus margins, and layoutChildren does the same for an
 * unset dimension whose spec is Integer.MAX_VALUE. When several sources are set, the picture wins
 * over the image and the image wins over the drawable.
 */
package com.tencent.mtt.ui.controls;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.image.model.ImageData;
import com.tencent.mtt.image.model.Size;
import com.tencent.mtt.ui.drawing.CanvasUtils;

public class ImageControl extends ClickableControl {
	protected Bitmap image;
	protected ImageData picture;
	private Drawable drawable;
	
	private ImageData selectedPicture;
	private ImageData disabledPicture;
	
	private Bitmap pressedImage;
	private Bitmap selectedImage;
	private Bitmap disabledImage;
	private ImageData pressedPicture;
	
	/**
	 * -100 means unset. Otherwise, while clickable is disabled, this becomes the paint alpha, and
	 * a Drawable receives it scaled by that paint alpha.
	 */
	private int disabledAlpha = -100;
	/**
	 * -100 means unset. Otherwise it scales the paint alpha while pressed or checked, so 128 on a
	 * paint alpha of 255 gives 128.
	 */
	private int pressedAlpha = -100;
	private int pressedOffsetY = 0;
	
	private Size imageSize = null;
	private boolean fixedSize = false;

	public Bitmap getImage() {
		return image;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	@Override
	public void layoutChildren() {
		// Only a width of -1 with an unbounded spec is derived from content. The image check runs
		// second, so when both are set, a 40-px image with margins 4+4 gives width 48 whatever the
		// picture is.
		if(this.width == -1 && this.widthSpec == Integer.MAX_VALUE)
		{
			if(picture != null)
				this.width = picture.getWidth() + marginLeft + marginRight;
			if(image != null)
				this.width = image.getWidth() + marginLeft + marginRight;
		}
		
		// Same rule for height, and here too the image overrides the picture.
		if(this.height == -1 && this.heightSpec == Integer.MAX_VALUE)
		{
			if(picture != null)
				this.height = picture.getHeight() + marginTop + marginBottom;
			if(image != null)
				this.height = image.getHeight() + marginTop + marginBottom;
		}
		
		super.layoutChildren();
	}
	
	@Override
	public void setMargins(int left, int top, int right, int bottom) {
		// Keeps the inner content size fixed while the margins change. Width 48 with margins 4+4
		// becomes 48 - 8 + 20 = 60 under new margins 10+10. The old margins must be read before
		// super.setMargins replaces them.
		this.width = this.width - marginLeft - marginRight + left + right;
		this.height = this.height - marginTop - marginBottom + top + bottom;
		super.setMargins(left, top, right, bottom);
	}

	@Override
	protected void drawContent(Canvas canvas) {
		super.drawContent(canvas);
		// While enabled, or with no disabled alpha, the paint is used as is. Otherwise the alpha
		// is swapped in only for this draw and then set to 255, not to any earlier value.
		if(super.clickableEnabled || disabledAlpha == -100)
			drawContent(canvas, paint);
		else
		{
			paint.setAlpha(disabledAlpha);
			drawContent(canvas, paint);
			paint.setAlpha(255);
		}
	}
	
	private int selectedAlpha = -1;
	
	/**
	 * Picks the variant in a fixed order: base, then selected, then pressed or checked, then
	 * disabled. Each later state wins when its variant is non-null, and the disabled state also
	 * cancels the pressed vertical offset.
	 */
	private void drawContent(Canvas canvas, Paint paint)
	{
		Bitmap image = this.image;
		ImageData picture = this.picture;
		
		if(selected)
		{
			if(this.selectedImage != null)
				image = this.selectedImage;
			
			if(this.selectedPicture != null)
				picture = this.selectedPicture;
		}
		
		int offsetY = 0;
		if (pressed || checked)
		{
			image = pressedImage != null ? pressedImage : image;
			picture = pressedPicture != null ? pressedPicture : picture;
			offsetY = pressedOffsetY;
		}
		
		if (!super.clickableEnabled)
		{
			image = disabledImage != null ? disabledImage : image;
			picture = disabledPicture != null ? disabledPicture : picture;
			offsetY = 0;
		}
		
		// Saves the incoming paint alpha so it can be restored after drawing; 255 is only a
		// placeholder when no pressed alpha applies.
		int alpha = 255;
		if((pressed || checked) && pressedAlpha != -100)
		{
			alpha = paint.getAlpha();
			paint.setAlpha(pressedAlpha * alpha / 255);
		}		
		
		// The sizes below describe the content area inside the margins.
		if (picture != null) {
			int bitmapWidth = width - marginLeft - marginRight;
			int bitmapHeight = height - marginTop - marginBottom;
			
			// An explicit imageSize is drawn scaled and centered, and this is the only branch that
			// applies the pressed offset.
			if(imageSize != null)
			{
				int left = (bitmapWidth - imageSize.width) / 2 + marginLeft;
				int top = (bitmapHeight - imageSize.height) / 2 + marginTop + offsetY;
				tempRect.set(left, top, left + imageSize.width, top + imageSize.height);
				CanvasUtils.drawBitmapScaled(canvas, paint, null, tempRect, picture);
			}
			else if(picture.getWidth() > bitmapWidth || picture.getHeight() > bitmapHeight)
			{
				// Fits inside the area while keeping the aspect ratio. A 200x200 picture in a
				// 100x50 area gives ratio min(0.5, 0.25) = 0.25, so it is drawn 50x50 at (25 +
				// marginLeft, marginTop).
				float ratio = Math.min((float)bitmapWidth / picture.getWidth(), (float)bitmapHeight / picture.getHeight());
				int newWidth = (int)(picture.getWidth() * ratio);
				int newHeight = (int)(picture.getHeight() * ratio);
				
				int left = (bitmapWidth - newWidth) / 2 + marginLeft;
				int top = (bitmapHeight - newHeight) / 2 + marginTop;
				tempRect.set(left, top, left + newWidth, top + newHeight);
				CanvasUtils.drawBitmapScaled(canvas, paint, null, tempRect, picture);
			}
			else
				CanvasUtils.drawBitmapAt(canvas, paint, (bitmapWidth - picture.getWidth()) / 2 + marginLeft,
						(bitmapHeight - picture.getHeight()) / 2 + marginTop, picture);

		} else if (image != null) {
			// selectedAlpha scales the current paint alpha for bitmaps. Afterwards the alpha is
			// set to 255 rather than to its prior value.
			if(selectedAlpha != -1)
			{
				int currentAlpha = paint.getAlpha();
				paint.setAlpha(selectedAlpha * currentAlpha / 255);
			}
			
			int bitmapWidth = width - marginLeft - marginRight;
			int bitmapHeight = height - marginTop - marginBottom;
			
			if(imageSize != null)
			{
				int left = (bitmapWidth - imageSize.width) / 2 + marginLeft;
				int top = (bitmapHeight - imageSize.height) / 2 + marginTop + offsetY;
				tempRect.set(left, top, left + imageSize.width, top + imageSize.height);
				CanvasUtils.drawBitmapScaled(canvas, paint, null, tempRect, image);
			}
			else if(image.getWidth() > bitmapWidth || image.getHeight() > bitmapHeight)
			{
				// Same aspect-preserving fit as for pictures; a bitmap that already fits is
				// centered at its natural size.
				float ratio = Math.min((float)bitmapWidth / image.getWidth(), (float)bitmapHeight / image.getHeight());
				int newWidth = (int)(image.getWidth() * ratio);
				int newHeight = (int)(image.getHeight() * ratio);
				
				int left = (bitmapWidth - newWidth) / 2 + marginLeft;
				int top = (bitmapHeight - newHeight) / 2 + marginTop;
				tempRect.set(left, top, left + newWidth, top + newHeight);
				CanvasUtils.drawBitmapScaled(canvas, paint, null, tempRect, image);
			}
			else
				CanvasUtils.drawBitmapAt(canvas, paint, (bitmapWidth - image.getWidth()) / 2 + marginLeft,
					(bitmapHeight - image.getHeight()) / 2 + marginTop, image);
			
			if(selectedAlpha != -1)
				paint.setAlpha(255);
		} else if (drawable != null) {
			// Drawables carry their own alpha. When both alphas apply, the disabled alpha is set
			// second and wins.
			if(selectedAlpha != -1)
				drawable.setAlpha(selectedAlpha * paint.getAlpha() / 255);
			if(!clickableEnabled && disabledAlpha != -100)
				drawable.setAlpha(disabledAlpha * paint.getAlpha() / 255);
			
			if(imageSize != null)
			{
				// Drawable placement uses the full control size and ignores the margins.
				int left = (width - imageSize.width) / 2;
				int top = (height - imageSize.height) / 2 + offsetY;
				drawable.setBounds(left, top, left + imageSize.width, top + imageSize.height);
				drawable.draw(canvas);
			}
			else
			{
				// An oversized drawable is stretched to the whole control without keeping its
				// aspect ratio, while a smaller one is centered at its intrinsic size.
				if (drawable.getIntrinsicWidth() > width || drawable.getIntrinsicHeight() > height)
					drawable.setBounds(0, 0, width, height);
				else
				{
					final int left = (width - drawable.getIntrinsicWidth()) / 2;
					final int top = (height - drawable.getIntrinsicHeight()) / 2;
					drawable.setBounds(left, top, left + drawable.getIntrinsicWidth(), top + drawable.getIntrinsicHeight());
				}
				drawable.draw(canvas);
			}
			
			if(selectedAlpha != -1 || (!clickableEnabled && disabledAlpha != -100))
				drawable.setAlpha(255);
		}
		
		// Restores the paint alpha saved before drawing.
		if((pressed || checked) && pressedAlpha != -100)
			paint.setAlpha(alpha);
	}

	public void setImage(Bitmap image) {
		markCacheDirty();
		this.image = image;
		// Auto-sizes only when both dimensions are still -1, adding the margins around the bitmap.
		if (this.image != null && width == -1 && height == -1) {
			setSize(this.image.getWidth() + marginLeft + marginRight, this.image.getHeight() + marginTop + marginBottom);
		}
	}
	
	public void setImageSize(Size imageSize)
	{
		this.imageSize = imageSize;
	}

	@Override
	public void release() {
		// Only the Bitmap fields are cleared here; the pictures and the drawable keep their
		// references.
		super.release();
		image = null;
		pressedImage = null;
		selectedImage = null;
		disabledImage = null;
	}
	
	public void setImageSize(int width, int height)
	{
		// Reuses the current Size object when one exists, so a Size passed earlier to
		// setImageSize(Size) is changed in place.
		if(imageSize != null)
		{
			imageSize.width = width;
			imageSize.height = height;
		}
		else
		{
			imageSize = new Size();
			imageSize.width = width;
			imageSize.height = height;
			setImageSize(imageSize);
		}
	}
	
	public void setPressedImage(Bitmap image)
	{
		this.pressedImage = image;
	}
	
	public void setDisabledImage(Bitmap image)
	{
		this.disabledImage = image;
	}
	
	public void setDisabledAlpha(int alpha)
	{
		this.disabledAlpha = alpha;
	}

	public void setDrawable(Drawable drawable) {
		markCacheDirty();
		this.drawable = drawable;
		// Like setImage, this sizes a control that has no size yet to the intrinsic size plus the
		// margins.
		if(this.drawable != null && width == -1 && height == -1)
			this.setSize(this.drawable.getIntrinsicWidth() + + marginLeft + marginRight, this.drawable.getIntrinsicHeight() + marginTop + marginBottom);
	}
	
	public void setDrawableResource(int resId) {
		setDrawable(ResourceUtils.getDrawable(resId));
	}

	@Override
	public void setAlpha(int alphaValue) {
		super.setAlpha(alphaValue);
	}
	
	/**
	 * -1 means unset. Any other value scales the alpha of bitmaps and drawables, but not of
	 * pictures.
	 */
	public void setSelectedAlpha(int alpha)
	{
		selectedAlpha = alpha;
	}
}
