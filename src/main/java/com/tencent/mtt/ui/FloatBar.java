/*
 * A floating back/forward control that fades in and out over a browser window. Page-load events
 * swap the back icon between back and stop and keep the button's enabled state in step with the
 * window's history. Clicks are routed to the engine using the attached window's ID. showBar sets
 * the visibility of the bar, its toolbar view and its mask together, and restarts a delayed
 * message on the handler. A BrowserWindow in mode 1 forces the bar to GONE whatever visibility is
 * requested.
 */
package com.tencent.mtt.ui;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.window.BrowserWindow;
import com.tencent.mtt.ui.window.BrowserWindow$IFullScreenListener;
import com.tencent.mtt.ui.window.MttWindow;

public class FloatBar extends LinearLayout implements View.OnClickListener,
		BrowserWindow$IFullScreenListener {
	private ImageView backButton;
	private ImageView forwardButton;
	/**
	 * True between onLoadStarted and onLoadFinished; while set, the back button acts as stop and
	 * stays enabled.
	 */
	private boolean loading = false;
	private MttWindow window;
	FloatBar$IToggleFloatBarListener toggleListener;
	View maskView;
	/**
	 * 工具栏
	 */
	private View floatBarView;
	
	/**
	 * 处理延时消息
	 */
	private Handler hideHandler = new FloatBarHandler(this);
	
	boolean hiding = false;

	public FloatBar(Context context) {
		this(context, null);
	}

	public FloatBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.floatbar, this);
		backButton = (ImageView) findViewById(R.id.floatbar_back);
		backButton.setOnClickListener(this);
		forwardButton = (ImageView) findViewById(R.id.floatbar_forward);
		forwardButton.setOnClickListener(this);
		/**
		 * 工具栏设置背景为透明色
		 */
		floatBarView = findViewById(R.id.floatbarview);
		floatBarView.setBackgroundResource(R.drawable.transparent);
		maskView = findViewById(R.id.mask);
		maskView.setOnTouchListener(new FloatBarMaskTouchListener(
				this));
		// Both buttons start disabled, and they start dimmed when the settings are not in day
		// mode.
		setBackEnabled(false);
		setForwardEnabled(false);
		setDimmed(!AppEngine.getInstance().getSettings().isDayMode());
	}
	
    private void applyNightAlpha() {
        TypedValue typedValue = new TypedValue();
        Theme theme = getContext().getTheme();
        theme.resolveAttribute(R.attr.night_alpha, typedValue, true);
        float alpha = typedValue.getFloat();
        // Scales the 0–1 theme alpha to the 0–255 range that ImageView.setAlpha(int) takes.
        backButton.setAlpha(Math.round(alpha * 255));
        forwardButton.setAlpha(Math.round(alpha * 255));
    }

	public void onLoadFinished() {
		loading = false;
		backButton.setImageResource(R.drawable.floatbar_button_back);
		if (window != null) {
			// Back is only re-evaluated for window IDs above 100, and then the window is assumed
			// to be a BrowserWindow.
			if (window.getWindowId() > 100) {
				setBackEnabled(((BrowserWindow) window).canGoBack());
			}
		}
		// A pending show request is applied once the load ends, and the flag is then cleared on
		// the engine.
		if(AppEngine.getInstance().getWindowManager().isShowFloatBarPending()){
			showBar(true);
			AppEngine.getInstance().setShowFloatBarPending(false);
		}
	}

	private void animateTo(int visible, float startAlpha, float endAlpha) {
		AlphaAnimation animation = new AlphaAnimation(startAlpha, endAlpha);
		animation.setDuration(300);
		// The fade starts before the visibility change, and the visibility is applied at once
		// rather than when the animation ends.
		startAnimation(animation);
		boolean show = true;
		if (window instanceof BrowserWindow) {
			// mode 1 keeps the bar hidden
			show &= ((BrowserWindow) window).getWindowMode() != 1;
		}
		setVisibility(show ? visible : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			if (window != null) {
				// While loading, the back button acts as stop, so a tap cancels the load instead
				// of navigating.
				if (loading) {
					((BrowserWindow) window).stopLoading();
				} else {
					AppEngine.getInstance().goBack(window.getWindowId());
				}
			}
		} else if (v == forwardButton) {
			if (window != null) {
				AppEngine.getInstance().goForward(window.getWindowId());
			}
		}
	}

	public void onLoadStarted() {
		loading = true;
		// Back is enabled here because it now means stop, even if there is no history.
		backButton.setImageResource(R.drawable.floatbar_button_stop);
		if (window != null) {
			if (window.getWindowId() > 100) {
				setBackEnabled(true);
			}
		}
	}

	public void onSkinChanged(int skinId) {
		applyNightAlpha();
	}

	public void setBackEnabled(boolean z) {
		// The argument is ignored while loading so the stop action can't be disabled.
		if (loading) {
			backButton.setEnabled(true);
		} else {
			backButton.setEnabled(z);
		}
	}

	public void setForwardEnabled(boolean z) {
		forwardButton.setEnabled(z);
	}

	public void setToggleListener(FloatBar$IToggleFloatBarListener listener) {
		toggleListener = listener;
	}

	public void setWindow(MttWindow window) {
		this.window = window;
	}

	public void show() {
		animateTo(View.VISIBLE, 0.0f, 1.0f);
	}

	public void hide() {
		animateTo(View.GONE, 1.0f, 0.0f);
	}

	public void setDimmed(boolean dimmed) {
		float alpha = 1.0f;
		if (dimmed) {
			// Dimmed buttons get about 70% opacity; undimmed ones get 1.0, which becomes 255.
			alpha = 0.7f;
		}
		backButton.setAlpha(Math.round(alpha * 255));
		forwardButton.setAlpha(Math.round(alpha * 255));
	}
	/**
	 *供外部调用，显隐toolbar 
	 * @param show
	 */
	public void showBar(boolean show) {
		boolean isvisible = true;
		if(window instanceof BrowserWindow){
			isvisible &= ((BrowserWindow) window).getWindowMode() != 1;
			isvisible &= show;
		}else{
			// Any window that is not a BrowserWindow, including null, just follows the requested
			// value.
			isvisible = show;
		}
		int visibility = isvisible ? View.VISIBLE : View.GONE;
		setVisibility(visibility);
		floatBarView.setVisibility(visibility);
		maskView.setVisibility(visibility);
		// The timer keys on the request and not on the result, so it restarts even when mode 1
		// keeps the bar hidden.
		if(show){
			// Removing first means repeated calls restart the 2500 ms delay instead of queuing
			// several 1002 messages.
			hideHandler.removeMessages(1002);
			hideHandler.sendEmptyMessageDelayed(1002, 2500);
		}
		hiding = false;
	}
}
