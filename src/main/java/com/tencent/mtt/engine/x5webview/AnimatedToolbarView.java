/*
 * Hosts an address bar and a progress indicator in one strip above the page, and switches their
 * layout between a normal mode and a fullscreen mode. updateLayout decides which controls are
 * attached, where the indicator sits and how tall the strip is. setPage registers this view as the
 * TabState listener, so onStateChanged pushes the URL, icon and bookmark state into the bar.
 * Showing runs through scheduleToggle, which posts a delayed message to ToolbarHandler, which then
 * calls animateShow; the animation callbacks end in dismiss. canShow allows animation only in
 * fullscreen and while none of the suppressed, locked or disabled flags is set.
 */
package com.tencent.mtt.engine.x5webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tencent.mtt.R;
import com.tencent.mtt.controller.WebPageLayout;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.fullscreen.FullScreenController;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.engine.BrowserCore;
import com.tencent.mtt.tab.BrowserTab;
import com.tencent.mtt.tab.HostController;
import com.tencent.mtt.tab.TabState;
import com.tencent.mtt.tab.TabStateListener;
import com.tencent.mtt.toolbar.AddressBar;
import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.AnimatorListener;
import com.tencent.mtt.ui.animation.PathPointAnimation;
import com.tencent.mtt.ui.view.MttCtrlNormalView;

public class AnimatedToolbarView  extends MttCtrlNormalView implements TabStateListener {
	
	AddressBar barController;
	
	ProgressBarView menuView;
	
	/**
	 * Indicator height; the indicator is centred on the bar's bottom edge by subtracting half of
	 * this value.
	 */
	public int menuHeight;
	
	/**
	 * Address bar height, read once in the constructor; it is also the lower bound for scheduled
	 * offsets, and the normal strip is one pixel taller than it.
	 */
	public int topOffset;
	
	/**
	 * scheduleToggle posts only when this differs from 1; the constructor and resetState both set
	 * it to 1.
	 */
	private byte animState;
	
	/**
	 * Stays -1 until the first updateLayout, then becomes 1 after the fullscreen layout and 0
	 * after the normal one; animateShow animates the bar only when this is not 1.
	 */
	private byte state;
	
	/**
	 * Tab state currently observed; setPage moves the listener registration so the previous source
	 * is detached before a new one is attached.
	 */
	private TabState pageSource;
	
	/**
	 * suppressed, locked and disabled each make canShow false while true; they change only through
	 * their setters.
	 */
	private boolean suppressed;
	
	private boolean locked;
	
	private boolean disabled;
	
	/**
	 * Created in the constructor with the no-argument Handler constructor, so its messages run on
	 * the thread that built this view.
	 */
	private Handler handler;
	
	/**
	 * Distance the indicator is moved above the top edge in a fullscreen layout without video.
	 */
	private int fallbackOffset;
	
	private boolean needsRefresh;
	
	/**
	 * Order matters: topOffset and menuHeight must be known before updateLayout(true) positions
	 * the indicator, and barController must exist because the overridden setVisibility reads it.
	 */
	public AnimatedToolbarView(Context context) {
		super(context);
		barController = null;
		menuView = null;
		menuHeight = 0;
		topOffset = 0;
		animState = 1;
		state = -1;
		suppressed = false;
		locked = false;
		disabled = false;
		fallbackOffset = -1;
		handler = new ToolbarHandler(this);
		barController = new AddressBar();
		topOffset = barController.getHeight();
		menuView = new ProgressBarView(null);
		menuHeight = menuView.getIndicatorHeight();
		fallbackOffset = ResourceUtils.getDimen(R.dimen.animated_toolbar_view_fallback_offset);
		updateLayout(true);
		return ;
	}
	
	/**
	 * Passes the URL on as the bar's title; onStateChanged is its only caller here.
	 */
	private void loadUrl(String s) {
		barController.onTitleChanged(s);
		return ;
	}
	
	private void resetState() {
		animState = 1;
		return ;
	}
	
	/**
	 * @param showTitleBar
	 * @return top offset for specified parameters 
	 */
	public int getTopOffset(boolean showTitleBar) {
		// With showTitleBar true and a fullscreen window the page starts at 0; otherwise it starts
		// below the bar, e.g. at 48 for a 48-pixel bar.
		return ((showTitleBar && FullScreenController.isWindowFullScreen(AppEngine.getInstance().getActivity().getWindow())) ? 0 : topOffset);
	}
	
	public ProgressBarView getMenuView() {
		return menuView;
	}
	
	public AddressBar getController() {
		return barController;
	}
	
	public void dismiss() {
		resetState();
		if (canShow()) {
			resetState();
		}
		// After animState is restored, the page view is asked to lay out again only if a layout is
		// already pending.
		WebPageLayout pageView = AppEngine.getInstance().getPageManager().getPageView();
		if (pageView.isLayoutRequested()) {
			pageView.requestLayout();
		}
		return ;
	}
	
	public void applyTheme(int theme) {
		super.updateDensity();
		barController.postInvalidate();
		return ;
	}
	
	/**
	 * A null provider only detaches the listener; a non-null one must be a BrowserTab, because it
	 * is cast before its TabState is handed to setPage.
	 */
	public void setPageProvider(HostController pageProvider) {
		if (pageProvider == null) {
			if (pageSource != null) {
				pageSource.setListener(null);
			}
		} else {
			setPage(((BrowserTab)pageProvider).getTabState());
		}
		return ;
	}
	
	/**
	 * A null argument detaches the current source but leaves the field set; a non-null one
	 * replaces it and calls onStateChanged at once, so the bar shows the new tab without waiting
	 * for its next change.
	 */
	public void setPage(TabState pageSource) {
		if (pageSource == null) {
			if (this.pageSource != null) {
				this.pageSource.setListener(null);
			}
		} else {
			if (this.pageSource != null) {
				this.pageSource.setListener(null);
			}
			this.pageSource = pageSource;
			if (this.pageSource != null) {
				this.pageSource.setListener(this);
				onStateChanged(this.pageSource);
			}
		}
		return ;
	}
	
	public void loadData(String title, String url) {
		barController.setTitleAndPath(title, url);
		return ;
	}
	
	public void updateLayout(boolean async) {
		// The fullscreen branch runs only when async is true and the window is fullscreen; every
		// other call builds the normal layout with both the bar and the indicator.
		if (async && FullScreenController.isWindowFullScreen(AppEngine.getInstance().getActivity().getWindow())) {
			WebPageLayout pageView = AppEngine.getInstance().getPageManager().getPageView();
			if (pageView != null && pageView.getCurrentContent() != null && !pageView.getCurrentContent().hasVideo()) {
				setVisible(false);
			}
			
			// Both controls are removed first, so each call starts with no children before it
			// re-adds them.
			removeControl(barController);
			removeControl(menuView);
			state = 1;
			menuView.setVisible(false);
			BrowserCore core = null;
			
			if (pageView != null) {
				core = pageView.getCurrentContent();
				if (core != null && core.hasVideo()) {
					setVisible(true);
					addControl(barController);
					// The indicator straddles the bar's bottom edge: with topOffset 48 and
					// menuHeight 4 it sits at y 46.
					menuView.setPosition(0, topOffset - menuHeight / 2);
				} else {
					// Without video the bar is not attached, and the indicator is moved
					// fallbackOffset above the top edge.
					menuView.setPosition(0, -1 * fallbackOffset);
				}
			} else {
				addControl(barController);
				menuView.setPosition(0, topOffset - menuHeight / 2);
			}
			
			menuView.setSize(2147483646, menuHeight);
			addControl(menuView);
			// The height depends only on core, so without video, including when there is no page
			// view, the strip shrinks to menuHeight.
			if (getLayoutParams() != null)
			{
				// video content keeps the full toolbar height
				if(core != null && core.hasVideo())
				{
					getLayoutParams().height = topOffset + 1;
				}
				else
				{
					getLayoutParams().height = menuHeight;
				}
			}
		} else {
			setVisible(true);
			removeControl(barController);
			removeControl(menuView);
			state = 0;
			menuView.setVisible(false);
			menuView.setPosition(0, topOffset - menuHeight / 2);
			barController.setSize(2147483646, barController.getHeight());
			barController.setVisible(true);
			menuView.setVisible(true);
			addControl(barController);
			addControl(menuView);
			// The normal strip is one pixel taller than the bar, e.g. 49 for a 48-pixel bar.
			if (getLayoutParams() != null) {
				getLayoutParams().height = topOffset + 1;
			}
		}
		// Only a WebPageLayout parent is asked to lay out and redraw, so that the new height and
		// children take effect; other parents are left alone.
		if (getParent() != null && (getParent() instanceof WebPageLayout)) {
			WebPageLayout webView = (WebPageLayout)getParent();
			webView.requestLayout();
			webView.invalidate();
		}
		return ;
	}
	
	public void scheduleToggle(boolean show, int offset) {
		// Nothing is posted while animState is 1.
		if (animState != 1) {
			// Offsets below -topOffset are clamped, so with topOffset 48 a request for -100
			// becomes -48.
			if (offset < -1 * topOffset) {
				offset = -1 * topOffset;
			}
			resetState();
			// Pending 101 and 102 messages are dropped, so only the latest request fires, 300 ms
			// later, through ToolbarHandler into animateShow.
			handler.removeMessages(101);
			handler.removeMessages(102);
			Message msg = new Message();
			msg.what = 101;
			msg.arg1 = (show ? 1 : 0);
			msg.arg2 = offset;
			handler.sendMessageDelayed(msg, 300L);
		}
		return ;
	}
	
	public void onScheduleChanged(boolean show, int offset, boolean animate) {
		return ;
	}
	
	public boolean canShow() {
		return (FullScreenController.isWindowFullScreen(AppEngine.getInstance().getActivity().getWindow()) && !suppressed && !locked && !disabled);
	}
	
	@Override
	public void onStateChanged(TabState source) {
		// Notifications from any source other than the current one are ignored.
		if (source == pageSource) {
			AppEngine.getInstance().getPageManager().getPageView();
			loadUrl(source.currentUrl);
			menuView.setController(source.webViewWrapper);
			boolean favIcon = !TextUtils2.isBlank(source.lastQuery) && source.lastQuery.startsWith("https://");
			barController.setIconsVisible(favIcon);
			barController.setModeAndRefresh((byte) source.navType);
			barController.setBookmarked(source.hasBookmark);
			barController.setModeAndRefresh(source.pageKind);
			barController.refreshState();
			invalidate();
		}
		return ;
	}
	
	/**
	 * Maps to GONE rather than INVISIBLE, so a hidden strip takes up no layout space.
	 */
	public void setVisible(boolean visible) {
		if (visible) {
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
		return ;
	}
	
	public void animateShow(boolean show, int offset) {
		// Does nothing unless canShow holds and the view is VISIBLE; show false goes straight to
		// dismiss.
		if (canShow() && getVisibility() == View.VISIBLE) {
			if (show) {
				// The bar is animated only outside the fullscreen layout, sliding from y 0 to y
				// offset over 150 ms.
				if (state != 1) {
					PathPointAnimation pathAnim = new PathPointAnimation();
					pathAnim.setInterpolator((byte)1);
					pathAnim.setPoints(0, 0, 0, offset);
					Animator animAgent = new Animator();
					animAgent.addAnimation(pathAnim);
					animAgent.setDuration(150);
					AnimatorListener listener = new ShowAnimationCallback(this);
					animAgent.setListener(listener);
					barController.startAnimation(animAgent);
				}
				PathPointAnimation pathAnim = new PathPointAnimation();
				pathAnim.setInterpolator((byte)2);
				// The indicator always moves by the same offset from its resting point: topOffset
				// 48, menuHeight 4 and offset -48 take it from 46 to -2.
				pathAnim.setPoints(0, topOffset - menuHeight / 2, 0, topOffset + offset - menuHeight / 2);
				Animator animAgent = new Animator();
				animAgent.addAnimation(pathAnim);
				animAgent.setDuration(150);
				AnimatorListener listener = new HideAnimationCallback(this);
				animAgent.setListener(listener);
				menuView.startAnimation(animAgent);
				markDirty();
			} else {
				dismiss();
			}
		}
		return ;
	}
	
	public void refreshFromSelection() {
		if (canShow()) {
			HostController host = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab();
			BrowserCore core = null;
			if (host == null) {
				core = null;
			} else {
				core = host.getBrowserCore();
			}
			// With no current tab, no browser core, or video content it dismisses; otherwise it
			// schedules a show toward a target offset.
			if (core == null || core.hasVideo()) {
				dismiss();
			} else {
				int pos = 0;
				if (core.getNavCallback() == null) {
					// Without a navigation callback the target is -topOffset, the furthest offset
					// scheduleToggle allows.
					pos = -1 * topOffset;
				} else {
					// getNavCallback must be a UiComponent here, since its top edge becomes the
					// target offset.
					pos = ((UiComponent) core.getNavCallback()).getTop();
				}
				scheduleToggle(true, pos);
			}
		}
		return ;
	}
	
	public void setMenuEnabled(boolean enabled) {
		if (menuView != null) {
			menuView.setVisible(enabled);
			menuView.postInvalidate();
		}
		return ;
	}
	
	public void scheduleShow(boolean show, int offset) {
		onScheduleChanged(show, offset, true);
		return ;
	}
	
	public void onShow() {
		onVisibilityHint(true);
		return ;
	}
	
	public void onVisibilityHint(boolean hint) {
		return ;
	}
	
	/**
	 * Runs when ToolbarHandler receives message 102.
	 */
	void onDelayedHide() {
		needsRefresh = false;
		refreshFromSelection();
	}
	
	public void setSuppressed(boolean suppressed) {
		this.suppressed = suppressed;
	}
	
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
	
	public void setControllerActive(boolean active) {
	}
	
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		// When a drawing cache exists it is drawn as-is in place of the normal drawing.
		Bitmap bmp = getDrawingCache();
		if (bmp != null) {
			canvas.drawBitmap(bmp, 0.0f, 0.0f, null);
		} else {
			super.onDraw(canvas);
		}
		return ;
	}
	
	@Override
	public void setVisibility(int visibility) {
		// The bar refreshes its state whenever the strip stops being VISIBLE, before the change is
		// applied.
		if(visibility != View.VISIBLE)
		{
			barController.refreshState();
		}
		
		super.setVisibility(visibility);
	}

}
