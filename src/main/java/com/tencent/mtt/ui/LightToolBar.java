/*
 * A blue toolbar with an OK button that, once a window is attached, asks the window manager to
 * confirm that window by its ID. Each of the three constructors funnels into initView, which
 * inflates the layout into this view and sets a full-width, fixed-height layout.
 */
package com.tencent.mtt.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.window.MttWindow;

public class LightToolBar extends RelativeLayout implements View.OnClickListener {
	/**
	 * 代码实例化
	 * 
	 * @param context
	 */
	public LightToolBar(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * 布局文件初始化
	 * 
	 * @param context
	 * @param attrs
	 */
	public LightToolBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * 布局文件初始化并考虑主题应用
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public LightToolBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(final Context context) {
		LayoutInflater.from(context).inflate(R.layout.light_toolbar, this);
		// The height comes from the toolbar_height dimension, so it tracks the same resource as
		// the other toolbars.
		int height = getResources().getDimensionPixelSize(
				R.dimen.toolbar_height);
		setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height));
		setBackgroundResource(R.drawable.toolbar_bg_blue);
		setGravity(Gravity.CENTER_VERTICAL);
		// The listener is set only on the view with the ok ID, and onClick checks that same ID.
		findViewById(R.id.ok).setOnClickListener(this);
	}

	private MttWindow window;

	public void setWindow(MttWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ok) {
			// Taps made before setWindow are ignored.
			if (window != null) {
				AppEngine.getInstance().getWindowManager().confirmWindow(window.getWindowId());
			}
		}
	}

}
