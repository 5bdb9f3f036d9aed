/*
 * A LinearLayout that inflates a titled edit-box layout and paints a skin background behind its
 * children before they draw. The background comes from the skin manager at construction, or later
 * from setBackgroundBitmap. A usable bitmap is tiled over the whole view; otherwise the skin
 * colors paint a vertical gradient, or a flat top color, sized to the title view.
 * setGradientColors and drawGradient share the color fields, where -100 means unset, and the
 * cached gradient drawable.
 */
package com.tencent.mtt.view.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.drawing.CanvasUtils;
import com.tencent.mtt.ui.grid.Metrics;

public class MttLongTextEditBoxArea extends LinearLayout {
	private TextView titleView;
	private LinearLayout backgroundView;

	protected BitmapDrawable gradientDrawable;
	protected Bitmap background;
	protected Rect rect = new Rect();
	Rect tempRect = new Rect();
	/**
	 * -100 marks a color as unset, and drawGradient skips painting while topColor holds it.
	 */
	protected int topColor = -100;
	protected int bottomColor = -100;
	protected int middleColor = -100;
	/**
	 * Both values are refreshed from the title view on every draw.
	 */
	protected int width = -1;
	protected int height = -1;
	private Paint paint;
	protected Path clipPath;

	public MttLongTextEditBoxArea(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.long_text_edit_box_area, this, true);
		titleView = (TextView) findViewById(R.id.longtext_title_view);
		titleView.setTextColor(ResourceUtils.getColor(R.color.theme_func_tab_text_normal));
		backgroundView = (LinearLayout) findViewById(R.id.editbox_bg);

		paint = new Paint();
		Metrics metrics = AppEngine.getInstance().getSkinManager().getColorSet();
		// The skin's current bitmap and color set decide which background is drawn.
		setGradientColors(AppEngine.getInstance().getSkinManager().getCurrentBitmap(), metrics);
	}

	private void drawBackground(Canvas canvas) {
		// The gradient is drawn first and the bitmap is tiled over it. The bitmap covers the whole
		// view, not just the title area.
		drawGradient(canvas);
		// Draw the background bitmap, if there is one
		if (background != null && !background.isRecycled()) {
			tempRect.left = 0;
			tempRect.top = 0;
			tempRect.bottom = getHeight();
			tempRect.right = getWidth();
			CanvasUtils.drawBitmapTiled(canvas, paint, tempRect, background);
		}
	}

	private void setGradientColors(Bitmap bitmap2, Metrics metrics) {
		// When metrics is null, the previous colors are kept.
		if (metrics != null) {
			topColor = metrics.first;
			bottomColor = metrics.second;
			middleColor = metrics.third;
		}

		background = bitmap2;
		// Dropping the cache forces the next draw to rebuild the gradient with the new colors.
		gradientDrawable = null;
		if (background != null && !background.isRecycled()) {
			// a usable background bitmap replaces the gradient colors
			topColor = -100;
			bottomColor = -100;
			middleColor = -100;

		}
	}

	private void drawGradient(Canvas canvas) {
		// The gradient is sized to the title view, not to this layout.
		height = titleView.getHeight();
		width = titleView.getWidth();
		// If top color specified continue
		if (topColor != -100) {

			backgroundView.setBackgroundColor(ResourceUtils.getColor(R.color.longtext_edit_bg_color));
			if (AppEngine.getInstance().getSettings().isNightMode()) {
				// In night mode this color replaces the one set just above.
				backgroundView.setBackgroundColor(Color.argb(80, 150, 150, 150));
			}

			// A gradient needs both colors and a height over 1 pixel. Any other case falls back to
			// a flat fill with the top color.
			if (bottomColor != -100 && height > 1) {
				// Build a one pixel wide vertical gradient for the current colors and height, then tile it
				if (gradientDrawable == null || gradientDrawable.getBitmap().getHeight() != height) {
					int[] gradientColors = new int[height];
					CanvasUtils.interpolateColors(CanvasUtils.premultiplyColor(topColor),
							CanvasUtils.premultiplyColor(bottomColor), gradientColors.length, gradientColors);

					Bitmap bitmap = Bitmap.createBitmap(1, gradientColors.length, Bitmap.Config.ARGB_8888);

					bitmap.copyPixelsFromBuffer(CanvasUtils.createColorBuffer(gradientColors, gradientColors.length));

					gradientDrawable = new BitmapDrawable(bitmap);
					// Repeat tiling stretches the one-pixel column across the full width.
					gradientDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				}

				// Draw gradient
				gradientDrawable.setBounds(0, 0, width, height);
				gradientDrawable.draw(canvas);
			} else {
				// flat top color only
				paint.setColor(topColor);
				rect.set(0, 0, width, height);
				// When clipPath is set, it shapes the flat fill in place of the rectangle.
				if (clipPath != null) {
					CanvasUtils.drawPathStyled(canvas, paint, clipPath, true);
				} else {
					CanvasUtils.drawRectStyled(canvas, paint, rect, true);
				}
			}
		}
	}

	public void setBackgroundBitmap(Bitmap bitmap, Metrics metrics) {

		setGradientColors(bitmap, metrics);
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		// The background is painted before the children, so the children draw on top of it.
		drawBackground(canvas);
		super.dispatchDraw(canvas);
	}

}
