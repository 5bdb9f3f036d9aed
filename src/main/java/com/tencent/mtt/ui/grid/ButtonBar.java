/*
 * Lays out a full-width bar that holds one ButtonGroup of five check-mark buttons. The constructor
 * builds the group from five initial check flags and adds it as the only child. Before each layout
 * pass, layoutChildren recomputes the side margin and the spacing for the current orientation and
 * pushes them into the group. Width, check-state and alignment calls are forwarded to the group,
 * and only the base value from setItemWidths is kept here.
 */
package com.tencent.mtt.ui.grid;

import com.tencent.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.UiComponent;

public class ButtonBar extends UiComponent {
	private ButtonGroup content;
	private int groupIndex;
	private int margin;
	private int spacing;
	private byte alignment;
	private int selectedIndex;

	public ButtonBar(boolean firstChecked, boolean secondChecked, boolean thirdChecked, boolean fourthChecked,
			boolean fifthChecked, int groupIndex) {
		margin = ResourceUtils.getDimen(R.dimen.button_bar_margin);
		this.groupIndex = groupIndex;
		content = new ButtonGroup(this, firstChecked, secondChecked, thirdChecked, fourthChecked, fifthChecked, groupIndex);
		
		setSize(2147483646, ResourceUtils.getDimen(R.dimen.button_bar_size_height));
		content.setMargins(margin, 0, margin, 0);
		addChild(content);
	}
	
	public int getGroupIndex() {
		return groupIndex;
	}

	@Override
	public void layoutChildren() {
		// In portrait, the spacing is whatever width is left after five button-sized slots and
		// both margins, divided by 8. For example, a 480 px screen with 60 px slots and 10 px
		// margins gives (480 - 300 - 20) / 8 = 20. In landscape, fixed dimension resources are
		// used instead.
		if (!AppEngine.getInstance().isLandscape()) {
			margin = ResourceUtils.getDimen(R.dimen.button_bar_margin);
			spacing = (
					AppEngine.getInstance().getScreenWidth() 
					- ResourceUtils.getDimen(R.dimen.button_bar_spacing) * 5
					- margin * 2
					) / 8;
		} else {
			margin = ResourceUtils.getDimen(R.dimen.button_bar_margin_2);
			spacing = ResourceUtils.getDimen(R.dimen.button_bar_spacing_2);
		}
		
		content.setLayoutMarginLeft(margin);
		content.setLayoutMarginRight(margin);
		
		// Only group index 1 receives the alignment and spacing; other groups keep their stretch
		// modes and layout margins.
		if (groupIndex == 1) {
			content.setAlignment(alignment, spacing);
		}
		
		// Runs after the margins are set, so the children are laid out with this pass's values.
		super.layoutChildren();
	}

	public void setAlignment(byte alignment) {
		this.alignment = alignment;
	}

	public void setItemWidths(int base, int first, int second, int third, int fourth, int fifth) {
		// Remembered so getSelectedIndex can return it; the group uses the same value as the base
		// for the page ids it selects on click.
		selectedIndex = base;
		content.setButtonWidths(base, first, second, third, fourth, fifth);
	}

	public void setCheckStates(boolean firstChecked, boolean secondChecked, boolean thirdChecked, int groupIndex) {
		content.setCheckedStates(firstChecked, secondChecked, thirdChecked, groupIndex);
	}

	public void setCheckStates(boolean firstChecked, boolean secondChecked, boolean thirdChecked, boolean fourthChecked,
			boolean fifthChecked, int groupIndex) {
		content.setCheckedStates(firstChecked, secondChecked, thirdChecked, fourthChecked, fifthChecked, groupIndex);
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}
}
