/*
 * Bottom-anchored dialog that lists clipboard history entries and hands a tapped entry's text to a
 * PageSelectListener. The constructor builds the view tree once: the button bar, the list and a
 * dismiss strip. Each onStart registers for keyboard events, resizes to the keyboard height and
 * refills the list from the clipboard manager, and onStop unregisters. A keyboard layout change
 * resizes the window, while a hidden keyboard or a fullscreen input method closes it.
 */
package com.tencent.mtt.engine.clipboard;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.tencent.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.KeyboardListener;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.suggest.UnderlineView;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.LinearFlowLayout;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.controls.ImageControl;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.view.MttCtrlNormalView;
import com.tencent.mtt.view.dialog2.BaseDialog;

import java.util.ArrayList;

public class HistoryDialog extends BaseDialog implements KeyboardListener {
	private MttCtrlNormalView contentView = null;
	private DividerListView listView = null;
	private int footerHeight = ResourceUtils.getDimen(R.dimen.history_dialog_footer_height);
	int itemHeight = ResourceUtils.getDimension(R.dimen.divider_list_view_divider_gap);
	private int extraHeight = ResourceUtils.getDimen(R.dimen.history_dialog_extra_height);

	private PageSelectListener listener = null;
	private DialogInterface.OnDismissListener dismissListener = null;
	private ClickListener itemClickListener = new ItemClickListener(this);

	public HistoryDialog(Context context, DialogInterface.OnDismissListener listener) {
		super(context, R.style.BrowserDialog);
		// The caller's dismiss listener goes straight to the base dialog through super, because
		// the override of setOnDismissListener below only stores it.
		super.setOnDismissListener(listener);
		setupWindow(context);
	}

	/**
	 * Uses the keyboard height when it lies strictly between zero and the screen height, otherwise
	 * the fallback, and then adds footerHeight in both cases. Example: itemHeight 61, extraHeight
	 * 50, footerHeight 40 and no keyboard give 244 + 30 (61 / 2 truncated) + 50 + 40 = 364.
	 */
	private int computeHeight() {
		int screenHeight = AppEngine.getInstance().getScreenHeight();
		int height = AppEngine.getInstance().getKeyboardWatcher().getKeyboardHeight();
		// Without a usable keyboard height, show four and a half rows plus the button bar
		if ((height <= 0) || (height >= screenHeight)) {
			height = itemHeight * 4 + itemHeight / 2 + extraHeight;
		}
		return height + footerHeight;
	}

	private DividerListView createListView() {
		DividerListView list = new DividerListView(this);
		list.setSize(2147483646, 2147483646);
		list.setMargins(0, 0, 0, 0);
		return list;
	}

	/**
	 * Placeholder row for an empty history: a non-clickable text line and a 2-pixel underline, the
	 * same height as a history row.
	 */
	private ClickableControl createEmptyItem() {
		final ClickableControl item = new ClickableControl();
		item.setSize(2147483646, itemHeight);
		item.setOrientation((byte) 1);
		final TextControl textView = new TextControl();
		textView.setSize(2147483646, 2147483646);
		textView.setTextSize(ResourceUtils.getDimen(R.dimen.app_item_view_desc_text_size));
		textView.setTextColor(ResourceUtils.getColor(R.color.clip_win_list_empty_text));
		textView.setClickableEnabled(false);
		textView.setTextResource(R.string.history_dialog_title);
		item.addChild(textView);
		final UnderlineView line = new UnderlineView();
		line.setSize(2147483646, 2);
		item.addChild(line);
		return item;
	}

	/**
	 * requestWindowFeature is only accepted before content is set, so buildLayout, which calls
	 * setContentView, has to come last.
	 */
	private void setupWindow(Context context) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
		setCanceledOnTouchOutside(true);

		Window window = getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.gravity = Gravity.LEFT | Gravity.BOTTOM;
		window.setAttributes(attributes);
		window.setWindowAnimations(R.style.DialogWindowAnimation);
		// FLAG_ALT_FOCUSABLE_IM inverts the window's input-method focusability, so this focusable
		// dialog does not interact with the input method.
		window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		buildLayout(context);
	}

	/**
	 * Builds the bar added first to the root: a flag icon, the clipboard title, a clear-history
	 * button and a close button. The bar is extraHeight tall, the same amount computeHeight
	 * reserves in its fallback height.
	 */
	private void addButtons(UiComponent parent) {
		boolean isNightMode = AppEngine.getInstance().getSettings().isNightMode();
		int gap2 = ResourceUtils.getDimen(R.dimen.history_dialog_gap2);
		int buttonH = extraHeight;
		LinearFlowLayout buttonContainter = new LinearFlowLayout();
		buttonContainter.setSize(2147483646, buttonH);
		buttonContainter.setPositionY(footerHeight);
		int vBillboardWidth = ResourceUtils.getDimen(R.dimen.history_dialog_v_billboard_width);
		int vBillboardHeight = ResourceUtils.getDimen(R.dimen.history_dialog_v_billboard_height);
		final ImageControl vBillboard = new ImageControl();
		vBillboard.setDrawableResource(R.drawable.common_title_flag);
		vBillboard.setMargins(vBillboardWidth, 0, vBillboardHeight, 0);
		vBillboard.setAlpha(isNightMode ? 128 : 255);
		buttonContainter.addChild(vBillboard);
		int textColor = ResourceUtils.getColor(R.color.clip_win_title_text);
		final TextControl billboard = new TextControl();
		billboard.setSize(2147483646, 2147483646);
		billboard.setOrientation((byte) 0);
		billboard.setIconGravity((byte) 2);
		billboard.setTextSize(ResourceUtils.getDimen(R.dimen.file_utils_dialog_add_text_item_with_resources));
		billboard.setTextResource(R.string.clipboard_title);
		billboard.setTextColor(textColor);
		billboard.setShadow(1.0F, 0.0F, 1.0F, 0xffdfbf9d);
		buttonContainter.addChild(billboard);
		int textViewWidth = ResourceUtils.getDimen(R.dimen.history_dialog_text_view_width);
		int textViewHeight = ResourceUtils.getDimen(R.dimen.history_dialog_text_view_height);
		final TextControl textView = new TextControl();
		textView.setSize(textViewWidth, textViewHeight);
		textView.setMargins(0, 0, gap2, 0);
		textView.setTextSize(ResourceUtils.getDimen(R.dimen.app_item_view_small_text_size));
		textView.setTextColor(textColor);
		textView.setTextResource(R.string.history_dialog_empty);
		textView.setBackgroundRes(R.drawable.common_btn_white);
		textView.setVisible(true);
		textView.setPressedBackground(ResourceUtils.getDrawable(R.drawable.common_btn_pressed_mask));
		textView.setShadow(1.0F, 0.0F, 1.0F, 0xffdfbf9d);
		// setItems finds this button by this id to dim or enable it, so the two values must stay
		// equal.
		textView.actionId = 65537;
		textView.setClickListener(new ClearClickListener(this));
		buttonContainter.addChild(textView);
		final TextControl closeView = new TextControl();
		closeView.setSize(textViewWidth, textViewHeight);
		closeView.setMargins(0, 0, gap2 - 2, 0);
		closeView.setTextSize(ResourceUtils.getDimen(R.dimen.app_item_view_small_text_size));
		closeView.setTextColor(textColor);
		closeView.setTextResource(R.string.history_dialog_close);
		closeView.setBackgroundRes(R.drawable.common_btn_white);
		closeView.setVisible(true);
		closeView.setPressedBackground(ResourceUtils.getDrawable(R.drawable.common_btn_pressed_mask));
		closeView.setShadow(1.0F, 0.0F, 1.0F, 0xffdfbf9d);
		closeView.setClickListener(new ManageClickListener(this));
		buttonContainter.addChild(closeView);
		parent.addChild(buttonContainter);
	}

	/**
	 * The listener has to be called before dismiss, because dismiss clears it; with no listener
	 * set, the dialog still closes.
	 */
	void notifySelected(String text) {
		if (listener != null) {
			listener.onSelected(text);
		}
		dismiss();
	}

	/**
	 * Rebuilds the list from scratch: old children are released, and each entry gets a new
	 * HistoryItemView sharing one click listener. A null list counts as empty. When the list is
	 * empty, a placeholder row is added and the clear button is dimmed to alpha 150 and disabled;
	 * otherwise the button is restored to alpha 255 and enabled.
	 */
	private void setItems(ArrayList<ClipItem> items) {
		DividerListView list = listView;
		list.release();
		list.reloadDivider();
		int size = 0;
		if (items != null) {
			size = items.size();
		}
		for (int i = 0; i < size; i += 1) {
			ClipItem item = items.get(i);
			HistoryItemView itemView = new HistoryItemView(this, item);
			itemView.setClickListener(itemClickListener);
			list.addChild(itemView);
		}
		if (size == 0) {
			list.addChild(createEmptyItem());
			UiComponent clearButton = contentView.findControlById(65537);
			if (clearButton != null) {
				clearButton.setAlpha(150);
				((ClickableControl) clearButton).setClickableEnabled(false);
			}
		} else {
			UiComponent clearButton = contentView.findControlById(65537);
			if (clearButton != null) {
				clearButton.setAlpha(255);
				((ClickableControl) clearButton).setClickableEnabled(true);
			}
		}
		refreshView();
	}

	/**
	 * Wraps a MttCtrlNormalView sized to computeHeight in a RelativeLayout. Its root control holds
	 * the button bar, the list and a footer-high strip that closes the dialog. contentView is kept
	 * so that updateHeight, setItems and refreshView can reach it.
	 */
	private void buildLayout(Context context) {
		int dynamicHeight = computeHeight();
		RelativeLayout rootLayout = new RelativeLayout(context);
		rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		MttCtrlNormalView ctrlView = new MttCtrlNormalView(context);
		ctrlView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dynamicHeight));
		contentView = ctrlView;
		UiComponent root = new UiComponent();
		root.setSize(2147483646, 2147483646);
		root.setOrientation((byte) 1);
		root.setBackgroundRes(R.drawable.clip_win_bkg);
		this.addButtons(root);
		listView = createListView();
		root.addChild(listView);
		final ClickableControl dismissMask = new ClickableControl();
		dismissMask.setSize(2147483646, footerHeight);
		dismissMask.setTouchable(true);
		dismissMask.setClickListener(new DismissClickListener(this));
		root.addChild(dismissMask);
		ctrlView.addControl(root);
		rootLayout.addView(ctrlView);
		setContentView(rootLayout);
	}

	/**
	 * Recomputes the height from the current keyboard height, applies it to both the window and
	 * the content view's layout params, then lays out the controls again.
	 */
	private void updateHeight() {
		int newHeight = computeHeight();
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, newHeight);
		ViewGroup.LayoutParams currentParams = contentView.getLayoutParams();
		currentParams.height = newHeight;
		contentView.setLayoutParams(currentParams);
		refreshView();
	}

	final void loadItems() {
		setItems(AppEngine.getInstance().getClipboardManager().getHistory());
	}

	private void refreshView() {
		contentView.layoutControls();
		contentView.postInvalidate();
	}

	public DialogInterface.OnDismissListener getOnDismissListener() {
		return dismissListener;
	}

	@Override
	public void onKeyboardShown() {
	}

	/**
	 * With a fullscreen input method, the dialog closes and the keyboard watcher is told to
	 * suppress popups; otherwise the dialog follows the new keyboard height.
	 */
	@Override
	public void onLayoutChanged(int left, int top, int right, int bottom) {
		InputMethodManager inputManager = (InputMethodManager) AppEngine.getInstance().getContext()
				.getSystemService("input_method");
		if (inputManager.isFullscreenMode()) {
			this.dismiss();
			AppEngine.getInstance().getKeyboardWatcher().setSuppressPopup(true);
		} else {
			this.updateHeight();
		}
	}

	public void setListener(PageSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Turns the window animation on or off; dismiss sets the animation again, so turning it off
	 * lasts only until the dialog closes.
	 */
	public void setWindowAnimation(boolean enabled) {
		int animation = enabled ? R.style.DialogWindowAnimation : 0;
		this.getWindow().setWindowAnimations(animation);
	}

	@Override
	public void onKeyboardHidden() {
		this.dismiss();
	}

	@Override
	public void onSkinChanged(int state) {
		this.contentView.updateDensity();
		super.onSkinChanged(state);
	}

	/**
	 * Clears the selection listener so that no text is delivered after closing, and sets the
	 * window animation again in case setWindowAnimation turned it off.
	 */
	@Override
	public void dismiss() {
		this.setListener(((PageSelectListener) null));
		this.getWindow().setWindowAnimations(R.style.DialogWindowAnimation);
		super.dismiss();
	}

	/**
	 * Runs on every show: registers for keyboard events, sizes the window to the keyboard, then
	 * reloads the list, so the list reflects the history each time the dialog appears.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		AppEngine.getInstance().getKeyboardWatcher().addListener(this);
		this.updateHeight();
		this.loadItems();
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppEngine.getInstance().getKeyboardWatcher().removeListener(this);
	}

	/**
	 * Only stores the listener for getOnDismissListener and does not call the base implementation.
	 */
	@Override
	public void setOnDismissListener(
			DialogInterface.OnDismissListener listener) {
		this.dismissListener = listener;
	}
}
