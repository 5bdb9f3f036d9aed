/*
 * Finishes a JavaScript prompt as cancelled when its dialog is cancelled, calling cancel() on the
 * prompt result before dismissing the dialog.
 */
package com.tencent.qube.browser.history;

import android.content.DialogInterface;

import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.smtt.export.interfaces.IJsPromptResult;

class PromptCancelListener implements DialogInterface.OnCancelListener {

	final QubeWebChromeClient owner;
	final IJsPromptResult promptResult;
	final ActionDialog dialog;

	PromptCancelListener(QubeWebChromeClient owner, IJsPromptResult jsPrompt, ActionDialog dialog) {
		this.owner = owner;
		this.promptResult = jsPrompt;
		this.dialog = dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		promptResult.cancel();
		// Dismisses the ActionDialog stored at construction, not the DialogInterface passed in.
		this.dialog.dismiss();
	}
}
