/*
 * Receives a dialog's id as it is shown and its saved state when it stops.
 */
package com.tencent.mtt.dialog2;

import android.os.Bundle;

public interface DialogCallback
{
	public void onShowing(int dialogId);
	
	public void onResult(int dialogId, Bundle bundle);
}
