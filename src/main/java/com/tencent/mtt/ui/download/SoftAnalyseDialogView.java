/*
 * Root view of SoftAnalyseDialog; each time its children update, it has the dialog re-measure the
 * info rows through hideOverlay.
 */
package com.tencent.mtt.ui.download;

import com.tencent.mtt.ui.controls.ControlGroup;

public class SoftAnalyseDialogView
		extends ControlGroup {
	private SoftAnalyseDialog dialog;

	public SoftAnalyseDialogView(SoftAnalyseDialog dialog) {
		this.dialog = dialog;
	}


	@Override
	public void updateChildren() {
		super.updateChildren();
		if (dialog != null)
			dialog.hideOverlay();
	}
}
