/*
 * A full-width row for one bookmark folder: a title control, then a hidden secondary control that
 * shows a tick bitmap in compact mode or the default label otherwise. setText writes to the title
 * child, and setSecondaryVisible shows or hides the secondary one. In night mode both icons are
 * drawn at alpha 128.
 */
package com.tencent.mtt.view.dialog2;

import android.graphics.Bitmap;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.bookmark.Bookmark;
import com.tencent.mtt.ui.controls.TextControl;

public class MenuItem extends TextControl {
	private boolean secondaryVisible;

	private Bookmark bookmark;
	private TextControl secondaryItem = null;
	private TextControl titleItem = null;
	private int itemHeight = ResourceUtils.getDimen(R.dimen.menu_item_height);
	private int rightPadding = ResourceUtils.getDimen(R.dimen.menu_item_outer_padding);
	/**
	 * Loaded for every row, but only applied when compactMode is set.
	 */
	private Bitmap secondaryIcon = ResourceUtils.getBitmap(R.drawable.menu_item_tick);
	private int secondaryMarginRight = ResourceUtils.getDimen(R.dimen.menu_item_inner_padding);
	private boolean compactMode = false;

	public MenuItem(boolean compactMode){
		// MenuDialog2 replaces these margins with its own item margin after construction.
		setMargins(20, 0, 20, 0);

		setSize(2147483646, itemHeight);
		setPressedBackground(ResourceUtils.getDrawable(R.drawable.menu_item_pressed));
		// Assigned before initSecondary, which picks the tick or the text from it; the field
		// initializers have already loaded the sizes both init methods read.
		this.compactMode = compactMode;
		initTitle();
		initSecondary();
	}

	private void initTitle(){
		titleItem = new TextControl();
		titleItem.setClickableEnabled(false);
		titleItem.setSize(2147483646, itemHeight);
		titleItem.setTextColor(ResourceUtils.getColor(R.color.menu_item_text_normal));
		titleItem.setTextSize(ResourceUtils.getDimen(R.dimen.text_size_list));
		titleItem.setIconResource(R.drawable.bookmark_list_item_on_bg);
		if(AppEngine.getInstance().getSettings().isNightMode()) {
			titleItem.setIconAlpha(128);
		}
		titleItem.setIconGravity((byte) 2);

		// positionItem in MenuDialog2 later replaces these margins and sets the left one from the
		// folder level.
		titleItem.setMargins(0, 0, rightPadding, 0);

		titleItem.setEllipsize(true);
		addChild(titleItem);
	}

	private void initSecondary(){
		secondaryItem = new TextControl();
		secondaryItem.setClickableEnabled(false);
		// Stays hidden until setSecondaryVisible(true) is called, as it is for the selected
		// folder's row.
		secondaryItem.setVisible(false);
		secondaryItem.setTextSize(ResourceUtils.getDimen(R.dimen.text_size_list_secondary));
		secondaryItem.setTextColor(ResourceUtils.getColor(R.color.menu_item_text_normal));
		if(compactMode){
			secondaryItem.setIcon(secondaryIcon);
		} else {
			secondaryItem.setTextResource(R.string.menu_default);
		}

		secondaryItem.setLayoutMarginRight(secondaryMarginRight);
		if(AppEngine.getInstance().getSettings().isNightMode()) {
			secondaryItem.setIconAlpha(128);
		}
		addChild(secondaryItem);
	}

	public Bookmark getBookmark(){
		return bookmark;
	}

	public TextControl getSecondaryItem(){
		return secondaryItem;
	}

	public void setBookmark(Bookmark newBookmark){
		bookmark = newBookmark;

	}

	public void setSecondaryVisible(boolean visible){
		secondaryVisible = visible;
		if(secondaryItem != null){
			secondaryItem.setVisible(visible);
		}
	}

	public TextControl getTitleItem(){
		return titleItem;
	}

	public void setSecondarySize(int width, int height){
		secondaryItem.setSize(width, height);
	}

	/**
	 * Routed to the title child; MenuDialog2.show later ellipsizes that text to fit.
	 */
	@Override
	public void setText(String text) {
		titleItem.setText(text);
	}
}
