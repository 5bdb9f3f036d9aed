/*
 * Callback receiving the view of an item whose selection changed.
 */
package com.tencent.mtt.ui;

import android.view.View;

public interface SearchEngineItem$OnSelectChangeListener {
	
	void onSelectChanged(View itemView);
	
}
