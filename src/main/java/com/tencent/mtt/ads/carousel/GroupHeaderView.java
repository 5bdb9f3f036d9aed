/*
 * Draws the clickable title row of a collapsible group: a left icon, the title text, a right icon
 * that swaps between two bitmaps for collapsed and expanded, optional one-pixel divider lines, and
 * a background only while pressed. The owning group drives it through setExpanded, setHighlighted
 * and the divider setters, then reads isExpanded to decide whether to fold or unfold. The icon
 * bitmaps, the two backgrounds and the divider paint are static, so every header shares them and a
 * skin change in one header updates all.
 */
package com.tencent.mtt.ads.carousel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.drawing.CanvasUtils;

/**
 * 抽屉标题
 * 
 *
 */
public class GroupHeaderView extends ClickableControl 
{
	/**
	 * Loaded once, on the first construction, by loadIcons and replaced on skin change; shared by
	 * every header.
	 */
	private static Bitmap leftIcon = null;
	private static Bitmap rightIcon = null;
	private static Bitmap selectedRightIcon = null;
	
	/**
	 * Paints both divider lines and is also the paint passed when drawing the right icon.
	 */
	public static Paint dividerPaint = new Paint();
	
	private static Drawable expandedBackground = ResourceUtils.getDrawable(R.drawable.bookmarked);
	private static Drawable collapsedBackground = ResourceUtils.getDrawable(R.drawable.btn_bk);
	
	private boolean expanded = false;
	private boolean highlighted;
	
	/**
	 * Set only by setHighlighted and drawn only while the header is pressed.
	 */
	private Drawable background = null;
	
	private Bitmap currentRightIcon = null;
	private int textX = 0;
	private int textSize;
	private int textColor;
	private int iconPadding;
	private String title = null;
	
	private boolean showTopDivider = false;
	private boolean showBottomDivider = false;
	
	static
	{
		dividerPaint.setColor(ResourceUtils.getColor(R.color.nav_new_divider));
	}
	
	public GroupHeaderView(Context context)
	{
		textSize = 25;
		// add cache icons
		Resources r = context.getResources();
		// Must run before textX is computed below, which reads leftIcon's width.
		loadIcons();
		textColor = ResourceUtils.getColor(R.color.theme_home_nav_folder_title_text_normal);
		iconPadding = r.getDimensionPixelSize(R.dimen.dp_7);
		textSize = r.getDimensionPixelSize(R.dimen.text_size_2);
		// The title starts after the left icon with iconPadding on each side; for example, padding
		// 10 and a 24-pixel icon give textX 44.
		textX = iconPadding + leftIcon.getWidth() + iconPadding;
	}
	
	private void loadIcons()
	{
		if(leftIcon == null) {
			leftIcon = ResourceUtils.getBitmap(R.drawable.group_header_icon);
		}
		if(rightIcon == null) {
			rightIcon = ResourceUtils.getBitmap(R.drawable.group_expand);
		}
		if(selectedRightIcon == null) {
			selectedRightIcon = ResourceUtils.getBitmap(R.drawable.group_expand_selected);
		}
		currentRightIcon = rightIcon;		
	}
	
	public String getTitleBar() {
		return title;
	}
	
	@Override
	protected void drawContent(Canvas canvas) 
	{
		super.drawContent(canvas);
		
		 // Only the pressed state gets a background; until setHighlighted is called, background
		 // stays null and nothing is filled.
		 Drawable bk = pressed ? background : null;
		 if(bk != null) 
		 {
			 bk.setBounds(0, 0, getWidth(), getHeight());
			 bk.draw(canvas);
		 }

		if(leftIcon != null) {
			CanvasUtils.drawBitmapAt(canvas, paint, iconPadding, (height - leftIcon.getHeight()) / 2, leftIcon);
		}
		
		if(currentRightIcon != null) {
			// Right-aligned with iconPadding to the edge and centered vertically, like the left
			// icon.
			CanvasUtils.drawBitmapAt(canvas, dividerPaint, getWidth() - currentRightIcon.getWidth() - iconPadding, (height - currentRightIcon.getHeight()) / 2, currentRightIcon);
		}
		
		if(title != null)
		{
			float textSize = this.textSize;
			
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			// The y passed is half the leftover height; with height 60 and textSize 20 the text is
			// placed at 20.
			CanvasUtils.drawTextBaseline(canvas, paint, textX, (height - (int)textSize) / 2, title);
		}
	
		if(showTopDivider)
		{
			canvas.drawLine(0, 0, width, 0, dividerPaint);
		}
		
		if(showBottomDivider)
		{
			// Drawn at height - 1 so the line stays inside the view bounds.
			canvas.drawLine(0, height - 1, width, height - 1, dividerPaint);
		}
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setExpanded(boolean expand)
	{
		this.expanded  = expand;
		// Keeps the arrow icon in step with the expanded flag.
		this.currentRightIcon = this.expanded ? selectedRightIcon : rightIcon;
	}
	
	public boolean isExpanded() {
		return expanded;
	}

	public void setDesktopMode(boolean showTopDivider) 
	{
		this.showTopDivider = showTopDivider;
	}

	public void setHighlighted(boolean highlighted) 
	{
		if(highlighted) {
			this.background = expandedBackground;
		}
		else {
			this.background = collapsedBackground;
		}
		this.highlighted = highlighted;
	}

	@Override
	public void onSkinChanged(int typeFlag) 
	{
		super.onSkinChanged(typeFlag);
		leftIcon = ResourceUtils.getBitmap(R.drawable.group_header_icon);
		rightIcon = ResourceUtils.getBitmap(R.drawable.group_expand);
		selectedRightIcon = ResourceUtils.getBitmap(R.drawable.group_expand_selected);
		currentRightIcon = rightIcon;
		dividerPaint.setColor(ResourceUtils.getColor(R.color.nav_new_divider));
		textColor = ResourceUtils.getColor(R.color.theme_home_nav_folder_title_text_normal);
		expandedBackground = ResourceUtils.getDrawable(R.drawable.bookmarked);
		collapsedBackground = ResourceUtils.getDrawable(R.drawable.btn_bk);
		// Re-applying the stored highlight picks up the freshly loaded background drawables.
		this.setHighlighted(this.highlighted);
	}


	public void setShowBottomDivider(boolean b) 
	{
		this.showBottomDivider = b;
	}
}
