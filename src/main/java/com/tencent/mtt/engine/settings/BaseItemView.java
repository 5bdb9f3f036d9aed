/*
 * A settings list row built on a text control that measures and vertically centres one line of
 * item text, places an optional icon against the right edge, and draws a divider along the bottom
 * of the row. loadResources must run before setItemText or drawOverlay, because it creates the
 * text measurer, size holder, bounds rectangle and divider that those methods use. The row height
 * is never set here. Icon, text and divider positions all derive from it, so a subclass must set
 * height before layout, as SwitchItemView does in its loadResources.
 */
package com.tencent.mtt.engine.settings;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.image.model.Size;
import com.tencent.mtt.image.model.text.TextMeasurer;
import com.tencent.mtt.image.model.text.paint.PaintTextMeasurer;
import com.tencent.mtt.ui.controls.TextControl;

public class BaseItemView extends TextControl 
{
	/**
	 * Alpha from 0 to 255 that subclasses combine with the text colours; it starts fully opaque.
	 */
	protected int textAlpha;
	/**
	 * Reused rectangle that is overwritten with the area last painted, such as the divider strip.
	 */
	protected RectF bounds;
	/**
	 * Row height in pixels; it stays 0 unless a subclass assigns it.
	 */
	protected int height;
	protected boolean highlighted;
	protected Drawable normalIcon;
	protected int iconBottom;
	protected int iconMargin;
	protected int iconPadding;
	protected int iconRight;
	protected int iconX;
	protected int iconY;
	protected int normalColor;
	protected int itemPadding;
	
	protected Drawable pressedIcon;
	protected int selectedColor;
	protected String text3;
	protected int itemTextSize;
	protected Size textMetrics;
	protected int textX;
	protected int textY;
	protected TextMeasurer textPainter;
	protected int spacing;
	
	protected int backgroundResId;
	protected Drawable highlightBackground;
	protected Drawable divider;
	protected boolean showDivider;
	

	public BaseItemView()
	{
		// Set before loadResources so that highlightBackground is loaded from this default unless
		// setBackgroundRes replaces it first.
		backgroundResId = R.drawable.theme_setting_list_bkg_pressed;
		showDivider = true;
		textAlpha = 255;
		highlighted = false;
		// The left-padding dimension is used for both the left and the right margins.
		setMargins(ResourceUtils.getDimen(R.dimen.base_item_view_left_padding), 0, ResourceUtils.getDimen(R.dimen.base_item_view_left_padding), 0);
	}

	public void onSkinReloaded(){}

	public void layoutChildren()
	{
		super.layoutChildren();
		if (normalIcon != null)
		{
			// Worked example: width 480, icon 32 wide and 32 high, margin 16 and height 60 give
			// iconX 432, iconRight 464, iconY 14 and iconBottom 46. Integer division rounds the
			// centring down.
			iconX = getWidth() - normalIcon.getIntrinsicWidth() - iconMargin;
			iconY = (height - normalIcon.getIntrinsicHeight()) / 2;
			iconRight = getWidth() - iconMargin;
			iconBottom = (height - normalIcon.getIntrinsicHeight()) / 2 + normalIcon.getIntrinsicHeight();
		}
	}

	public void setBackgroundRes(int resId)
	{
		backgroundResId = resId;
		// The id is kept so that onSkinChanged reloads this override rather than the default.
		highlightBackground = ResourceUtils.getDrawable(backgroundResId);
	}

	protected void setIcons(Drawable icon, Drawable pressed)
	{
		normalIcon = icon;
		pressedIcon = pressed;
	}

	public void setShowDivider(boolean show)
	{
		showDivider = show;
	}

	protected void drawOverlay(Canvas canvas)
	{
		if (showDivider)
		{
			// The divider takes the last intrinsic-height pixels of the row. divider and bounds
			// must already exist from loadResources.
			divider.setBounds(0, height - divider.getIntrinsicHeight(), getWidth(), height);
			bounds.set(0.0F, height - divider.getIntrinsicHeight(), getWidth(), height);
			divider.draw(canvas);
		}
		super.drawOverlay(canvas);
	}

	protected void setItemText(String text)
	{
		text3 = text;
		textPainter.setTextSize(itemTextSize);
		textPainter.measure(text3, textMetrics);
		// Centres the measured text in the row. For example, height 60 and text height 20 give
		// textY 20. Text taller than the row gives a negative value.
		textY = ((height - textMetrics.height) / 2);
	}

	public void setItemHighlighted(boolean highlight)
	{
		highlighted = highlight;
	}

	protected void loadResources()
	{
		iconMargin = ResourceUtils.getDimen(R.dimen.base_item_view_icon_margin);
		iconPadding = ResourceUtils.getDimen(R.dimen.base_item_view_icon_padding);
		spacing = ResourceUtils.getDimen(R.dimen.base_item_view_spacing);
		itemPadding = ResourceUtils.getDimen(R.dimen.base_item_view_padding4);
		selectedColor = ResourceUtils.getColor(R.color.setting_item_text_pressed);
		normalColor = ResourceUtils.getColor(R.color.setting_item_text_normal);
		divider = ResourceUtils.getDrawable(R.drawable.setting_common_line);
		itemTextSize = ResourceUtils.getDimen(R.dimen.app_item_view_desc_text_size);
		highlightBackground = ResourceUtils.getDrawable(backgroundResId);
		textPainter = new PaintTextMeasurer();
		textMetrics = new Size();
		bounds = new RectF();
		// Computed once from the margin at load time, so later margin changes do not move the
		// text.
		textX = spacing + getMarginLeft();
	}

	public void setDividerRes(int resId)
	{
		divider = ResourceUtils.getDrawable(resId);
	}

	
	/**
	 * Reloads the theme-dependent drawables and colors; backgroundResId keeps any override made
	 * through setBackgroundRes.
	 */
	public void onSkinChanged(int i)
	{
		super.onSkinChanged(i);
		divider = ResourceUtils.getDrawable(R.drawable.setting_common_line);
		highlightBackground = ResourceUtils.getDrawable(backgroundResId);
		selectedColor = ResourceUtils.getColor(R.color.setting_item_text_pressed);
		normalColor = ResourceUtils.getColor(R.color.setting_item_text_normal);
	}
}
