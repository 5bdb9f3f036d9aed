/*
 * Callback for taps on a CollapsibleItem's arrow, receiving the tapped item.
 */
package com.tencent.mtt.dialog.download;

public interface CollapsibleListener {
	public void onItemClicked(CollapsibleItem item);
}
