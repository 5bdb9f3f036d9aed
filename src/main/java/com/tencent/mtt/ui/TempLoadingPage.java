/*
 * Loading placeholder that stacks an animated icon above a "loading" label in a vertical
 * LinearLayout. showLoading starts the frame animation, applies the current day or night colours
 * from AppPreferences, and makes the view visible. hideLoading stops the animation and removes the
 * view from layout with GONE. updateTheme can also be called on its own to recolour the page after
 * a theme change.
 */
package com.tencent.mtt.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.settings.AppPreferences;

public class TempLoadingPage extends LinearLayout {
	
	private ImageView loadingIcon; /** 应用loading动画 */
	private TextView loadingText; /** 应用loading文字 */
	private AnimationDrawable loadingAnimation; /** 启动loading动画 */
	
	public TempLoadingPage(Context context) {
		this(context, null);
	}

	public TempLoadingPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The constructor's attrs are passed on to both child views as well as to this layout.
		loadingIcon = new ImageView(context, attrs);
		loadingIcon.setBackgroundResource(R.drawable.loading);
		setOrientation(VERTICAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		addView(loadingIcon, lp);
		
		loadingText = new TextView(context, attrs);
		loadingText.setText(ResourceUtils.getString(R.string.loading));
		loadingText.setTextColor(getResources().getColor(R.color.black));
		loadingText.setGravity(Gravity.CENTER);
		loadingText.setTextSize(16f);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		addView(loadingText, lp);
		
		// R.drawable.loading must be an AnimationDrawable, otherwise this cast fails. Setting the
		// icon as callback lets each frame change invalidate the icon.
		loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
		loadingAnimation.setCallback(loadingIcon);
	}

	/**
	 * The theme is reapplied on every show, so a night-mode change made while hidden appears the
	 * next time the page is shown.
	 */
	public void showLoading() {
		loadingAnimation.start();
		updateTheme();
		setVisibility(View.VISIBLE);
	}
	
	public void updateTheme()
	{
		AppPreferences theme = AppEngine.getInstance().getSettings();
		// With night mode on the page is dark (0xFF1D2536) with grey text. With it off, the page
		// is white with black text.
		if (theme.isNightMode() == true) {
			setBackgroundColor(0xFF1D2536);
			loadingText.setTextColor(0xFF627A87);
		} else {
			setBackgroundColor(0xFFFFFFFF);
			loadingText.setTextColor(getResources().getColor(R.color.black));
		}
		
	}

	/**
	 * GONE rather than INVISIBLE, so the hidden page takes no layout space.
	 */
	public void hideLoading() {
		loadingAnimation.stop();
		setVisibility(View.GONE);
	}
}
