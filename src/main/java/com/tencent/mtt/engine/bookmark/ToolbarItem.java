/*
 * Builds a bookmark toolbar row from nested controls. A container holds, in order, a blank view,
 * an icon, another blank view, the auto-fitting button label and a spacer as wide as the icon. A
 * shadow divider 2 high sits below the container. The icon is half transparent in day mode and
 * opaque in night mode. onSkinChanged reapplies that, together with the backgrounds, divider and
 * text colours. setSelectedState dims and disables the row.
 */
package com.tencent.mtt.engine.bookmark;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.dialog.download.AlphaBackgroundView;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.BottomShadowView;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.UiComponent;

public class ToolbarItem extends ClickableControl
{
	/**
	 * Static, so it is read once when the class loads and shared by every row.
	 */
	protected static int itemWidth = ResourceUtils.getDimension(R.dimen.bookmark_toolbar_icon_width);
	protected AlphaBackgroundView iconView = null;
	private Drawable iconDrawable = ResourceUtils.getDrawable(R.drawable.ic_action_download_drop);
	private UiComponent titleView;
	private UiComponent subtitleView;
	private TextControl textView;
	private TextControl spacer;
	private TextControl container;
	private BottomShadowView divider;
	private Bookmark linkedBookmark;
	
	public ToolbarItem()
	{
		setOrientation((byte) 1);
		setSize(2147483646, ResourceUtils.getDimension(R.dimen.bookmark_toolbar_height));
		setClickableEnabled(true);
		setPressedBackground(ResourceUtils.getDrawable(R.drawable.ic_net_bg));
		setFocusedBackground(ResourceUtils.getDrawable(R.drawable.ic_net_bg));
		
		container = new TextControl();
		container.setOrientation((byte) 0);
		container.setGravity((byte) 2);
		container.setClickableEnabled(false);
		// Two less than the row height leaves room for the divider, which is 2 high: a row height
		// of 48 gives the container 46.
		container.setSize(2147483646, ResourceUtils.getDimension(R.dimen.bookmark_toolbar_height) - 2);
		titleView = new UiComponent();
		titleView.setSize(itemWidth, 2147483646);
		container.addChild(titleView);
		
		iconView = new AlphaBackgroundView();
		// Alpha 128 is about half opacity; onSkinChanged repeats this choice, so switching mode
		// updates the icon.
		if (!AppEngine.getInstance().getSettings().isNightMode()) {
			iconDrawable.setAlpha(128);
		} else {
			iconDrawable.setAlpha(255);
		}
		iconView.setDrawable(iconDrawable);
		iconView.setSize(iconDrawable.getIntrinsicWidth(), 2147483646);
		// Children are made non-clickable; only the row itself is enabled for clicks and carries
		// the pressed and focused backgrounds.
		iconView.setClickableEnabled(false);
		container.addChild(iconView);
		
		subtitleView = new UiComponent();
		subtitleView.setSize(itemWidth, 2147483646);
		container.addChild(subtitleView);
		
		textView = new TextControl();
		textView.setIconGravity((byte) 0);
		textView.setTextResource(R.string.BM_toolbar_bm_btn_name);
		textView.setAutoFit(true);
		textView.setTextSize(ResourceUtils.getDimension(R.dimen.txt_size_large));
		textView.setTextColor(ResourceUtils.getColor(R.color.bookmark_toolbar_txt_color));
		textView.setPressedTextColor(ResourceUtils.getColor(R.color.bookmark_toolbar_pressedtxt_color));
		textView.setSize(2147483646, 2147483646);
		textView.setClickableEnabled(false);
		textView.setParentView(this);
		container.addChild(textView);
		
		spacer = new TextControl();
		// Matches the icon's width and sits after the label.
		spacer.setSize(iconDrawable.getIntrinsicWidth(), 2147483646);
		spacer.setClickableEnabled(false);
		container.addChild(spacer);
		this.addChild(container);
		
		divider = new BottomShadowView();
		divider.setDrawableResource(R.drawable.ic_resource_shadow_3x);
		divider.setSize(2147483646, 2);
		divider.setMargins(0, 0, 0, 0);
		divider.setClickableEnabled(false);
		this.addChild(divider);
	}

	public Bookmark getBookmark() {
		return linkedBookmark;
	}
	
	public void setBookmark(Bookmark bookmark) {
		linkedBookmark = bookmark;
	}
	
	/**
	 * Selected means fully opaque and clickable; unselected means alpha 128 with clicking
	 * disabled.
	 */
	public void setSelectedState(boolean isSelected)
	{
		if (isSelected)
		    setAlpha(255);
		else
		    setAlpha(128);
		
		setClickableEnabled(isSelected);
	}
	
	@Override
	protected void drawOverlay(Canvas canvas)
	{
		super.drawOverlay(canvas);

	}	
	
	@Override
	public void onSkinChanged(int bitmask)
	{
		// Backgrounds, divider and text colours are fetched again to follow the new skin; the icon
		// keeps its drawable and only its alpha changes.
		super.onSkinChanged(bitmask);
		setPressedBackground(ResourceUtils.getDrawable(R.drawable.ic_net_bg));
		setFocusedBackground(ResourceUtils.getDrawable(R.drawable.ic_net_bg));
		if (!AppEngine.getInstance().getSettings().isNightMode()) {
			iconDrawable.setAlpha(128);
		} else {
			iconDrawable.setAlpha(255);
		}
		divider.setDrawableResource(R.drawable.ic_resource_shadow_3x);
		textView.setTextColor(ResourceUtils.getColor(R.color.bookmark_toolbar_txt_color));
		textView.setPressedTextColor(ResourceUtils.getColor(R.color.bookmark_toolbar_pressedtxt_color));
	}
}
