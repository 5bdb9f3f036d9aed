/*
 * Two-way contract between a web view and a text-selection helper: the web view reports selection
 * start, change, end, failure, scrolling and cancellation, and trades magnifier and handle
 * rectangles with the helper.
 */
package com.tencent.smtt.export.interfaces;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Text-selection callbacks of a web view, and the selection helper's answers back to it.
 */
public interface ISelectionInterface {

	/** A selection edge moved by modifySelectPosition. */
	public static class ModifyPositionData {
	}

	void onSelectionBegin(Rect startRect, Rect endRect, int x, int y, short selectionType);
	void onSelectionChange(Rect startRect, Rect endRect, int x, int y, short selectionType);
	void onSelectionDone(Rect viewBound);
	void onSelectionBeginFailed(int x, int y);
	void onScrollWhenInSelectionMode();
	void onSelectCancel();
	boolean aboutToLeaveSelection(int x, int y);
	void updateMagnifierBitmap(Bitmap bitmap);
	void updateHelperWidget(Rect rect1, Rect rect2);
	void getSelectionHelperRects(Rect rect1, Rect rect2);
	int getSelectionMinMoveingOffset();
	/**
	 * ModifyPositionData declares no fields here, so the result carries only its identity or null.
	 */
	ModifyPositionData modifySelectPosition(int x, int y, short movingEdgeType);
}
