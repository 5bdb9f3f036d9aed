package com.tencent.mtt.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Passes page changes on to the dot indicator.
 */
public class MulPageView extends LinearLayout implements ScreenScrollView$PageChangeListener {
	private MulPageStateView stateView;
	
	public MulPageView(Context context) {
		this(context,null);
	}

	public MulPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onPageChanged(int count, int selected) {
		
		// stateView is never assigned here, so it must be set before a page change arrives.
		stateView.setPageState(count, selected);
	}

}
