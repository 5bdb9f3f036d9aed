/*
 * Declares one action with no arguments and no result.
 */
package com.tencent.mtt.ui.view;

public interface ViewActionCallback {
	
	void run();
}
