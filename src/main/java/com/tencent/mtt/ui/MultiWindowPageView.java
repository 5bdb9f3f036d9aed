/*
 * A LinearLayout that can be registered as a page-change listener but ignores every notification,
 * since onPageChanged is empty.
 */
package com.tencent.mtt.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MultiWindowPageView extends LinearLayout implements MultiWindowScrollView$MultiPageChangeListener {

	public MultiWindowPageView(Context context) {
		this(context,  null);
	}
	
	public MultiWindowPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onPageChanged(int numPages, int curPage)
	{

	}
}
