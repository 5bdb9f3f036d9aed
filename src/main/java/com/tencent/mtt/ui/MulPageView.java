/*
 * Holds one MulPageStateView that fills the layout and forwards the count and selection from each
 * onPageChanged callback to it, so the indicator redraws every time the page changes.
 */
package com.tencent.mtt.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MulPageView extends LinearLayout implements ScreenScrollView$PageChangeListener {
	private MulPageStateView stateView;
	
	public MulPageView(Context context) {
		this(context,null);
	}

	public MulPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		stateView = new MulPageStateView(context);
		addView(stateView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	@Override
	public void onPageChanged(int count, int selected) {
		
		stateView.setPageState(count, selected);
	}

}
