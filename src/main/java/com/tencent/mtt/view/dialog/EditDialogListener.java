/*
 * Receives EditDialog results: onConfirm gets both fields' text in order, and onCancel gets
 * nothing.
 */
package com.tencent.mtt.view.dialog;

public interface EditDialogListener {
	public void onConfirm(String content1, String content2);

	public void onCancel();
}
