/*
 * Draws a pressable row with an icon column on the left and a highlightable text label filling the
 * rest, both inside a horizontal root layout. On each draw the label color comes from the pressed
 * state, falling back to textColor when the row is not pressed. Skin changes reload both the
 * default text color and the highlight color from resources.
 */
package com.tencent.mtt.hotword;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.suggest.HighlightTextView;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ImageControl;
import com.tencent.mtt.ui.controls.LinearFlowLayout;

public class MessageItemView extends ClickableControl {

	/**
	 * Kept for callers through getIndex and setIndex; drawing does not read it.
	 */
	private int index;
	/**
	 * Color used when the row is not pressed; scheduleLongPress overwrites it and onSkinChanged
	 * resets it to the resource default.
	 */
	private int textColor = ResourceUtils.getColor(R.color.nav_entrance_item_title);
	/**
	 * Passed to the label's constructor; not used for the icon's own size.
	 */
	private final int iconSize = ResourceUtils.getDimen(R.dimen.vox_item_height);	
	private String text = "";
	private LinearFlowLayout rootLayout;
	private LinearFlowLayout titleLayout;
	private ImageControl iconView;
	private HighlightTextView labelView;
	
	public MessageItemView(boolean drawRb) {
		setOrientation((byte) 1);
		rootLayout = new LinearFlowLayout();
		rootLayout.setOrientation((byte) 0);
		rootLayout.setSize(2147483646, 2147483646);
		
		titleLayout = new LinearFlowLayout();
		iconView = new ImageControl();
        int iconWidth = ResourceUtils.getDimen(R.dimen.vox_icon_width);
        int iconHeight = ResourceUtils.getDimen(R.dimen.vox_icon_height);
        int iconLeft = ResourceUtils.getDimen(R.dimen.vox_icon_left);
        int iconRight = ResourceUtils.getDimen(R.dimen.vox_icon_right);
        
        // The column width is icon width plus its left and right margins, so the icon and its
        // margins fit exactly inside it.
        titleLayout.setSize(iconWidth+iconLeft+iconRight,  2147483646);
        iconView.setSize(iconWidth,  iconHeight);
		iconView.setMargins(iconLeft, 0, iconRight, 0);
		iconView.setClickableEnabled(false);
		titleLayout.addChild(iconView);
		
		rootLayout.addChild(titleLayout);
		
		labelView = new HighlightTextView(iconSize);
		labelView.setSize(2147483646, 2147483646);
		labelView.setHighlightColor(ResourceUtils.getColor(R.color.vox_text_highlighted));
		rootLayout.addChild(labelView);
		
		addChild(rootLayout);
	}

	public int getIndex() {
		return index;
	}
	
	public String getText() {
		return text;
	}
	
	public void setIcon (Bitmap bitmap) {
		iconView.setImage(bitmap);
	}

	@Override
	protected void drawContent(Canvas canvas) {
		super.drawContent(canvas);
		// The pressed color is read from resources on each draw, while the unpressed color comes
		// from the textColor field.
		int color = isPressed() ? ResourceUtils.getColor(R.color.nav_entrance_item_title_pressed) : textColor;
		labelView.setTextColor(color);
	}

	public void setText(String text) {
		// The string is also kept here so getText returns exactly what was last set.
		this.text = text;
		labelView.setText(text);
	}
	
	public void setHighlighted(boolean on) {
		labelView.setHighlightEnabled(on);
	}
	
	public void setSubtitle(String v) {
		labelView.highlight(v);
	}

	public void scheduleLongPress(int alpha) {
		// Sets the unpressed text color that drawContent uses, until the next skin change resets
		// it.
		textColor = alpha;
	}

	public void setIndex(int i) {
		index = i;
	}

	@Override
	public void onSkinChanged(int restore) {
		super.onSkinChanged(restore);
		// Resets the unpressed color, which discards any value set by scheduleLongPress.
		textColor = ResourceUtils.getColor(R.color.nav_entrance_item_title);
		labelView.setHighlightColor(ResourceUtils.getColor(R.color.vox_text_highlighted));
	}
}
