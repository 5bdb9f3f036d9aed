/*
 * Shows a translucent, non-touch-modal dialog with a title, one edit field and confirm and cancel
 * buttons, driven by a TextInputCallback. The constructor swaps the layout's edit field for a
 * multi-line KeyAwareEditText in the same slot; setCallback then applies the callback's input type
 * and initial text. Each text change is recorded under the callback's history key unless the input
 * is a password or tracking is off. Confirm passes the text to submit(), either button hides the
 * soft input and dismisses, and dismissal clears the callback and text and posts a skin reapply.
 */
package com.tencent.mtt.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.dialog2.BaseDialog;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.PopupPanel;
import com.tencent.mtt.share.ButtonTouchListener;
import com.tencent.mtt.ui.controls.MttCtrlEditTextViewBase;
import com.tencent.mtt.ui.grid.Metrics;

/**
 * Dialog that lets the user enter text, e.g. a password or a number.
 */
public class TextInputDialog extends BaseDialog implements TextWatcher, View.OnClickListener {
	EditText editText;
	private TextView titleView;
	private Button confirmButton;
	private Button cancelButton;
	private MttLongTextEditBoxArea longTextArea = null;
	/**
	 * Null until setCallback, and set back to null on every dismissal.
	 */
	private TextInputCallback inputCallback = null;

	public TextInputDialog(Context context) {
		super(context, R.style.Dialog_Translucent);
		setContentView(R.layout.dialog_content_text_input);
		dialogId = 115;
		Window window = this.getWindow();
		android.view.WindowManager.LayoutParams params = window.getAttributes();
		params.format = android.graphics.PixelFormat.TRANSLUCENT;
		// FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach windows behind it, and
		// FLAG_WATCH_OUTSIDE_TOUCH still reports them to this window. SOFT_INPUT_ADJUST_RESIZE
		// resizes the window when the keyboard opens.
		params.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
		// showOverlay looks views up by id, so it must follow setContentView.
		showOverlay();
	}

	/**
	 * Returns null and leaves the tree untouched when source is not a direct child of its parent.
	 * Otherwise the new field goes back into the same index, so a field at child 2 is replaced at
	 * child 2 and the layout order is kept.
	 */
	private EditText replaceWithMultiLine(EditText source) {
		ViewGroup parent = (ViewGroup) source.getParent();
		int index = -1;
		for (int i = 0, n = parent.getChildCount(); i < n; i++) {
			if (parent.getChildAt(i) == source) {
				index = i;
				break;
			}
		}

		if (index == -1) {
			return null;
		}

		parent.removeView(source);

		// The copy keeps the id, layout params, gravity, ellipsizing, colours and background, so
		// lookups by id and the look survive the swap; it differs by allowing several lines, with
		// a minimum of three.
		EditText destination = new KeyAwareEditText(getContext());
		destination.setLayoutParams(source.getLayoutParams());
		destination.setGravity(source.getGravity());
		destination.setEllipsize(source.getEllipsize());
		destination.setSingleLine(false);
		destination.setMinLines(3);
		destination.setId(source.getId());
		destination.setTextColor(source.getTextColors());
		destination.setBackgroundDrawable(source.getBackground());
		// getTextSize() returns pixels, so passing COMPLEX_UNIT_PX keeps the size unchanged
		// instead of scaling it again.
		destination.setTextSize(TypedValue.COMPLEX_UNIT_PX, source.getTextSize());
		((MttCtrlEditTextViewBase) destination).setListening(true);
		((MttCtrlEditTextViewBase) destination).setSuggestionsEnabled(false);
		parent.addView(destination, index);

		return destination;
	}

	/**
	 * Puts the cursor at the end; for example, text of length 5 selects position 5. A null text is
	 * set without a selection, and a failed selection is printed rather than thrown.
	 */
	private void setText(CharSequence text) {
		editText.setText(text);
		if (text != null) {
			try {
				editText.setSelection(text.length());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void showOverlay() {
		titleView = (TextView) findViewById(R.id.edit_box_title_text);
		titleView.setTextColor(ResourceUtils.getColor(R.color.popup_title_text_normal));
		titleView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_bg_title));

		editText = (EditText) findViewById(R.id.edit_box_text);

		// May be null; onSkinChanged uses it only when non-null.
		longTextArea = (MttLongTextEditBoxArea) findViewById(R.id.long_text_edit_box_area);
		// When the replacement returns null, the original field is kept and styled instead.
		EditText multiLine = replaceWithMultiLine(editText);
		if (multiLine != null) {
			editText = multiLine;
		}
		editText.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.search_edit_text_bg));
		editText.setTextColor(ResourceUtils.getColor(R.color.searchbox_input_text));
		// The dialog watches its own field, which feeds afterTextChanged for history recording.
		editText.addTextChangedListener(this);

		confirmButton = (Button) this.findViewById(R.id.text_input_confirm);
		confirmButton.setTextColor(ResourceUtils.getColor(R.color.common_black_btn_text));
		confirmButton.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.black_btn_bg));
		confirmButton.setOnTouchListener(new ButtonTouchListener());
		cancelButton = (Button) this.findViewById(R.id.text_input_cancel);
		cancelButton.setTextColor(ResourceUtils.getColor(R.color.common_white_btn_text));
		cancelButton.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.white_btn_bg));
		cancelButton.setOnTouchListener(new ButtonTouchListener());
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		setOnShowListener(new ShowKeyboardListener(this));
		setDimBehind();
	}

	/**
	 * setNumeric runs after setPassword, so a callback that is both password and numeric ends with
	 * TYPE_CLASS_PHONE. A null callback only clears the field reference. A PopupPanel callback
	 * also passes its panel height to the field's input mode, when the field is an
	 * MttCtrlEditTextViewBase.
	 */
	public void setCallback(TextInputCallback callback) {
		this.inputCallback = callback;
		if (this.inputCallback != null) {
			this.setPassword(this.inputCallback.isPassword());
			this.setNumeric(this.inputCallback.isNumeric());
			// setText fires the text watcher after inputCallback is already assigned, so the
			// initial text is recorded too when tracking is on and the input is not a password.
			this.setText(callback.getText());
			if ((callback instanceof PopupPanel) && (editText instanceof MttCtrlEditTextViewBase)) {
				((MttCtrlEditTextViewBase) editText).setListening(true);
				((MttCtrlEditTextViewBase) editText).setInputMode(((PopupPanel) callback).getPanelHeight());
				((MttCtrlEditTextViewBase) editText).setSuggestionsEnabled(false);
			}
		}
	}

	/**
	 * A password uses the text-password variation; otherwise the field takes plain text with
	 * multi-line and no-suggestion flags.
	 */
	public void setPassword(boolean password) {
		setInputType(password ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
	}

	@Override
	public void afterTextChanged(Editable edit) {
		// Password input is never recorded, and each change records the whole current text rather
		// than the edited part.
		if (inputCallback == null || inputCallback.isPassword() || edit == null) {
			return;
		}
		if (inputCallback.isTrackingEnabled()) {
			String saveKey = inputCallback.getHistoryKey();
			AppEngine.getInstance().getHistoryRecorder().record(edit.toString(), saveKey);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	public void setInputType(int type) {
		editText.setInputType(type);
	}

	/**
	 * Passing false leaves the type that setPassword chose.
	 */
	public void setNumeric(boolean numeric) {
		if (numeric) {
			setInputType(InputType.TYPE_CLASS_PHONE);
		}
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {

	}

	@Override
	public void onSkinChanged(int newMode) {
		// The base class runs first; then every view that exists gets its skin resources again,
		// and the long text area gets the current skin bitmap and colour set.
		super.onSkinChanged(newMode);
		if (titleView != null) {
			titleView.setTextColor(ResourceUtils.getColor(R.color.popup_title_text_normal));
			titleView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_bg_title));
		}
		if (editText != null) {
			editText.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.search_edit_text_bg));
			editText.setTextColor(ResourceUtils.getColor(R.color.searchbox_input_text));
		}
		if (confirmButton != null) {
			confirmButton.setTextColor(ResourceUtils.getColor(R.color.common_black_btn_text));
			confirmButton.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.black_btn_bg));
		}
		if (cancelButton != null) {
			cancelButton.setTextColor(ResourceUtils.getColor(R.color.common_white_btn_text));
			cancelButton.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.white_btn_bg));
		}
		if (longTextArea != null) {
			Metrics metric = AppEngine.getInstance().getSkinManager().getColorSet();
			Bitmap bitmap = AppEngine.getInstance().getSkinManager().getCurrentBitmap();
			longTextArea.setBackgroundBitmap(bitmap, metric);
		}
	}

	/**
	 * Casts without an instanceof check, so this throws ClassCastException unless editText is an
	 * MttCtrlEditTextViewBase, as it is after a successful multi-line replacement.
	 */
	public void hideOverlay() {
		((MttCtrlEditTextViewBase) editText).hideSoftInput();
	}

	@Override
	public void onClick(View view) {
		// Cancel, or confirm without a callback, submits nothing but still hides the keyboard and
		// dismisses.
		if (view == confirmButton && inputCallback != null) {
			inputCallback.submit(editText.getText());
		}
		if (editText instanceof MttCtrlEditTextViewBase) {
			((MttCtrlEditTextViewBase) editText).hideSoftInput();
		}
		dismiss();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// The callback is cleared before the text, so the watcher fired by setText(null) finds no
		// callback and records nothing.
		setCallback((TextInputCallback) null);
		editText.setText(null);
		AppEngine.getInstance().postApplySkinSettings();
	}

}
