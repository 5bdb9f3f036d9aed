/*
 * Lays out tab controls that share the width equally, tracks one selected index and can draw an
 * indicator under the tabs. Clicks from child ClickableControls, registered in addChild, update
 * the index and notify the TabSelectListener. setSelectedIndex and layoutChildren push the index
 * into each child's selected flag. The indicator's x comes from the tab width plus a scroll offset
 * that setScrollOffset stores negated.
 */
package com.tencent.mtt.ui.controls;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;

public class TabBar extends LinearFlowLayout implements ClickListener {
	/**
	 * Starts at 0; onClick treats an out-of-range value as having no previous selection.
	 */
	private int selectedIndex;
	private TabSelectListener selectListener;
	private Drawable indicatorDrawable;
	private int indicatorWidth = 0;
	private int indicatorHeight = 0;
	private int indicatorBottomMargin = 0;
	private int scrollOffset = 0;

	public TabBar() {
		super();
		this.indicatorWidth = ResourceUtils.getDimension(R.dimen.small_ui_tab_indicator_width);
		this.indicatorHeight = ResourceUtils.getDimension(R.dimen.small_ui_tab_indicator_height);
		this.indicatorBottomMargin = ResourceUtils.getDimension(R.dimen.small_ui_tab_indicator_margin_bottom);
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public void layoutChildren() {
		super.layoutChildren();
		// Every child is cast to ClickableControl, so all children must be clickable controls.
		for(int i = 0; children != null && i < children.size(); i++) {
			ClickableControl current = (ClickableControl) children.get(i);
			if (i == this.selectedIndex)
				current.setSelected(true);
			else
				current.setSelected(false);
		}
	}

	public void setIndicatorDrawable(Drawable indicator) {
		indicatorDrawable = indicator;
	}

	@Override
	public void addChild(UiComponent component) {
		super.addChild(component);
		if (component instanceof ClickableControl) {
			ClickableControl control = (ClickableControl) component;
			control.setClickListener(this);
		}
	}

	@Override
	public void addChild(UiComponent component, int index) {
		super.addChild(component, index);
		if (component instanceof ClickableControl) {
			ClickableControl control = (ClickableControl) component;
			control.setClickListener(this);
		}

	}

	public void setSelectListener(TabSelectListener listener) {
		this.selectListener = listener;
	}

	@Override
	protected void drawOverlay(Canvas canvas) {
		super.drawOverlay(canvas);
		if (indicatorDrawable != null) {
			// Needs at least one child. Example: width 300, three tabs, an indicator of 40 and an
			// offset of 0 give x 30. An offset of 300 adds 100, which centers the indicator under
			// the second tab.
			int pageWidth = width / children.size();
			int indicatorX = (pageWidth - indicatorWidth)/2 + scrollOffset / children.size();
			tempRect.set(indicatorX, height - indicatorHeight - indicatorBottomMargin, indicatorX + this.indicatorWidth, height - indicatorBottomMargin);
			indicatorDrawable.setBounds(tempRect);
			indicatorDrawable.draw(canvas);
		}
	}

	@Override
	public void release() {
		// The listener is dropped before the release, so no later selection reaches it.
		this.selectListener = null;
		super.release();
	}

	public void setSelectedIndex(int i) {
		selectedIndex = i;
		// clear selection from all other tabs
		if (children != null)
			for(int t = 0; t < children.size(); t++) {
				ClickableControl current = (ClickableControl) children.get(t);
				if (t == this.selectedIndex)
					current.setSelected(true);
				else
					current.setSelected(false);
			}			
	
	}

	public void setScrollOffset(int offset) {
		// Stores the negated offset and returns early when the value is unchanged.
		if (this.scrollOffset == -offset)
			return;
		// the scroll offset is the negation of the offset...
		scrollOffset = -offset;
	}

	public void selectChild(UiComponent component) {
		if (children != null && children.contains(component))
			setSelectedIndex(children.indexOf(component));
	}

	@Override
	public void onClick(ClickableControl button) {
		ClickableControl previous = null;
		// previous is null when the index is out of range, for example when there are no tabs.
		if (selectedIndex < 0 || selectedIndex >= children.size())
			previous = null;
		else
			previous = (ClickableControl) children.get(selectedIndex);
		// Clicking the tab that is already selected does nothing, and the listener is not called.
		if (button != previous) {
			if (previous != null)
				previous.setSelected(false);
			// The new tab's selected flag is not set here; the next layoutChildren or
			// setSelectedIndex applies it.
			selectedIndex = children.indexOf(button);
			invalidateFull();
			if (selectListener != null)
				selectListener.onTabSelected(button);
		}
	}
}
