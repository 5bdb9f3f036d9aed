/*
 * Builds a dialog holding a label, an EmptyStateList and a button bar, with a FileChooser pager
 * driving the label and the list. A back press or a button-bar click first asks the pager to
 * navigate up. When it cannot, the back press goes to the base dialog and the click records a
 * stat. The pager is resumed and paused with the dialog's start and stop. Dismissal records stat
 * 109 and clears the engine's pending URL.
 */
package com.tencent.mtt.ui.download;

import com.tencent.mtt.engine.EngineManager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.dialog.download.HistoryListView;
import com.tencent.mtt.dialog2.BaseDialog;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ControlGroup;
import com.tencent.mtt.ui.controls.EmptyStateList;
import com.tencent.mtt.ui.controls.TextControl;

public class MenuDialog extends BaseDialog {
	private FileChooser pager;
	private ControlGroup rootLayout;
	private HistoryListView buttonBar;
	private TextControl headerItem;
	private TextControl footerItem;
	private EmptyStateList contentList;

	public MenuDialog(Context parent) {
		super(parent);
		dialogId = 109;
		initView(parent);
	}

	/**
	 * Styles a label row and appends it to rootLayout, so rootLayout must exist before this is
	 * called.
	 */
	private void configureItem(TextControl item) {
		item.setContentPadding(ResourceUtils.getDimension(R.dimen.download_label_left_pading), 0, 0, 0);
		item.setTextColor(ResourceUtils.getColor(R.color.download_menu_text_color_normal));
		item.setSelectedTextColor(0xffffffff);
		item.setIconGravity((byte) 2);
		item.setSize(0x7ffffffe, ResourceUtils.getDimen(R.dimen.download_menu_label_height));
		item.setTextSize(ResourceUtils.getDimen(R.dimen.download_menu_label_text_size));
		item.setShadowEnabled(true);
		AppEngine.getInstance().getSkinManager().applyToControl(item);
		rootLayout.addChild(item);
	}

	/**
	 * Children go into rootLayout in this order: header label, content list, button bar.
	 */
	private void initView(Context parent) {
		setContentView(contentView);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		rootLayout = new ControlGroup();
		headerItem = new TextControl();
		configureItem(headerItem);
		contentList = new EmptyStateList(contentView);
		contentList.setState(EmptyStateList.STATE_LOGIN_REQUIRED);
		contentList.setSize(0x7ffffffe, 0x7ffffffe);
		// The pager receives both the list and the header label, so both must be created before
		// it.
		pager = new FileChooser(getContext(), 1,
				contentList, headerItem);
		rootLayout.addChild(contentList);
		buttonBar = new HistoryListView();
		buttonBar.setClickListener(new MenuDialogClickListener(this));
		buttonBar.loadEntries(R.array.download_menu);
		// The first two menu entries are disabled and the third is enabled. Every click is routed
		// to hideOverlay through MenuDialogClickListener.
		buttonBar.disableItem(0);
		buttonBar.disableItem(1);
		buttonBar.enableItem(2);
		buttonBar.setSize(0x7ffffffe, ResourceUtils
						.getDimension(R.dimen.toolbar_width));
		rootLayout.addChild(buttonBar);
		contentView.addControl(rootLayout);
		AppEngine.getInstance().getSkinManager()
				.applyToControl(rootLayout);
		rootLayout.setFadingEdge(true);
	}

	/**
	 * Records stat 109 only when there is no pager or navigateUp returns false. A successful step
	 * up records nothing. This method never dismisses the dialog itself.
	 */
	final void hideOverlay() {
		if (pager == null || !pager.navigateUp()) {
			EngineManager.getInstance().getStatCollector().countBehavior(109);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		pager.resume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		pager.pause();
	}

	/**
	 * The skin hook (PageManager.refreshDialogs passes the theme). The pager restyles its items
	 * first; then the skin is reapplied to the tree and to the path label, styled as configureItem
	 * styles it, before the base class handles the change.
	 */
	@Override
	public void onSkinChanged(int skinId) {
		if (pager != null) {
			pager.updateItemStyles(skinId);
		}
		AppEngine.getInstance().getSkinManager().applyToControl(rootLayout);
		headerItem.setTextColor(ResourceUtils.getColor(R.color.download_menu_text_color_normal));
		headerItem.setSelectedTextColor(0xffffffff);
		AppEngine.getInstance().getSkinManager().applyToControl(headerItem);
		super.onSkinChanged(skinId);
	}
	
	public void dismiss() {
		super.dismiss();
		EngineManager.getInstance().getStatCollector().countBehavior(109);
		AppEngine.getInstance().setPendingUrl(null);
	}
	
	/**
	 * A back press is consumed when the pager steps up a level. Otherwise, and for every other
	 * key, the base dialog handles the event.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && pager != null) {
			if (!pager.navigateUp()) {
				return super.onKeyDown(keyCode, event);
			}
			else {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
