/*
 * List view that drops its selected row on a changing layout and when the window regains focus,
 * resetting the view reference, and on focus also the position, so that no stale highlight
 * remains.
 */
package com.tencent.mtt.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class MttListView extends ListView {

	private boolean layoutChanged;
    //当前选中行的相关的变量
	private View selectedView = null;
	/**
	 * -1 means that no row is selected.
	 */
	private int selectedPosition = -1;
    
	public MttListView(Context context) {
		super(context);
	}
	
	public MttListView(Context context, AttributeSet attr) {
		super(context, attr);
	}
	
	public MttListView(Context context, AttributeSet attr, int styleid) {
		super(context, attr, styleid);
	}

 
    //当窗口的大小发生变化时候，或者窗口第一次的Layout之前，首先要重画Layout
    //在重画之前，首先要清楚原来当前选中的item的image的image
	@Override
	protected void onLayout(boolean firstChanged, int l, int t, int w, int h) {
		if (firstChanged && selectedView != null) {
			selectedView.setSelected(false);
			selectedView = null;
		}
		super.onLayout(firstChanged, l, t, w, h);
		if (firstChanged) {
			layoutChanged = true;//表示改变了layout
			if (selectedView != null) selectedView.setSelected(true);
		} else if (layoutChanged) {
			layoutChanged = false;
			if (selectedView != null) selectedView.setSelected(true);
		} else layoutChanged = false;
	}
	
	// 重新获得窗口焦点时清除当前选中行
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (hasWindowFocus) {
			// Returns early when nothing is selected or the row was already deselected elsewhere,
			// so the position is reset only together with an actual highlight.
			if (selectedView == null || !selectedView.isSelected()) return;
			selectedView.setSelected(false);
			selectedView = null;
			selectedPosition = -1;
		}
	}
   }
