/*
 * Callback pair receiving the bar view when it is shown and when it is hidden.
 */
package com.tencent.mtt.ui;

import android.view.View;

public interface SecurityWariningBar$SecruityWariningBarListener {

	void onShown(View view);
	
	void onHidden(View view);
}
