/*
 * Shows a layout with a title and two text fields. Confirm passes both fields' text to an
 * EditDialogListener, cancel calls its onCancel, and either press dismisses. The constructor finds
 * the views and then calls showOverlay, which styles and wires the buttons, and hideOverlay, which
 * paints the title and container from the skin manager. In skin mode 2 the container gets a tiled
 * strip of the skin bitmap; otherwise it gets solid colours. onSkinChanged repeats the styling,
 * and every dismissal asks the engine to reapply skin settings.
 */
package com.tencent.mtt.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.dialog2.BaseDialog;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.skin.SkinManager;
import com.tencent.mtt.share.ButtonTouchListener;
import com.tencent.mtt.ui.grid.Metrics;

/**
 * Dialog with a title, two text inputs and confirm/cancel buttons.
 */
public class EditDialog extends BaseDialog implements View.OnClickListener {
	private EditText firstInput;
	private EditText secondInput;
	private TextView titleView;
	private Button confirmButton;
	private Button cancelButton;
	/**
	 * Set only by setContent; a button press before then has no listener to call.
	 */
	private EditDialogListener editListener;
	private LinearLayout container;

	public EditDialog(Context context) {
		super(context);

		setContentView(R.layout.dialog_content_edit_folder);
		dialogId = 3000;
		confirmButton = (Button) this.findViewById(R.id.button_ok);
		cancelButton = (Button) this.findViewById(R.id.button_cancel);
		firstInput = (EditText) this.findViewById(R.id.dialog_edit_folder_name);
		secondInput = (EditText) this.findViewById(R.id.dialog_edit_folder_path);
		container = (LinearLayout) this.findViewById(R.id.dialog_content_layout);
		titleView = (TextView) this.findViewById(R.id.dialog_edit_title);
		// Both calls need the views found above, so they come last; showOverlay wires the buttons
		// and hideOverlay sets the skin backgrounds.
		showOverlay();
		hideOverlay();
	}

	// Copies the top strip of the skin bitmap; the strip stays empty unless the skin mode is 2.
	private Bitmap onKeyboardShown() {
		Bitmap bitmap = null;
		SkinManager manager = AppEngine.getInstance().getSkinManager();
		Bitmap shellBitmap = manager.getCurrentBitmap();
		// The strip is as wide as the skin bitmap and as tall as the status_bar_height dimension;
		// for example, a 720-pixel-wide skin gives a 720-wide ARGB_8888 strip of that height.
		int height = ResourceUtils.getDimen(R.dimen.status_bar_height);
		if (shellBitmap != null) {
			// OutOfMemoryError is not an Exception, so it has its own catch; both failures yield
			// null, and hideOverlay then falls back to colours.
			try {
				bitmap = Bitmap.createBitmap(shellBitmap.getWidth(), height, Bitmap.Config.ARGB_8888);
			} catch (Exception e) {
				e.printStackTrace();
				bitmap = null;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				bitmap = null;
			}
			if (bitmap != null) {
				Canvas canvas = new Canvas(bitmap);
				if (manager.getMode() == 2) {
					Rect rect = new Rect(0, 0, shellBitmap.getWidth(), height);
					canvas.drawBitmap(shellBitmap, rect, rect, null);
				}
			}
		}
		return bitmap;
	}

	private void hideOverlay() {
		SkinManager manager = AppEngine.getInstance().getSkinManager();
		Bitmap bitmap = onKeyboardShown();
		// The strip background is used only in mode 2 and when allocation succeeded; it repeats
		// horizontally and clamps vertically across the container.
		if (manager.getMode() == 2 && bitmap != null) {
			BitmapDrawable drawable = new BitmapDrawable(bitmap);
			drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
			container.setBackgroundDrawable(drawable);
			titleView.setBackgroundColor(0xFFFFFF);
		} else {
			// When getColorSet() returns null, the title keeps its previous background, but the
			// container still gets the normal title-bar colour.
			Metrics colors = manager.getColorSet();
			if (colors != null) {
				titleView.setBackgroundColor(colors.first);
			}
			container.setBackgroundColor(ResourceUtils.getColor(R.color.title_bar_bg_color_normal));
		}

		// The title text colour is reset in both branches.
		titleView.setTextColor(ResourceUtils.getColor(R.color.dialog_title_text_normal));
	}

	private void showOverlay() {
		confirmButton.setTextColor(ResourceUtils.getColor(R.color.common_black_btn_text));
		confirmButton.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.black_btn_bg));
		confirmButton.setOnTouchListener(new ButtonTouchListener());
		confirmButton.setOnClickListener(this);
		cancelButton.setTextColor(ResourceUtils.getColor(R.color.common_white_btn_text));
		cancelButton.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.white_btn_bg));
		cancelButton.setOnTouchListener(new ButtonTouchListener());
		cancelButton.setOnClickListener(this);
	}

	/**
	 * A null content string leaves the matching field's text as it was, while the title is set
	 * even when null. The callback replaces any earlier one and must be non-null before a button
	 * is pressed.
	 */
	public void setContent(String title, String content2, String content3, EditDialogListener callback4) {
		if (titleView != null) {
			titleView.setText(title);
		}
		if (content2 != null && firstInput != null) {
			firstInput.setText(content2);
		}
		if (content3 != null && secondInput != null) {
			secondInput.setText(content3);
		}
		this.editListener = callback4;
	}

	@Override
	public void updateDisplaySize(int width, int height) {
		super.updateDisplaySize(width, height);
		// Marks the container for a new measure and layout after the base class applies the new
		// size, then redraws it.
		container.forceLayout();
		container.invalidate();
	}

	@Override
	public void onSkinChanged(int newMode) {
		// Re-reads the same button resources the constructor applied, then calls hideOverlay to
		// recompute the backgrounds for the new skin mode before the base class handles it.
		confirmButton.setTextColor(ResourceUtils.getColor(R.color.common_black_btn_text));
		confirmButton.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.black_btn_bg));
		cancelButton.setTextColor(ResourceUtils.getColor(R.color.common_white_btn_text));
		cancelButton.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.white_btn_bg));
		hideOverlay();
		super.onSkinChanged(newMode);
	}

	@Override
	public void onClick(View view) {
		if (view == confirmButton) {
			// The listener gets the first field's text first and the second field's text second; a
			// click from any other view only dismisses.
			editListener.onConfirm(firstInput.getText().toString(), secondInput.getText().toString());
		} else if (view == cancelButton) {
			editListener.onCancel();
		}
		dismiss();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// This runs on every dismissal, including the one from onClick, so each closing posts a
		// skin-settings reapply.
		AppEngine.getInstance().postApplySkinSettings();
	}

}
