/*
 * Builds an ActionDialog with a green button labelled from clear_text, a grey one from
 * clear_all_text, one text line and an unticked check box. Both buttons go to a
 * ConfirmClickListener, which holds this object and the box and reaches the dialog field directly
 * to dismiss it. show() displays the dialog prepared in the constructor.
 */
package com.tencent.mtt.view.dialog;

import android.content.Context;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.CheckBoxControl;

public class ConfirmDialog {

	ActionDialog dialog;

	public ConfirmDialog() {
		Context context = AppEngine.getInstance().getContext();
		dialog = new ActionDialog(context, null, ResourceUtils.getString(R.string.clear_text), ButtonStyle.GREEN, getString(R.string.clear_all_text), ButtonStyle.GREY);
		dialog.addTextItem(ResourceUtils.getString(R.string.clear_still_saved_text));
		// The box reference is handed to the listener so the button handler can read its state
		// when a button is pressed.
		CheckBoxControl box = dialog.addCheckBoxItemWithResources(false, ResourceUtils.getString(R.string.clear_selected_item_text), R.dimen.app_item_view_desc_text_size, ResourceUtils.getColor(R.color.check_box_text_normal));
		dialog.setButtonListener(new ConfirmClickListener(this, box));
	}

	public void show() {
		dialog.show();
	}

	private String getString(int id) {
		return ResourceUtils.getString(id);
	}

}
