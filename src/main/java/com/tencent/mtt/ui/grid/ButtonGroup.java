/*
 * Builds the row of skin-choice buttons inside a ButtonBar and turns clicks into skin page
 * selections. Each GroupButton carries a hidden check icon that is shown only when its flag is set
 * and the row's group index equals the skin manager's current mode. setButtonWidths stores a base
 * id and gives each button its background color. onClick sets the skin mode to the row's group
 * index and asks the settings page's skin page to select base id plus an offset, unless that slot
 * is already checked. setCheckedStates keeps the flags and icons in step, and skin changes reload
 * the shared icon and reapply night-mode alpha.
 */
package com.tencent.mtt.ui.grid;

import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.settings.SettingsPage;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ImageControl;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.UiComponent;

class ButtonGroup extends TextControl implements ClickListener {
	/**
	 * Fixed action ids 0 to 4, one per button. onClick compares the clicked control's actionId
	 * against these to pick the page offset.
	 */
	private final int firstSlot;
	private final int secondSlot;
	private final int thirdSlot;
	private ImageControl thirdIcon;
	private TextControl thirdButton;
	private ImageControl secondIcon;
	private TextControl secondButton;
	private ImageControl fifthIcon;
	private TextControl fifthButton;
	private ImageControl fourthIcon;
	private TextControl fourthButton;
	private ImageControl firstIcon;
	private TextControl firstButton;
	private int iconPadding;
	private int groupIndex;
	/**
	 * Set by setButtonWidths; onClick adds 0 to 4 to it, so it must be set before clicks can
	 * select the intended pages.
	 */
	private int baseId;
	private boolean firstChecked;
	private boolean secondChecked;
	private boolean thirdChecked;
	private boolean fourthChecked;
	private boolean fifthChecked;
	private final int fourthSlot;
	private final int fifthSlot;
	/**
	 * One drawable instance is given to all five check icons and is replaced in each of them on a
	 * skin change.
	 */
	private Drawable iconDrawable;
	final ButtonBar owner;

	/**
	 * Builds the first three buttons through the four-argument constructor, then appends a spacer
	 * plus the fourth and fifth buttons. These last two are always sized from button_bar_spacing,
	 * whatever the group index.
	 */
	public ButtonGroup(ButtonBar bar, boolean checked1, boolean checked2, boolean checked3, boolean checked4, boolean checked5, int groupIndex) {
		this(bar, checked1, checked2, checked3, groupIndex);
		fourthChecked = checked4;
		fifthChecked = checked5;
		// The spacers sit between buttons, so the add order gives first, spacer, third, spacer,
		// second, spacer, fourth, spacer, fifth.
		UiComponent thirdSpacer = new UiComponent();
		thirdSpacer.setSize(2147483646, 2147483646);
		this.addChild(thirdSpacer);
		fourthButton = new GroupButton(this);
		fourthButton.setSize(ResourceUtils.getDimen(R.dimen.button_bar_spacing), 
				ResourceUtils.getDimen(R.dimen.button_group_fourth_button_height));
		fourthButton.actionId = fourthSlot;
		fourthButton.setGravity((byte) 3);
		fourthButton.setClickListener((ClickListener) this);
		this.addChild(fourthButton);
		fourthIcon = new ImageControl();
		fourthIcon.setDrawable(iconDrawable);
		fourthIcon.setSize(iconDrawable.getIntrinsicWidth() + iconPadding, iconDrawable.getIntrinsicHeight()
						+ iconPadding);
		fourthIcon.setVisible(false);
		fourthIcon.setStretchMode((byte) 2);
		fourthButton.addChild(fourthIcon);
		// The check mark appears only if the slot is checked and this row's group matches the skin
		// manager's mode; otherwise the icon stays hidden.
		if(checked4 && groupIndex == AppEngine.getInstance().getSkinManager().getMode()) {
			fourthIcon.setVisible(true);
		}
		
		UiComponent fourthSpacer = new UiComponent();
		fourthSpacer.setSize(2147483646, 2147483646);
		this.addChild(fourthSpacer);
		fifthButton = new GroupButton(this);
		fifthButton.setSize(ResourceUtils.getDimen(R.dimen.button_bar_spacing), 
				ResourceUtils.getDimen(R.dimen.button_group_fourth_button_height));
		fifthButton.setGravity((byte) 3);
		fifthButton.actionId = fifthSlot;
		fifthButton.setClickListener((ClickListener) this);
		this.addChild(fifthButton);
		fifthIcon = new ImageControl();
		fifthIcon.setVisible(false);
		fifthIcon.setDrawable(iconDrawable);
		fifthIcon.setSize(iconDrawable.getIntrinsicWidth() + iconPadding, iconDrawable.getIntrinsicHeight()
						+ iconPadding);
		fifthIcon.setStretchMode((byte) 2);
		fifthButton.addChild(fifthIcon);
		if(checked5 && groupIndex == AppEngine.getInstance().getSkinManager().getMode()) {
			fifthIcon.setVisible(true);
		}
		
		// Runs a second time here because the earlier call inside the four-argument constructor
		// happened before the fourth and fifth buttons existed.
		updateAlpha();
	}

	/**
	 * Creates only the first three buttons, leaving the fourth and fifth buttons and icons null.
	 * setAlignment, setButtonWidths and the five-flag setCheckedStates dereference those, so they
	 * rely on the five-button constructor.
	 */
	public ButtonGroup(ButtonBar bar, boolean checked1, boolean checked2, boolean checked3, int groupIndex) {
		super();
		firstSlot = 0;
		secondSlot = 1;
		thirdSlot = 2;
		fourthSlot = 3;
		fifthSlot = 4;
		// Every flag is reset to false first; the fourth and fifth flags stay false unless the
		// five-argument constructor overwrites them.
		firstChecked = false;
		secondChecked = false;
		thirdChecked = false;
		fourthChecked = false;
		fifthChecked = false;
		iconPadding = ResourceUtils.getDimension(R.dimen.button_group_icon_padding);
		
		this.groupIndex = groupIndex;
		firstChecked = checked1;
		secondChecked = checked2;
		thirdChecked = checked3;
		
		owner = bar;
		this.setSize(2147483646, 2147483646);
		this.setOrientation((byte) 0);
		iconDrawable = ResourceUtils.getDrawable(R.drawable.theme_icon_checked_fg_normal);
		firstButton = new GroupButton(this);
		// In group 1 the buttons use the bar's spacing-based size; in other groups they use the
		// first-button width and height resources.
		if(groupIndex == 1) {
			firstButton.setSize(ResourceUtils.getDimen(R.dimen.button_bar_spacing),
					ResourceUtils.getDimen(R.dimen.button_group_fourth_button_height));
		} else {
			firstButton.setSize(ResourceUtils.getDimen(R.dimen.button_group_first_button_width),
					ResourceUtils.getDimen(R.dimen.button_group_first_button_height));
		}
		
		firstButton.actionId = firstSlot;
		firstButton.setGravity((byte) 3);
		firstButton.setClickListener((ClickListener) this);
		this.addChild(firstButton);
		firstIcon = new ImageControl();
		firstIcon.setDrawable(iconDrawable);
		firstIcon.setSize(iconDrawable.getIntrinsicWidth() + iconPadding, iconDrawable.getIntrinsicHeight()
						+ iconPadding);
		firstIcon.setVisible(false);
		firstIcon.setStretchMode((byte) 2);
		firstButton.addChild(firstIcon);
		if(checked1 && groupIndex == AppEngine.getInstance().getSkinManager().getMode()) {
			firstIcon.setVisible(true);
		}
		
		UiComponent firstSpacer = new UiComponent();
		firstSpacer.setSize(2147483646, 2147483646);
		this.addChild(firstSpacer);
		// The third button is added before the second, so on screen the slots run first, third,
		// second. This is why onClick maps third to base + 1 and second to base + 2, keeping page
		// ids in left-to-right order.
		thirdButton = new GroupButton(this);
		if(groupIndex == 1) {
			thirdButton.setSize(ResourceUtils.getDimen(R.dimen.button_bar_spacing),
					ResourceUtils.getDimen(R.dimen.button_group_fourth_button_height));
		} else {
			thirdButton.setSize(ResourceUtils.getDimen(R.dimen.button_group_first_button_width),
					ResourceUtils.getDimen(R.dimen.button_group_first_button_height));
		}
		thirdButton.setGravity((byte) 3);
		thirdButton.actionId = thirdSlot;
		thirdButton.setClickListener((ClickListener) this);
		this.addChild(thirdButton);
		thirdIcon = new ImageControl();
		thirdIcon.setVisible(false);
		thirdIcon.setDrawable(iconDrawable);
		thirdIcon.setSize(iconDrawable.getIntrinsicWidth() + iconPadding, iconDrawable.getIntrinsicHeight()
						+ iconPadding);
		thirdIcon.setStretchMode((byte) 2);
		thirdButton.addChild(thirdIcon);
		if(checked3 && groupIndex == AppEngine.getInstance().getSkinManager().getMode()) {
			thirdIcon.setVisible(true);
		}
		
		UiComponent secondSpacer = new UiComponent();
		secondSpacer.setSize(2147483646, 2147483646);
		this.addChild(secondSpacer);
		secondButton = new GroupButton(this);
		if(groupIndex == 1) {
			secondButton.setSize(ResourceUtils.getDimen(R.dimen.button_bar_spacing), 
					ResourceUtils.getDimen(R.dimen.button_group_fourth_button_height));
		} else {
			secondButton.setSize(ResourceUtils.getDimen(R.dimen.button_group_first_button_width),
					ResourceUtils.getDimen(R.dimen.button_group_first_button_height));
		}
		secondButton.setGravity((byte) 3);
		secondButton.actionId = secondSlot;
		secondButton.setClickListener((ClickListener) this);
		this.addChild(secondButton);
		secondIcon = new ImageControl();
		secondIcon.setVisible(false);
		secondIcon.setDrawable(iconDrawable);
		secondIcon.setSize(iconDrawable.getIntrinsicWidth() + iconPadding, iconDrawable
				.getIntrinsicHeight() + iconPadding);
		secondIcon.setStretchMode((byte) 2);
		secondButton.addChild(secondIcon);
		if(checked2 && groupIndex == AppEngine.getInstance().getSkinManager().getMode()) {
			secondIcon.setVisible(true);
		}
		
		updateAlpha();
	}

	/**
	 * If the control's direct parent is a ButtonGroup, that parent is returned; a null control, or
	 * a control with no parent, yields null.
	 */
	private ButtonGroup findRow(ClickableControl control) {
		ButtonGroup row = null;
		if(control != null) {
			UiComponent parent = control.getParent();
			do {
				if(parent == null) {
					return null;
				}
			} while(!(parent instanceof ButtonGroup));
			
			row = (ButtonGroup) parent;
		}
		
		return row;
	}

	/**
	 * Full alpha by day and 160 in night mode. The null checks are needed because this also runs
	 * from the four-argument constructor before the fourth and fifth buttons exist.
	 */
	private void updateAlpha() {
		if(!AppEngine.getInstance().getSettings().isNightMode()) {
			this.firstButton.setAlpha(255);
			this.secondButton.setAlpha(255);
			this.thirdButton.setAlpha(255);
			if(fourthButton != null) {
				fourthButton.setAlpha(255);
			}
			
			if(fifthButton != null) {
				fifthButton.setAlpha(255);
			}
		} else {
			firstButton.setAlpha(160);
			secondButton.setAlpha(160);
			thirdButton.setAlpha(160);
			if(fourthButton != null) {
				fourthButton.setAlpha(160);
			}
			
			if(fifthButton != null) {
				fifthButton.setAlpha(160);
			}
		}
	}

	public int getGroupIndex() {
		return groupIndex;
	}

	/**
	 * Applies the same stretch mode to all five buttons. Only alignment 2, which sets the bottom
	 * margin, and alignment 0, which sets the top margin, also use the spacing; any other value
	 * changes stretch mode only.
	 */
	public void setAlignment(byte alignment, int spacing) {
		fourthButton.setStretchMode(alignment);
		fifthButton.setStretchMode(alignment);
		firstButton.setStretchMode(alignment);
		thirdButton.setStretchMode(alignment);
		secondButton.setStretchMode(alignment);
		if(2 == alignment) {
			this.setLayoutMarginBottom(spacing);
		} else if(alignment == 0) {
			this.setLayoutMarginTop(spacing);
		}
	}

	/**
	 * Despite the name, each value becomes that button's background color, which GroupButton fills
	 * inside its frame; an input of -2 is replaced with -100 first. The base is kept for the page
	 * ids chosen in onClick.
	 */
	public void setButtonWidths(int base, int first, int second, int third, int fourth, int fifth) {
		if(first == -2) {
			first = -100;
		}
		
		if(second == -2) {
			second = -100;
		}
		
		if(third == -2) {
			third = -100;
		}
		
		if(fourth == -2) {
			fourth = -100;
		}
		
		if(fifth == -2) {
			fifth = -100;
		}
		
		baseId = base;
		firstButton.setBackgroundColor(first);
		secondButton.setBackgroundColor(second);
		thirdButton.setBackgroundColor(third);
		fourthButton.setBackgroundColor(fourth);
		fifthButton.setBackgroundColor(fifth);
	}

	/**
	 * Updates only the first three slots and leaves the fourth and fifth flags and icons as they
	 * were. A call for a different group index clears and hides those three instead of applying
	 * the flags.
	 */
	public void setCheckedStates(boolean firstChecked_, boolean secondChecked_, boolean thirdChecked_, int groupIndex_) {
		if(groupIndex_ == groupIndex) {
			secondChecked = secondChecked_;
			firstChecked = firstChecked_;
			thirdChecked = thirdChecked_;
			firstIcon.setVisible(firstChecked_);
			secondIcon.setVisible(secondChecked_);
			thirdIcon.setVisible(thirdChecked_);
		} else {
			secondChecked = false;
			firstChecked = false;
			thirdChecked = false;
			firstIcon.setVisible(false);
			secondIcon.setVisible(false);
			thirdIcon.setVisible(false);
		}
	}

	/**
	 * Same rule for all five slots: a matching group index copies the flags to the fields and icon
	 * visibility, and any other index unchecks and hides every icon.
	 */
	public void setCheckedStates(boolean firstChecked_, boolean secondChecked_, boolean thirdChecked_, boolean fourthChecked_, boolean fifthChecked_, int groupIndex_) {
		if(groupIndex_ == groupIndex) {
			secondChecked = secondChecked_;
			firstChecked = firstChecked_;
			thirdChecked = thirdChecked_;
			fourthChecked = fourthChecked_;
			fifthChecked = fifthChecked_;
			firstIcon.setVisible(firstChecked_);
			secondIcon.setVisible(secondChecked_);
			thirdIcon.setVisible(thirdChecked_);
			fourthIcon.setVisible(fourthChecked_);
			fifthIcon.setVisible(fifthChecked_);
		} else {
			secondChecked = false;
			firstChecked = false;
			thirdChecked = false;
			fourthChecked = false;
			fifthChecked = false;
			firstIcon.setVisible(false);
			secondIcon.setVisible(false);
			thirdIcon.setVisible(false);
			fourthIcon.setVisible(false);
			fifthIcon.setVisible(false);
		}
	}

	/**
	 * Loads the check drawable again and gives it to every icon, with null checks for a row built
	 * by the four-argument constructor, then reapplies the night-mode alpha.
	 */
	@Override
	public void onSkinChanged(int flags) {
		super.onSkinChanged(flags);
		iconDrawable = ResourceUtils.getDrawable(R.drawable.theme_icon_checked_fg_normal);
		firstIcon.setDrawable(iconDrawable);
		secondIcon.setDrawable(iconDrawable);
		thirdIcon.setDrawable(iconDrawable);
		if(fourthIcon != null) {
			fourthIcon.setDrawable(iconDrawable);
		}
		
		if(fifthIcon != null) {
			fifthIcon.setDrawable(iconDrawable);
		}
		
		updateAlpha();
	}

	@Override
	public void onClick(ClickableControl control) {
		// The skin mode is switched to the row's group index on any click whose row is found, even
		// when the slot is already checked and no page is selected.
		SettingsPage settingsPage = (SettingsPage) AppEngine.getInstance().getPageManager().getOrCreatePage(108);
		ButtonGroup row = this.findRow(control);
		if(row != null) {
			AppEngine.getInstance().getSkinManager().setMode(row.getGroupIndex());
		}
		
		// For example, with base 10 the visual order first, third, second, fourth, fifth selects
		// pages 10, 11, 12, 13 and 14. Each is skipped when the settings page or row is null or
		// that slot is already checked.
		if(control.actionId == firstSlot) {
			if(settingsPage != null && row != null && !firstChecked) {
				settingsPage.getSkinPage().selectPage(baseId, row.getGroupIndex());
			}
		} else if(control.actionId == secondSlot) {
			if(settingsPage != null && row != null && !secondChecked) {
				settingsPage.getSkinPage().selectPage(baseId + 2, row.getGroupIndex());
			}
		} else if(control.actionId == thirdSlot) {
			if(settingsPage != null && row != null && !thirdChecked) {
				settingsPage.getSkinPage().selectPage(baseId + 1, row.getGroupIndex());
			}
		} else if(control.actionId == fourthSlot) {
			if(settingsPage != null && row != null && !fourthChecked) {
				settingsPage.getSkinPage().selectPage(baseId + 3, row.getGroupIndex());
			}
		} else if(control.actionId == fifthSlot && settingsPage != null && row != null && !fifthChecked) {
			settingsPage.getSkinPage().selectPage(baseId + 4, row.getGroupIndex());
		}
	}
}
