/*
 * List item control that draws an optional left icon, a single-line ellipsized title and an
 * optional right indicator icon. Callers set the title, icons and padding. layoutChildren then
 * truncates the title to the width left after the icon, margin and trailing area, and drawContent
 * paints that cached text. The title takes the pressed color while the parent is a pressed
 * ClickableControl. The constructor turns off touch, click and long press for the item itself.
 */
package com.tencent.mtt.ui.download;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ThemeColorHelper;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.drawing.CanvasUtils;

import java.io.File;

public class TitledIconItem extends ClickableControl {

	/**
	 * When this is a directory, getTrailingWidth reserves room for the indicator.
	 */
	private File file;

	private String title = "";

	private String displayText;  //显示文件名，避免显示过程中不断截断
	
	/**
	 * Resource ids are kept so onSkinChanged can load the drawables again.
	 */
	private int iconRes;

	private int trailingRes;
	
	private Drawable icon;  //左侧icon

	private Drawable trailingIcon;  //右侧指示icon

	/**
	 * Alpha applied to the title color and to the trailing icon when drawing.
	 */
	private int textAlpha = 255;

	private int iconPadding = 0;
	
	private int titleSize = ResourceUtils.getDimen(R.dimen.qb_textsize_big);
	
	private int iconMargin = ResourceUtils.getDimen(R.dimen.qb_textsize_small_minus);

	private int subTextSize = ResourceUtils.getDimen(R.dimen.list_item_title_size);
	
	private int arrowWidth = ResourceUtils.getDimen(R.dimen.qb_arrow_width); //右侧指示icon宽度
	
	private int state = 0;  //为1时不绘制右侧指示icon

	private String IconUrl = "";
	
	private int score;


	public TitledIconItem() {
		setTouchable(false);
		setClickableEnabled(false);
		setLongPressEnabled(false);
	}


	/**
	 * Reserves arrowWidth when the file is a directory or a trailing icon exists. Because && binds
	 * tighter than ||, a trailing icon alone is enough, even with no file set.
	 */
	private int getTrailingWidth() {
		int subWidth = 0;
		if (file != null && file.isDirectory() || trailingIcon != null) {
			subWidth += arrowWidth;
		}
		return subWidth;
	}
	
	public int getScore() {
		return score;
	}
	public File getFile() {
		return file;
	}

	@Override
	public void layoutChildren() {
		super.layoutChildren();

		// For example, width 400, padding 10, margin 8, a 48-wide icon and 24 of trailing room
		// leave 400 - 66 - 24 = 310 for the title.
		int titleWidth = width - (iconPadding + iconMargin + (icon != null ? icon.getIntrinsicWidth() : 0)) - getTrailingWidth();
		// Ellipsizes at subTextSize, the size drawContent uses for the title, so the cached text
		// matches what is drawn.
		displayText = TextUtils2.ellipsizeText(title, subTextSize, titleWidth);
		
	}
	
	@Override
	protected void drawContent(Canvas canvas) {
		int alphaLv = this.textAlpha;
		super.drawContent(canvas);
		UiComponent parent = getParent();
		boolean isSelected = false;
		if (parent != null && parent instanceof ClickableControl) {
			ClickableControl c = (ClickableControl) parent;
			isSelected = c.isPressed();
		}

		int left = iconPadding;

		// subTextSize replaces this size before any text is drawn.
		paint.setTextSize(titleSize);

		if (TextUtils2.isBlank(displayText) == false) {
			paint.setTextSize(subTextSize);
			int textColor = ResourceUtils.getColor(R.color.textsize_24);
			if (isSelected) {
				textColor = ResourceUtils.getColor(R.color.bookmark_summary_press);
			}
			textColor = ThemeColorHelper.withAlpha(textColor, alphaLv);
			paint.setColor(textColor);
			// The text starts right of the icon plus iconMargin; the vertical argument centers a
			// line subTextSize tall.
			CanvasUtils.drawTextBaseline(canvas, paint, left + (icon != null ? icon.getIntrinsicWidth() : 0) + iconMargin, (height - subTextSize) / 2, displayText);
		}

		if (icon != null) {
			// The icon is vertically centered, starting at the left padding.
			int maskY = (height - icon.getIntrinsicHeight()) / 2;
			icon.setBounds(left, maskY, left + icon.getIntrinsicWidth(), maskY + icon.getIntrinsicHeight());
			icon.draw(canvas);
		}

		// A state of 1 suppresses the indicator.
		if (trailingIcon != null && state != 1) {
			tempRect.set(0, 0, trailingIcon.getIntrinsicWidth(), trailingIcon.getIntrinsicHeight());
			trailingIcon.setBounds(tempRect);
			// Places the indicator arrowWidth in from the right edge, vertically centered, by
			// translating the canvas and drawing at the origin.
			canvas.translate(width - arrowWidth - trailingIcon.getIntrinsicWidth(), (height - trailingIcon.getIntrinsicHeight()) / 2);
			trailingIcon.setAlpha(alphaLv);
			trailingIcon.draw(canvas);
		}
	}

	public void setFile(File file) {
		this.file = file;
	}

	public void setTitle(String title) {
		this.title = title;

	}

	public void setIconPadding(int iconWidth) {
		iconPadding = iconWidth;
	}
	
	/**
	 * Both drawables are cleared first, so an id of 0 removes that icon. In night mode the left
	 * icon is drawn at alpha 128 instead of 255.
	 */
	public void setIconResources(int iconResId, int trailingIconId) {
		iconRes = iconResId;
		trailingRes = trailingIconId;
		this.icon = null;
		this.trailingIcon = null;
		if (iconResId != 0) {
			this.icon = ResourceUtils.getDrawable(iconResId);
			if(AppEngine.getInstance().getSettings().isNightMode()){
				this.icon.setAlpha(128);
			}else {
				this.icon.setAlpha(255);
			}
		}

		if (trailingIconId != 0) {
			this.trailingIcon = ResourceUtils.getDrawable(trailingIconId);
		}
	}
	
	public void setState(int state){
		this.state = state;
	}
	
	
	public void setScore(int score){
		this.score = score;
	}
	
	@Override
	public void onSkinChanged(int mask) {
		super.onSkinChanged(mask);
		// Loads both drawables again from the stored ids, so they follow the new skin and the
		// night-mode alpha.
		this.setIconResources(iconRes, trailingRes);
	}


	@Override
	public String toString() {
		return "title=" + title + ", score=, IconUrl=";
	}
	
}
