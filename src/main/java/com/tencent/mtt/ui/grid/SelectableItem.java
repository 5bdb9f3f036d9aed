/*
 * Draws one skin thumbnail tile and decides which of its clicks count. The content box,
 * contentWidth by contentHeight, is centered in the control; the icon, bottom label strip, frame,
 * corner check mark and current-skin badge are all placed relative to it. findTouchTargetAt
 * records the lift point, and in desktop mode performClick uses hitsCheckmark to accept only
 * unlocked taps near the top-right corner. Night mode halves the icon and frame alpha, and a skin
 * change reloads the drawables, bitmaps and colors.
 */
package com.tencent.mtt.ui.grid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.tencent.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.skin.SkinRecord;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.drawing.CanvasUtils;

public class SelectableItem extends ClickableControl {
	private int textAreaHeight;
	private boolean hidden;
	private Bitmap iconBitmap;
	private int textSize;
	private int textColor;
	private int tilePadding;
	private int contentWidth;
	private int contentHeight;
	private Drawable frameDrawable;
	private Drawable shadowDrawable;
	private String label;
	private Bitmap checkmarkBitmap;
	private boolean desktopMode;
	private boolean locked;
	private Paint iconPaint;
	private Paint textPaint;
	private SkinRecord item;
	private int offsetX;
	private int offsetY;
	private Bitmap badgeBitmap;
	private int selectedColor;
	private Drawable disabledDrawable;
	
	public SelectableItem() {
		iconBitmap = ResourceUtils.getBitmap(R.drawable.skin_default_cover);
		frameDrawable = ResourceUtils.getDrawable(R.drawable.skin_frame);
		shadowDrawable = ResourceUtils.getDrawable(R.drawable.skin_bottom_bar_bkg);
		textAreaHeight = ResourceUtils.getDimension(R.dimen.selectable_item_text_area_height);
		textSize = ResourceUtils.getDimen(R.dimen.sprite_item_label_text_size);
		textColor = ResourceUtils.getColor(R.color.skin_thumb_text);
		tilePadding = ResourceUtils.getDimension(R.dimen.button_group_icon_padding);
		contentWidth = ResourceUtils.getDimension(R.dimen.selectable_item_content_width);
		contentHeight = ResourceUtils.getDimension(R.dimen.selectable_item_content_height);
		label = ResourceUtils.getString(R.string.selectable_item_default_label);
		checkmarkBitmap = ResourceUtils.getBitmap(R.drawable.theme_delete_fg_normal);
		badgeBitmap = ResourceUtils.getBitmap(R.drawable.theme_icon_checked_fg_normal);
		desktopMode = false;
		locked = false;
		iconPaint = new Paint();
		hidden = false;
		selectedColor = ResourceUtils.getColor(R.color.skin_default_add_bkg);
		disabledDrawable = ResourceUtils.getDrawable(R.drawable.skin_add);
		textPaint = new Paint();
		
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);
		updateAlpha();
	}
	
	// Whether the last touch-up point lies within the checkmark area at the top-right corner of the content.
	private boolean hitsCheckmark() {
		// The hit zone is a circle centered on the content box's top-right corner, with a radius
		// twice the check-mark width. For example, width 200 and contentWidth 160 give right =
		// 180, and height 220 and contentHeight 180 give insetY = 20. A 20 px check mark gives
		// radius 40, so a lift at (170, 30) yields 100 + 100 - 1600 < 0, which is a hit.
		int insetY = (height - contentHeight) / 2;
		int insetX = (width - contentWidth) / 2;
		int right = width - insetX;
		int radius = checkmarkBitmap.getWidth() * 2;
		int dx = this.offsetX - right;
		int dy = this.offsetY - insetY;
		return dx * dx + dy * dy - radius * radius < 0;
	}

	private void updateAlpha() {
		if(AppEngine.getInstance().getSettings().isNightMode()) {
			iconPaint.setAlpha(128);
			frameDrawable.setAlpha(128);
		} else {
			iconPaint.setAlpha(255);
			frameDrawable.setAlpha(255);
		}
	}
	
	public SkinRecord getItem() {
		return item;
	}
	
	@Override
	public UiComponent findTouchTargetAt(MotionEvent event, int x, int y) {
		// Only ACTION_UP stores the point, so hitsCheckmark reads where the finger was lifted,
		// relative to this control.
		if(event.getAction() == MotionEvent.ACTION_UP) {
			this.offsetX = x - left;
			this.offsetY = y - top;
		}
		
		return super.findTouchTargetAt(event, x, y);
	}

	public void setIconBitmap(Bitmap bitmap) {
		// A null bitmap is ignored and the previous icon, initially the default cover, stays.
		if(bitmap != null) {
			iconBitmap = bitmap;
		}
	}

	@Override
	public void drawContent(Canvas canvas) {
		super.drawContent(canvas);
		// Half the spare space on each side, so the content box stays centered whatever size the
		// control has.
		int insetX = (width - contentWidth) / 2;
		int insetY = (height - contentHeight) / 2;
		if(!hidden) {
			CanvasUtils.drawBitmapAt(canvas, iconPaint, insetX, insetY, iconBitmap);
			
			// The label strip covers the bottom textAreaHeight of the content box and is widened
			// and lowered by tilePadding to line up with the frame drawn later.
			tempRect.set(insetX - tilePadding, height - insetY - textAreaHeight + tilePadding, width - insetX + tilePadding, 
					height - insetY + tilePadding);
			shadowDrawable.setBounds(tempRect);
			shadowDrawable.draw(canvas);
			
			// A blank name from setItem is replaced with the default label here, at draw time, and
			// that replacement is stored.
			if(TextUtils2.isBlank(label)) {
				label = ResourceUtils.getString(R.string.selectable_item_default_label);
			}
			
			textPaint.setColor(textColor);
			
			// For example, height 220, textAreaHeight 40, textSize 20, tilePadding 4 and insetY 20
			// give 220 - (40 + 20 - 4) / 2 - 20 = 172 as the text baseline.
			int textY = height - (textAreaHeight + textSize - tilePadding) / 2 - insetY;
			CanvasUtils.drawTextBaseline(canvas, textPaint, insetX + tilePadding, textY, label);
			// The pressed overlay is skipped in desktop mode, where only check-mark taps are
			// clicks.
			if(!desktopMode && isPressed()) {
				tempRect.set(insetX, insetY, width - insetX, height - insetY);
				CanvasUtils.fillRectWithColor(canvas, textPaint, Integer.MIN_VALUE, tempRect);
			}
			
			textPaint.setColor(textColor);
			tempRect.set(insetX - tilePadding, insetY - tilePadding, width - insetX + tilePadding, height - insetY + tilePadding);
			frameDrawable.setBounds(tempRect);
			frameDrawable.draw(canvas);
			// The check mark is drawn only when a click on it would pass performClick, which means
			// in desktop mode on an unlocked tile.
			if(desktopMode && !locked) {
				CanvasUtils.drawBitmapAt(canvas, textPaint, width - insetX - checkmarkBitmap.getWidth() / 2 - tilePadding, 
						insetY - checkmarkBitmap.getHeight() / 2 + tilePadding, checkmarkBitmap);
			}
			
			// The badge marks the tile whose record id equals the skin manager's current skin id
			// and sits at the content box's bottom-right corner.
			if(item != null) {
				if(item.id == AppEngine.getInstance().getSkinManager().getCurrentSkinId()) {
					CanvasUtils.drawBitmapAt(canvas, textPaint, width - insetX - badgeBitmap.getWidth() + tilePadding / 2, height - insetY
									- badgeBitmap.getHeight() + tilePadding / 2, badgeBitmap);
				}
			}
		} else {
			// In desktop mode a hidden tile draws nothing beyond the superclass content. Otherwise
			// it shows the icon under a styled rect in selectedColor, then the frame, then the
			// skin_add drawable centered at its intrinsic size.
			if(!desktopMode) {
				CanvasUtils.drawBitmapAt(canvas, iconPaint, insetX, insetY, iconBitmap);
				
				tempRect.set(insetX, insetY, width - insetX, height - insetY);
				textPaint.setColor(selectedColor);
				CanvasUtils.drawRectStyled(canvas, textPaint, tempRect, true);
				if(!desktopMode && isPressed()) {
					CanvasUtils.fillRectWithColor(canvas, textPaint, Integer.MIN_VALUE, tempRect);
				}
				
				tempRect.set(insetX - tilePadding, insetY - tilePadding, width - insetX + tilePadding, height - insetY + tilePadding);
				frameDrawable.setBounds(tempRect);
				frameDrawable.draw(canvas);
				
				int disabledX = (width - disabledDrawable.getIntrinsicWidth()) / 2;
				int disabledY = (height - disabledDrawable.getIntrinsicHeight()) / 2;
				tempRect.set(disabledX, disabledY, width - disabledX, height - disabledY);
				disabledDrawable.setBounds(tempRect);
				disabledDrawable.draw(canvas);
			}
		}
	}
	
	/**
	 * The record's name becomes the label, and its id is compared with the current skin id when
	 * drawing.
	 */
	public void setItem(SkinRecord record) {
		label = record.name;
		item = record;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	
	public boolean getHidden() {
		return hidden;
	}

	@Override
	protected void performClick() {
		// Because && binds before ||, this is !desktopMode || (!locked && hitsCheckmark()).
		// Outside desktop mode every click goes through; in desktop mode only an unlocked tile
		// lifted inside the check-mark circle does.
		if(!desktopMode || !locked && hitsCheckmark()) {
			super.performClick();
		}
	}

	public void setDesktopMode(boolean desktopMode) {
		this.desktopMode = desktopMode;
	}

	@Override
	public void onSkinChanged(int flags) {
		// The reloaded frame drawable gets its night-mode alpha again through updateAlpha, and the
		// text paint takes the new text color.
		super.onSkinChanged(flags);
		frameDrawable = ResourceUtils.getDrawable(R.drawable.skin_frame);
		shadowDrawable = ResourceUtils.getDrawable(R.drawable.skin_bottom_bar_bkg);
		disabledDrawable = ResourceUtils.getDrawable(R.drawable.skin_add);
		checkmarkBitmap = ResourceUtils.getBitmap(R.drawable.theme_delete_fg_normal);
		badgeBitmap = ResourceUtils.getBitmap(R.drawable.theme_icon_checked_fg_normal);
		textColor = ResourceUtils.getColor(R.color.skin_thumb_text);
		selectedColor = ResourceUtils.getColor(R.color.skin_default_add_bkg);
		textPaint.setColor(textColor);
		updateAlpha();
	}
}
