/*
 * Holds a title label, a scrolling list and a toolbar, added in that order and all built in the
 * constructor from theme resources. applyTheme re-reads the same colours and drawables after a
 * theme change. The toolbar's click goes through MoreClickListener to onMoreClicked. That method
 * shows an overlay on the settings page only when the dialog registered under id 108 is a
 * SettingsPage.
 */
package com.tencent.mtt.engine.settings;

import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.controller.SyncListener;
import com.tencent.mtt.dialog.download.HistoryListView;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ControlGroup;
import com.tencent.mtt.ui.controls.ScrollLoadList;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.view.ControlHost;
import com.tencent.mtt.device.ResourceUtils;

public class SearchBarView extends ControlGroup 
{
	private ControlHost container;
	private ScrollLoadList inputBox;
	private HistoryListView moreButton;
	private TextControl titleLabel;
	private int topPadding;

	public SearchBarView(ControlHost controlhost)
	{
		container = controlhost;
		buildChildren();
	}

	final void onMoreClicked()
	{
		SyncListener synclistener = AppEngine.getInstance().getPageManager().getDialogById(108);
		// A null or non-SettingsPage result fails the instanceof test, so the click does nothing.
		if(synclistener instanceof SettingsPage)
		{
			((SettingsPage)synclistener).showOverlay();
		}
	}

	private void loadPadding()
	{
		topPadding = ResourceUtils.getDimen(R.dimen.search_bar_view_top_padding);
	}
	
	public ScrollLoadList getInputBox()
	{
		return inputBox;
	}

	public UiComponent getTitleLabel()
	{
		return titleLabel;
	}

	public void setInputLimit(int i)
	{
		// The value is passed to the list as its vertical scroll position.
		inputBox.setScrollY(i);
	}

	public void setTitle(String s)
	{
		titleLabel.setText(s);
	}

	public void applyTheme()
	{
		titleLabel.setTextColor(ResourceUtils.getColor(R.color.theme_titlebar_text_normal));
		Drawable drawable;
		// Orientation value 1 removes the title background; any other value uses the title bar
		// drawable. buildChildren applies the same rule.
		if(AppEngine.getInstance().getResources().getConfiguration().orientation == 1)
		{
			drawable = null;
		} else
		{
			drawable = ResourceUtils.getDrawable(R.drawable.theme_titlebar_bkg_normal);
		}
		titleLabel.setBackgroundDrawable(drawable);
		inputBox.setBackgroundColor(ResourceUtils.getColor(R.color.theme_func_setting_mask_normal));
		moreButton.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.theme_toolbar_bkg_normal));
	}

	private void buildChildren()
	{
		// Must come before the title is sized, because topPadding becomes the title's height.
		loadPadding();
		setSize(0x7ffffffe, 0x7ffffffe);
		titleLabel = new TextControl();
		titleLabel.setShadowEnabled(true);
		titleLabel.setTextSize(ResourceUtils.getDimen(R.dimen.app_item_view_desc_text_size));
		titleLabel.setTextColor(ResourceUtils.getColor(R.color.theme_titlebar_text_normal));
		titleLabel.setTouchable(false);
		titleLabel.setIconGravity((byte)4);
		titleLabel.setSize(0x7ffffffe, topPadding);
		Drawable drawable;
		if(AppEngine.getInstance().getResources().getConfiguration().orientation == 1)
		{
			drawable = null;
		} else
		{
			drawable = ResourceUtils.getDrawable(R.drawable.theme_titlebar_bkg_normal);
		}
		titleLabel.setBackgroundDrawable(drawable);
		// The list is bound to the host given to the constructor.
		inputBox = new ScrollLoadList(container);
		inputBox.setScrollbarVisible(false);
		inputBox.setSize(0x7ffffffe, 0x7ffffffe);
		inputBox.setBackgroundColor(ResourceUtils.getColor(R.color.theme_func_setting_mask_normal));
		moreButton = new HistoryListView();
		moreButton.setClickListener(new MoreClickListener(this));
		moreButton.loadEntries(R.array.back_only_bar_entries);
		// Of the first three entries, only the third starts enabled.
		moreButton.disableItem(0);
		moreButton.disableItem(1);
		moreButton.enableItem(2);
		moreButton.setSize(0x7ffffffe, ResourceUtils.getDimen(R.dimen.bookmark_dialog_toolbar_height));
		addChild(titleLabel);
		addChild(inputBox);
		addChild(moreButton);
	}
}
