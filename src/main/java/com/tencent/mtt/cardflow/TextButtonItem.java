/*
 * Draws a start-page item as a text button with no icon: a background drawable chosen by the
 * selected state, with the label centered over it in its own paint. The text height is measured
 * once in the constructor and the text width each time the label changes, so drawLabel can center
 * the label without measuring while it draws.
 */
package com.tencent.mtt.cardflow;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.drawing.CanvasUtils;

public class TextButtonItem extends AppIconView {

	private Drawable normalDrawable = null;
	private Drawable pressedDrawable = null;
	
	private int buttonTextSize = ResourceUtils.getDimen(R.dimen.app_item_view_small_text_size);
	private int textHeight = 0;
	private Paint textPaint = new Paint();	
	
	public TextButtonItem(PageHost owner) {
		super(owner);
		
		textPaint.setColor(0xFFFFE3BC);
		textPaint.setTextSize(buttonTextSize);
		textHeight = CanvasUtils.getFontHeight(textPaint, buttonTextSize);

		normalDrawable = ResourceUtils.getDrawable(R.drawable.guide_text_item_bg);
		normalDrawable.setDither(false);
		pressedDrawable = ResourceUtils.getDrawable(R.drawable.guide_text_item_bg_pressed);
		pressedDrawable.setDither(false);
		setShadowColor(0x5F000000);
		iconVisible = false;
	}
	
	@Override
	public void draw(Canvas canvas) {		
		// The bounds and alpha are applied on every draw, so changes in size and fade show without
		// reloading the drawables.
		Drawable drawable = selected ? pressedDrawable : normalDrawable;
		drawable.setBounds(0, 0, width, height);
		drawable.setAlpha(alpha);
		drawable.draw(canvas);
		
		drawLabel(canvas, textPaint);
	}
	
	@Override
	public void setDisplayText(String label) {
		super.setDisplayText(label);		
		// The width is measured with the button's own paint and size, because the centering in
		// drawLabel depends on it.
		textWidth = CanvasUtils.measureTextWidth(label, textPaint, buttonTextSize);
	}
	
	@Override
	protected void drawLabel(Canvas canvas, Paint paint) {		
		String text = getDisplayText();
		if (text == null)
			return;
		
		// With a width of 120 and a textWidth of 60, offsetX is 30; a label wider than the item
		// gives a negative offset and overflows both sides by the same amount.
		int offsetX = (width - textWidth) / 2;
		int offsetY = (height - textHeight) / 2;
		
		textPaint.setAlpha(textAlpha);
		if (shadowEnabled) {
			textPaint.setShadowLayer(0.5f, 0.0f, -1.5f, shadowColor);
		}
		CanvasUtils.drawTextBaseline(canvas, textPaint, offsetX, offsetY, text);
		
		if (shadowEnabled) {
			// draw passes textPaint itself, so on that path this clears the shadow set above.
			paint.clearShadowLayer();
		}
	}
}
