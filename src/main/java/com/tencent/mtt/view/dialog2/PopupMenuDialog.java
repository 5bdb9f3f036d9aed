/*
 * Builds a popup menu whose rows live in a ListPanelView container set as the dialog's content.
 * Rows are appended through addItem or addLayoutItem, which record each itemId's insertion
 * position in itemIndexMap. A single header may be inserted at the front, so setItemChecked and
 * clearItemChecked add one to the stored position when a header exists. show places the window at
 * the point given to setAnchor, keeps it on screen and animates it in, while showAt places it
 * beside a given box. A touch-down outside the window cancels the dialog.
 */
package com.tencent.mtt.view.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.UiComponent;

import java.util.ArrayList;
import java.util.HashMap;

public class PopupMenuDialog extends ManagedDialog implements DialogInterface.OnDismissListener {
	protected ListPanelView container;
	/**
	 * Row pressed and selected drawable, and panel backdrop. The main-bar constructor replaces
	 * both, by night mode and item height, before the container is built.
	 */
	protected Drawable itemBackground = ResourceUtils.getDrawable(R.drawable.transparent);
	protected Drawable containerBackground = ResourceUtils.getDrawable(R.drawable.menu_panel_bg);
	/**
	 * Set by setAnchor and cleared by show after a single use.
	 */
	private Point anchorPoint;
	/**
	 * Holds a dimension resource value. Every item builder passes it to setTextSize, and
	 * setTextColor overwrites it.
	 */
	protected int textColor = ResourceUtils.getDimen(R.dimen.control_primary_text_size);
	protected int itemColor = ResourceUtils.getColor(R.color.main_menu_item_text_color);
	/**
	 * Set by enableCompactMode. It hides the check mark and state array on text rows and makes
	 * addLayoutItem take its left padding from dimension resources.
	 */
	private boolean compact = false;
	private Vibrator vibrator;
	/**
	 * In the Android Vibrator API this waits 10 ms and then vibrates for 20 ms. It plays once
	 * because the repeat index is -1.
	 */
	private long[] vibratePattern = new long[]{10, 20};
	/**
	 * Maps a boxed itemId to the row's position among non-header rows. A reused itemId keeps only
	 * its latest position.
	 */
	private HashMap itemIndexMap = new HashMap();
	private int itemCount = 0;
	private boolean headerAdded = false;
	/**
	 * When false, show skips anchor placement and the animation.
	 */
	private boolean followAnchor = true;
	/**
	 * The last values computed by addLayoutItem, exposed through the getters.
	 */
	private int leftPadding = 0;
	private int topPadding = 0;
	private int iconMargin = 0;
	private int iconMarginTop = 0;
	private Animation alphaAnimation;
	private AnimationSet as;
	private ScaleAnimation scaleAnimation;
	/**
	 * Allocated only by the seven-argument constructor; the other constructors leave it null.
	 */
	private boolean[] enabledStates;

	/**
	 * Delegates with no dimming and vibration requested, then turns off window animations.
	 */
	public PopupMenuDialog(Context context) {
		this(context, false, true);
		getWindow().setWindowAnimations(0);
	}

	public PopupMenuDialog(Context context, boolean dim, boolean vibrate) {
		super(context, R.style.dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (dim) {
			dimBackground();
		}

		initContainer(context);
		// Vibration happens once, here at construction, not on show.
		vibrateIfEnabled(context, vibrate);
		setOnDismissListener(this);
	}

	public PopupMenuDialog(Context context, boolean dim, boolean vibrate,
			boolean isMainBarMenu, int items, int iItemHeight,
			int iItemSelStatesNum) {
		super(context, R.style.dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window wnd = getWindow();
		wnd.setWindowAnimations(0);
		// Sized from iItemSelStatesNum. A negative count throws NegativeArraySizeException.
		enabledStates = new boolean[iItemSelStatesNum];

		// Backgrounds are picked before initContainer, whose setContainerBackground call then
		// applies the chosen drawable. The split is at an item height of 30.
		if (isMainBarMenu) {
			if (AppEngine.getInstance().getSettings().isNightMode()) {
				if (iItemHeight <= 30) {
					containerBackground = ResourceUtils.getDrawable(R.drawable.downloadtypedialogbg);
				} else {
					containerBackground = ResourceUtils.getDrawable(R.drawable.menu_panel_bg_64);
				}
				itemBackground = ResourceUtils.getDrawable(R.drawable.night_dialog_item_selector);
			} else {
				if (iItemHeight <= 30) {
					containerBackground = ResourceUtils.getDrawable(R.drawable.bright_menu_panel_bg);
				} else {
					containerBackground = ResourceUtils.getDrawable(R.drawable.bright_menu_panel_bg_64);
				}
				itemBackground = ResourceUtils.getDrawable(R.drawable.bright_dialog_item_selector);
			}
		}

		if (dim) {
			dimBackground();
		}

		// Passes 202 to setContainerWidth, which forwards it to container.setMode.
		initContainer(context, 202);
		container.setOwnerWindow(wnd);
		vibrateIfEnabled(context, vibrate);
		setOnDismissListener(this);
	}

	private void initContainer(Context context) {
		container = new ListPanelView(context);
		container.setDefaultBackground();
		setContentView(container);
		setCanceledOnTouchOutside(true);
		// Installs whatever containerBackground holds at this point, so a value assigned before
		// construction reaches this call takes effect.
		setContainerBackground(containerBackground);
	}

	private void initContainer(Context context, int items) {
		container = new ListPanelView(context);
		container.setDefaultBackground();
		setContentView(container);
		setCanceledOnTouchOutside(true);
		setContainerWidth(items);
		setContainerBackground(containerBackground);
	}

	private void vibrateIfEnabled(Context context, boolean vibrate) {
		AudioManager audioManager = (AudioManager)
				AppEngine.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);

		// Vibration is dropped when no AudioManager is available or the ringer vibrate setting is
		// off, whatever the caller asked for.
		if (audioManager == null || audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_OFF) {
			vibrate = false;
		}

		if (vibrate) {
			// The Vibrator service is looked up lazily and reused.
			if (vibrator == null) {
				vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			}

			vibrator.vibrate(vibratePattern, -1);
		}
	}

	/**
	 * Resolves optional string and bitmap resources. A null id leaves the text or the icon null.
	 */
	private TextControl createIconItem(Integer textRes, Integer iconRes,
			ClickListener clickListener, int itemId) {
		String itemText = null;
		Bitmap bitmap = null;

		if (textRes != null) {
			itemText = ResourceUtils.getString(textRes);
		}

		if (iconRes != null) {
			bitmap = ResourceUtils.getBitmap(iconRes);
		}

		return buildTextItem(itemText, bitmap, clickListener, itemId);
	}

	private TextControl buildTextItem(String itemText, Bitmap bitmap,
			ClickListener clickListener, int itemId) {
		// Builds a TextImageItem and appends it through addItem, so it gets the standard left
		// margin and an itemIndexMap entry.
		TextImageItem textItem = new TextImageItem();
		textItem.setPressedBackground(itemBackground);
		textItem.setSize(2147483646, ResourceUtils.getDimen(R.dimen.menu_dialog_item_height));
		textItem.setClickListener(clickListener);
		textItem.actionId = itemId;
		textItem.setDisabledAlpha(80);
		textItem.setTitle(itemText);
		textItem.scheduleLongPress(textColor);
		textItem.setImage(bitmap);
		addItem(textItem, itemId);
		return textItem;
	}

	private TextControl createTextItem(String text, Bitmap bitmap,
			ClickListener clickListener, int itemId, int isMainBarMenu,
			int iItemHeight, int containerHeight) {
		// AnchorDismissItem makes a touch-down inside the dialog clear the other rows' selection
		// and select this row.
		TextControl item = new AnchorDismissItem(this);
		// Outside compact mode the row shows a check mark and receives the shared state array.
		item.setShowCheck(!compact);

		if (!compact) {
			applyStates(item);
		}

		item.setOrientation((byte) 0);
		item.setIconGravity((byte) 2);

		if (text != null) {
			item.setTextSize(textColor);
			item.setText(text);

			// Text colour depends on night mode and on whether isMainBarMenu is non-zero. For
			// example, night mode with a zero flag gives 0x3fe7eafe.
			if (AppEngine.getInstance().getSettings().isNightMode()) {
				if (isMainBarMenu == 0) {
					itemColor = 0x3fe7eafe;
				} else {
					itemColor = Color.WHITE;
				}
			} else if (isMainBarMenu == 0) {
				itemColor = 0xffb3b3b3;
			} else {
				itemColor = 0xff4b4b4b;
			}

			item.setTextColor(itemColor);

			// Both branches act the same: only rows with a non-zero isMainBarMenu get white
			// pressed and selected text.
			if (AppEngine.getInstance().getSettings().isNightMode()) {
				if (isMainBarMenu != 0) {
					item.setPressedTextColor(Color.WHITE);
					item.setSelectedTextColor(Color.WHITE);
				}
			} else if (isMainBarMenu != 0) {
				item.setPressedTextColor(Color.WHITE);
				item.setSelectedTextColor(Color.WHITE);
			}

			if (isMainBarMenu != 0) {
				item.setPressedBackground(itemBackground);
			}

			item.setIconGap(ResourceUtils.getDimen(R.dimen.menu_item_text_icon_padding));
		}

		// An icon also brings the pressed background, even when isMainBarMenu is zero.
		if (bitmap != null) {
			item.setIcon(bitmap);
			item.setPressedBackground(itemBackground);
		}

		if (isMainBarMenu != 0) {
			item.setSelectedBackground(itemBackground);
		}

		item.setSize(2147483646, ResourceUtils.getDimen(R.dimen.menu_dialog_item_height));
		item.setClickListener(clickListener);
		item.actionId = itemId;

		// Night mode sets row alpha to 128.
		if (AppEngine.getInstance().getSettings().isNightMode()) {
			item.setAlpha(128);
		}

		// Arguments go by position: iItemHeight lands in addLayoutItem's containerHeight
		// parameter, and containerHeight lands in its iItemHeight parameter.
		addLayoutItem(item, itemId, iItemHeight, containerHeight);
		return item;
	}

	public int getLeftPadding() {
		return leftPadding;
	}

	public TextControl addIconItem(Integer textRes, Integer iconRes,
			ClickListener clickListener, int itemId) {
		return createIconItem(textRes, iconRes, clickListener, itemId);
	}

	public TextControl addTextItem(String text, Bitmap bitmap,
			ClickListener clickListener, int itemId, int isMainBarMenu,
			int iItemHeight, int containerHeight) {
		return createTextItem(text, bitmap, clickListener, itemId, isMainBarMenu, iItemHeight, containerHeight);
	}

	public ListPanelView getContainer() {
		return container;
	}

	public void setContainerMargins(int left, int top, int right, int bottom) {
		container.setContentPadding(left, top, right, bottom);
	}

	/**
	 * Creates a predefined row from ControlFactory by itemId. Id 500 also caps the container's
	 * scroll at five subBarLineHeight lines.
	 */
	public void addStyledItem(int itemId, ClickListener clickListener) {
		TextControl item = ControlFactory.createItem(itemId);

		switch (itemId) {
			case 500:
				container.setScrollLimit(5 * ResourceUtils.getDimen(R.dimen.subBarLineHeight));
				break;
		}

		item.setSize(2147483646, ResourceUtils.getDimen(R.dimen.menu_dialog_item_height));
		item.setIconGravity((byte) 2);
		item.setOrientation((byte) 0);
		item.setTextSize(textColor);
		item.setTextColor(ResourceUtils.getColor(R.color.menu_item_color));
		item.setSelectedTextColor(ResourceUtils.getColor(R.color.menu_item_selected_color));
		item.setPressedBackground(ResourceUtils.getDrawable(R.drawable.transparent));

		// Both branches set the same margins. Night mode differs only in alpha 200 and leaves the
		// icon alpha unchanged.
		if (AppEngine.getInstance().getSettings().isNightMode()) {
			item.setAlpha(200);
			item.setMargins(ResourceUtils.getDimen(R.dimen.menu_item_left_pad), 0, ResourceUtils.getDimen(R.dimen.menu_item_right_pad), 0);
		} else {
			item.setIconAlpha(192);
			item.setAlpha(255);
			item.setMargins(ResourceUtils.getDimen(R.dimen.menu_item_left_pad), 0, ResourceUtils.getDimen(R.dimen.menu_item_right_pad), 0);
		}

		item.setDisabledAlpha(80);
		item.setIconGap(ResourceUtils.getDimen(R.dimen.menu_item_text_icon_padding));
		item.setSelectedBackground(ResourceUtils.getDrawable(R.drawable.transparent));
		item.setClickListener(clickListener);
		item.actionId = itemId;
		addItem(item, itemId);
	}

	public void setItemChecked(int itemId, boolean checked) {
		// Ignored when the itemId was never added.
		if (itemIndexMap.get(itemId) == null) {
			return;
		}

		int index = ((Integer) itemIndexMap.get(itemId)).intValue() + (headerAdded ? 1 : 0);
		// The cast assumes the item at that position is a TextControl. A header inserted at index
		// 0 by addHeaderItem moves later items along, so the stored positions end up one short
		// and one is added here.
		TextControl item = (TextControl) container.getItems().get(index);
		item.setChecked(checked);
	}

	public void setAnchor(Point anchor) {
		anchorPoint = anchor;
	}

	/**
	 * Ignored until the container exists.
	 */
	public void setContainerBackground(Drawable drawable) {
		if (container != null) {
			container.setBackdropDrawable(drawable);
		}
	}

	/**
	 * Deselects every row other than uiComponent and leaves that row's own state unchanged, then
	 * redraws.
	 */
	public void selectExclusive(UiComponent uiComponent) {
		if (container != null) {
			for (UiComponent u : (ArrayList<UiComponent>) container.getItems()) {
				if (!u.equals(uiComponent)) {
					u.setSelected(false);
				}
			}

			container.drawNow();
		}
	}

	/**
	 * Does nothing without a container, so no map entry is made. The position is itemCount before
	 * the increment; for example, the third row added gets 2.
	 */
	public void addItem(UiComponent item, int itemId) {
		if (container != null) {
			item.setMargins(ResourceUtils.getDimen(R.dimen.menu_item_padding), 0, 0, 0);
			container.addItem(item);
			itemIndexMap.put(itemId, itemCount);
			itemCount++;
		}
	}

	/**
	 * Parameters come in the order containerHeight, then iItemHeight. labelHeight is iItemHeight
	 * times 1.2 in integer division, so 40 gives 48. From 30 upward the second branch runs, and
	 * (48 - 40) / 2 = 4 becomes the top and bottom margin. An iItemHeight of 20 gives 24 and takes
	 * the first branch, with margins 0, 1, 22, 1.
	 */
	public void addLayoutItem(UiComponent item, int itemId,
			int containerHeight, int iItemHeight) {
		if (container != null) {
			int labelHeight = (iItemHeight * 12) / 10;

			if (labelHeight < 30) {
				if (compact) {
					leftPadding = ResourceUtils.getDimen(R.dimen.menu_item_left_margin2);
				} else {
					// Outside compact mode the left padding is a fifth of containerHeight; for
					// example, 250 gives 50.
					leftPadding = (containerHeight / 5);
				}

				topPadding = 0;
				item.setMargins(leftPadding, 0, topPadding, 0);
				int textGap = 0;
				int dummy = 1;
				iconMargin = textGap;
				iconMarginTop = 22;
				item.setMargins(iconMargin, dummy, iconMarginTop, dummy);
			} else {
				if (compact) {
					leftPadding = ResourceUtils.getDimen(R.dimen.menu_item_left_margin);
				} else {
					leftPadding = (containerHeight / 5);
				}

				topPadding = 0;
				item.setMargins(leftPadding, 0, topPadding, 0);
				int textGap = 2;
				iconMargin = textGap;
				iconMarginTop = 22;
				item.setMargins(iconMargin,
						(labelHeight - iItemHeight) / 2,
						iconMarginTop,
						(labelHeight - iItemHeight) / 2);
			}

			// Registered with the same position bookkeeping as addItem.
			container.addItem(item);
			itemIndexMap.put(itemId, itemCount);
			itemCount++;
		}
	}

	/**
	 * ControlFactory may return null, in which case nothing is added. Every custom row uses action
	 * and itemId 604, so repeated calls leave itemIndexMap pointing at the latest one.
	 */
	public void addCustomItem(String text, String shortcut, Drawable iconDrawable,
			ClickListener clickListener, Bundle args) {
		TextControl item = ControlFactory.createBitmapItem(text, shortcut, iconDrawable, args);

		if (item != null) {
			item.setSize(2147483646, ResourceUtils.getDimen(R.dimen.menu_dialog_item_height));
			item.setIconGravity((byte) 2);
			item.setOrientation((byte) 0);
			item.setTextSize(textColor);
			item.setTextColor(ResourceUtils.getColor(R.color.menu_item_color));
			item.setPressedTextColor(ResourceUtils.getColor(R.color.menu_item_selected_color));
			item.setPressedBackground(ResourceUtils.getDrawable(R.drawable.transparent));

			if (AppEngine.getInstance().getSettings().isNightMode()) {
				item.setAlpha(200);
				item.setMargins(ResourceUtils.getDimen(R.dimen.menu_item_left_pad), 0, ResourceUtils.getDimen(R.dimen.menu_item_right_pad), 0);
			} else {
				item.setIconAlpha(192);
				item.setAlpha(255);
				item.setMargins(ResourceUtils.getDimen(R.dimen.menu_item_left_pad), 0, ResourceUtils.getDimen(R.dimen.menu_item_right_pad), 0);
			}

			item.setDisabledAlpha(80);
			item.setIconGap(ResourceUtils.getDimen(R.dimen.menu_item_text_icon_padding));
			item.setSelectedBackground(ResourceUtils.getDrawable(R.drawable.transparent));
			item.setClickListener(clickListener);
			item.actionId = 604;
			addItem(item, 604);
		}
	}

	public void setFollowAnchor(boolean followAnchor) {
		this.followAnchor = followAnchor;
	}

	public void applyStates(TextControl text) {
		// Passes enabledStates as it stands, which may be null depending on the constructor used.
		text.setStates(enabledStates);
	}

	/**
	 * Compares the event's coordinates with the decor view's size. A point exactly on the right or
	 * bottom edge, for example x equal to the width, still counts as inside.
	 */
	public boolean isOutsideTouch(MotionEvent motionEvent) {
		int x = (int) motionEvent.getX();
		int y = (int) motionEvent.getY();
		View contentView = this.getWindow().getDecorView();

		if ((x < 0) || (y < 0) || (x > contentView.getWidth()) || (y > contentView.getHeight())) {
			return true;
		}

		return false;
	}

	public int getTopPadding() {
		return topPadding;
	}

	public void enableCompactMode() {
		compact = true;
	}

	public void setTextColor(int color) {
		this.textColor = color;
	}

	/**
	 * Sizes the container to the given box, then places the window's top-left at x (a negative x
	 * is clamped to 0), either below or above the box.
	 */
	public void showAt(int x, int y, int containerWidth, int containerHeight) {
		container.initWithSize(x, y, containerWidth, containerHeight);
		container.initOnce();
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.gravity = Gravity.TOP | Gravity.LEFT;

		if (x < 0) {
			lp.x = 0;
		} else {
			lp.x = x;
		}

		int measuredHeight = container.relayoutIfSizeChanged();

		// A box in the upper part of the screen opens the menu below it; otherwise the menu opens
		// above. With a screen height of 800 the cut is (720 - 50) / 2 = 335. So y = 300 with
		// containerHeight 40 gives lp.y = 338, and y = 500 with a measured height of 200 gives
		// 296.
		if (y <= (AppEngine.getInstance().getScreenHeight() * 0.9 - 50.0) / 2.0) {
			lp.y = y + containerHeight - 2;
		} else {
			lp.y = y - measuredHeight - 4;
		}

		this.getWindow().setAttributes(lp);
		// Calls the superclass show directly, so this class's empty check and anchor placement do
		// not run.
		super.show();
	}

	public void addSimpleItem(int itemId, ClickListener clickListener) {
		TextControl item = ControlFactory.createItem(itemId);
		item.setSize(2147483646, ResourceUtils.getDimen(R.dimen.menu_dialog_item_height));
		item.setIconGravity((byte) 2);
		item.setOrientation((byte) 0);
		item.setTextColor(ResourceUtils.getColor(R.color.menu_item_color));
		item.setPressedTextColor(ResourceUtils.getColor(R.color.menu_item_selected_color));
		item.setTextSize(ResourceUtils.getDimen(R.dimen.control_primary_text_size));
		item.setPressedBackground(ResourceUtils.getDrawable(R.drawable.transparent));

		if (AppEngine.getInstance().getSettings().isNightMode()) {
			item.setAlpha(200);
		} else {
			item.setIconAlpha(192);
			item.setAlpha(255);
		}

		item.setDisabledAlpha(80);
		item.setIconGap(ResourceUtils.getDimen(R.dimen.menu_item_text_icon_padding));
		item.setClickListener(clickListener);
		item.actionId = itemId;
		addItem(item, itemId);
	}

	/**
	 * Shows the image only on uiComponent and hides it on every other TextImageItem. Rows of other
	 * types are left alone.
	 */
	public void checkExclusive(UiComponent uiComponent) {
		if (container != null) {
			for (UiComponent u : (ArrayList<UiComponent>) container.getItems()) {
				if (!u.equals(uiComponent)) {
					if (u instanceof TextImageItem) {
						((TextImageItem) u).setImageVisible(false);
					}
					continue;
				}

				if (u instanceof TextImageItem) {
					((TextImageItem) u).setImageVisible(true);
				}
			}

			container.initOnce();
			container.drawNow();
		}
	}

	/**
	 * id is a container position, header included, not an itemId. Out-of-range values are ignored.
	 */
	public void selectItem(int id) {
		ArrayList l = container.getItems();

		if (id < 0 || id >= l.size()) {
			return;
		}

		UiComponent item = (UiComponent) l.get(id);
		item.setSelected(true);
	}

	public void addValueItem(int itemId, ClickListener clickListener) {
		PairItemView item = new PairItemView(itemId);
		item.setListener(clickListener);
		addItem(item, itemId);
	}

	/**
	 * Only the first header is kept; later calls are ignored, as are calls made while there is no
	 * container. The header is tagged with ListPanelView.MAX_ITEM_COUNT.
	 */
	public void addHeaderItem(UiComponent item) {
		if (!headerAdded) {
			if (container != null) {
				item.setMargins(0, 0, 0, 0);
				item.setTag(ListPanelView.MAX_ITEM_COUNT);
				container.addItemAt(0, item);
				headerAdded = true;
			}
		}
	}

	public int getIconMargin() {
		return iconMargin;
	}

	/**
	 * Deselects every row, header included, and redraws. AnchorDismissItem calls this before
	 * selecting itself.
	 */
	public void clearSelection() {
		if (container != null) {
			ArrayList array = container.getItems();

			for (int i = 0; i < array.size(); i++) {
				UiComponent c = (UiComponent) array.get(i);
				c.setSelected(false);
			}

			container.drawNow();
		}
	}

	public int getIconMarginTop() {
		return iconMarginTop;
	}

	/**
	 * index is a container position. Only TextImageItem rows get their image shown, and nothing is
	 * hidden.
	 */
	public void checkItem(int index) {
		ArrayList array = container.getItems();

		if (index < 0 || index >= array.size()) {
			return;
		}

		if (array.get(index) instanceof TextImageItem) {
			TextImageItem item = (TextImageItem) array.get(index);
			item.setImageVisible(true);
		}
	}

	/**
	 * Dims what lies behind the window by half.
	 */
	public void dimBackground() {
		Window dialogWnd = this.getWindow();
		WindowManager.LayoutParams lp = dialogWnd.getAttributes();
		lp.dimAmount = 0.5f;
		dialogWnd.setAttributes(lp);
		dialogWnd.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public void setGravity(int gravity) {
		this.getWindow().getAttributes().gravity = gravity;
	}

	public void setContainerWidth(int mode) {
		container.setMode(mode);
	}

	/**
	 * Builds a text row from a string resource, with no click listener, and hands it to
	 * addHeaderItem. It therefore appears only if no header was added before.
	 */
	public void addProgressItem(int textRes) {
		new TextControl();
		TextControl progressItem = new TextControl();

		progressItem.setIconGravity((byte) 4);
		progressItem.setChecked(false);

		progressItem.setSize(2147483646, ResourceUtils.getDimen(R.dimen.menu_dialog_item_height));
		progressItem.setEllipsize(true);
		progressItem.setTextColor(ResourceUtils.getColor(R.color.progress_item_color));
		progressItem.setTextSize(textColor);
		progressItem.setTextResource(textRes);
		progressItem.setChecked(false);

		if (AppEngine.getInstance().getSettings().isNightMode()) {
			progressItem.setAlpha(200);
		} else {
			progressItem.setAlpha(255);
		}

		addHeaderItem(progressItem);
	}

	/**
	 * The argument is looked up in itemIndexMap as an itemId and offset for a header as in
	 * setItemChecked. The row found is made invisible.
	 */
	public void clearItemChecked(int index) {
		if (itemIndexMap.get(index) == null) {
			return;
		}

		int idx = ((Integer) itemIndexMap.get(index)).intValue() + (headerAdded ? 1 : 0);
		TextControl t = (TextControl) container.getItems().get(idx);
		t.setVisible(false);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

	/**
	 * Only a touch-down outside the window is consumed, by cancelling the dialog. Every other
	 * event returns false.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (isOutsideTouch(event)) {
				cancel();
				handled = true;
			}
		}

		return handled;
	}

	@Override
	public void show() {
		// A menu with no rows is never shown.
		if (container.getItems().size() < 1) {
			return;
		}

		container.initOnce();
		int xOffset = 0;
		int yOffset = 0;

		if (followAnchor && anchorPoint != null) {
			int xPos = anchorPoint.x;
			int yPos = anchorPoint.y;
			int screenWidth = AppEngine.getInstance().getScreenWidth();
			int screenHeight = AppEngine.getInstance().getScreenHeight();
			int containerWidth = container.getViewWidth();
			int containerHeight = container.getViewHeight();
			float moreValueXAxis = 0;
			float moreValueYAxis = 0;

			// The menu opens rightwards from the anchor if it fits, or if there is more room to
			// the right than to the left. Otherwise its right edge meets the anchor and the scale
			// pivot moves to the right edge. With screen width 480, width 200 and x 400, neither
			// holds, so xOffset is 200.
			if ((xPos + containerWidth) < screenWidth || (screenWidth - xPos) > xPos) {
				xOffset = xPos;
			} else {
				moreValueXAxis = 1.0f;
				xOffset = xPos - containerWidth;
			}

			if (xOffset < 0) {
				xOffset = 0;
			}

			// If the menu does not fit below the anchor, it is pinned to the screen bottom, and
			// the vertical pivot is the overflow as a share of its height, clamped to 0..1. A
			// screen of 800, height 200 and anchor 700 gives pivot 0.5 and yOffset 600.
			if ((yPos + containerHeight) < screenHeight) {
				yOffset = yPos;
			} else {
				moreValueYAxis = (float)(yPos - (screenHeight - containerHeight)) / containerHeight;

				if (moreValueYAxis > 1.0f) {
					moreValueYAxis = 1.0f;
				}

				if (moreValueYAxis < 0) {
					moreValueYAxis = 0;
					yOffset = screenHeight - containerHeight;
				} else {
					yOffset = screenHeight - containerHeight;
				}
			}

			// A menu taller than the screen is pinned to the top.
			if (yOffset < 0) {
				yOffset = 0;
			}

			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.gravity = Gravity.TOP | Gravity.LEFT;
			lp.x = xOffset;
			lp.y = yOffset;
			getWindow().setAttributes(lp);
			// The anchor is used up here, so a later show without a new setAnchor skips placement
			// and animation.
			anchorPoint = null;
			as = new AnimationSet(true);
			// Grows from 90% to full size around the computed pivot while fading in, over 200 ms.
			scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, moreValueXAxis, Animation.RELATIVE_TO_SELF, moreValueYAxis);
			alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
			as.addAnimation(scaleAnimation);
			as.addAnimation(alphaAnimation);
			as.setDuration(200);
			container.setAnimation(as);
		}

		// Listens to its own dismissal.
		setOnDismissListener(this);
		super.show();
	}
}
