package com.tencent.mtt.view.dialog;

/**
 * Supplies the settings and receives the result of a TextInputDialog.
 */
public interface TextInputCallback {
	public String getText();

	/**
	 * Called only from the confirm button, with the current text.
	 */
	public void submit(CharSequence output);

	public String getHistoryKey();

	public boolean isTrackingEnabled();

	public boolean isPassword();

	public boolean isNumeric();
}
