/*
 * Bottom browser toolbar holding back/stop, forward, home, multi-window and menu buttons. onClick
 * routes each tap to a handler that dismisses any open dialog and then calls AppEngine, recording
 * an action code with the statistics service. The back button has two modes held in actionState.
 * In stop mode a tap stops and refreshes the current page, and in go-back mode a tap navigates
 * back. A layer of the progress view's background shows load progress through its drawable level.
 * A ToolBarHandler receives message 100 once loading reaches full. setCurrentWindow must be called
 * before setProgressView or updateProgress, because both read the window's width.
 */
package com.tencent.mtt.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.MttApplication;
import com.tencent.mtt.ui.dialog.OptionMenu;
import com.tencent.mtt.ui.home.Home;
import com.tencent.mtt.ui.window.BrowserWindow;
import com.tencent.mtt.ui.window.BrowserWindow$IFullScreenListener;
import com.tencent.mtt.ui.window.MttWindow;
import com.tencent.mtt.ui.window.WindowManager$WindowEventListener;

public class ToolBar extends LinearLayout implements View.OnClickListener,
		View.OnTouchListener, BrowserWindow$IFullScreenListener, WindowManager$WindowEventListener {

	private boolean canGoBack = false; /** 是否可以后退 */
	private Dialog currentDialog; /** 当前打开的对话框 */
	private MttWindow currentWindow; /** 当前窗口 */
	
	private ImageView backButton; /** 回退、停止按钮 */
	private ImageView forwardButton; /** 前进按钮 */
	private ImageView homeButton; /** 主页按钮 */
	private MulWindowButton mulWindowButton; /** 多窗口管理按钮 */
	private ImageView menuButton; /** 多窗口管理的菜单按钮 */
	private View progressView; /** 后退按钮的进度条 */
	/**
	 * Layer 1 of the progress view's background. Its level runs from 0 to 10000, set as percent
	 * times 100.
	 */
	Drawable progressDrawable;

	public ToolBar(Context context) {
		this(context, null);
	}

	public ToolBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater sInflater = LayoutInflater.from(context);
		sInflater.inflate(R.layout.browser_controlbar, this);
		
		int toolBarHeight = (int)getResources().getDimensionPixelSize(R.dimen.toolbar_height);
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, toolBarHeight));
		setBackgroundResource(R.drawable.toolbar_bg_blue);
		setGravity(Gravity.CENTER_VERTICAL);
		
		backButton = (ImageView) findViewById(R.id.backforwad);
		// actionState is still -1 here, not stop, so this call really disables the button and
		// applies the night alpha.
		setBackEnabled(false);
		forwardButton = (ImageView) findViewById(R.id.forward);
		setForwardEnabled(false);
		homeButton = (ImageView) findViewById(R.id.home);
		homeButton.setOnClickListener(this);
		mulWindowButton = (MulWindowButton) findViewById(R.id.mulwindow);
		menuButton = (ImageView) findViewById(R.id.menu);
		backButton.setOnClickListener(this);
		forwardButton.setOnClickListener(this);
		mulWindowButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);

		// Same view as mulWindowButton. Besides the click listener, the touch listener keeps its
		// pressed look only while the finger is inside it.
		View temp = findViewById(R.id.mulwindow);
		temp.setOnClickListener(this);
		temp.setOnTouchListener(this);
		actionState = STATE_GOBACK;
		
		refreshIcons();
	}

	/**
	 * Resolves the theme's float night_alpha and applies it as 0 to 255. For example, 0.5 gives
	 * round(127.5) = 128.
	 */
	private void applyNightAlpha(ImageView button) {
		Resources.Theme theme = getContext().getTheme();
		TypedValue value = new TypedValue();
		theme.resolveAttribute(R.attr.night_alpha, value, true);

		float night_alpha = value.getFloat();
		button.setAlpha(255);
		button.setAlpha(Math.round(255f * night_alpha));
	}

	/**
	 * actionState starts at -1, which is neither state, until the constructor sets go-back.
	 */
	private static final byte STATE_STOP = 0x0000;
	private static final byte STATE_GOBACK = 0x0001;
	//当前回退、停止按钮的状态
	private byte actionState = -1;

	/**
	 * Acts only on a change into stop mode. It resets the progress level to 0 so a new load starts
	 * from an empty bar.
	 */
	private void setStopState()
	{
		if (actionState  != STATE_STOP ) {
			actionState = STATE_STOP;
			backButton.setImageResource(R.drawable.browser_action_stop);
			backButton.setEnabled(true);
			if (progressDrawable != null) {
				progressDrawable.setLevel(0);
			}
		}
	}
	
	private Handler handler = new ToolBarHandler(this);
	
	/**
	 * The back button is enabled if either the window reports it can go back or the canGoBack flag
	 * is set. The bar is filled to 100, and message 100 is posted 10 ms later.
	 */
	private void showBackStateDelayed() {
		actionState = STATE_GOBACK;
		TypedValue value = new TypedValue();
		boolean windowCanBack = false;
		if (canGoBack)
			backButton.setImageResource(R.drawable.back);
		else
			backButton.setImageResource(R.drawable.controlbar_backword);
		
		if (currentWindow instanceof BrowserWindow) {
			windowCanBack = ((BrowserWindow)currentWindow).canGoBack();
		}
		else if (currentWindow instanceof Home) {
			windowCanBack = ((Home)currentWindow).canGoBack();
		}
		boolean backEnable = windowCanBack | canGoBack;
		backButton.setEnabled(backEnable);
		setProgress(100);
		handler.sendEmptyMessageDelayed(100, 10);
	}
	
    /**
     * In stop mode the tap calls reloadCurrentPage. Otherwise it navigates back for the current
     * window's type, and does nothing when no window is set.
     */
    private void onBackClicked() {
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        if (actionState == STATE_STOP) {
            reloadCurrentPage();
        } else {
            if (currentWindow != null) {
            	AppEngine.getInstance().goBack(currentWindow.getWindowType());
            }
        }
    }
    
    private void onForwardClicked() {
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        if (currentWindow != null) {
        	AppEngine.getInstance().goForward(currentWindow.getWindowType());
        }
    }
    
    private void reloadCurrentPage() {
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        // Uses the page manager's current tab, not currentWindow. Types above 100 are treated as
        // browser windows, 100 as the home page, and anything lower is ignored.
        MttWindow window = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab();
        int windowType = window.getWindowType();
        if (windowType > 100) {
            // 网页窗口，只在有地址时处理
            BrowserWindow browserWindow = (BrowserWindow) window;
            String url = browserWindow.getUrl();
            // A browser window with a null or empty URL is left untouched.
            if (url != null && url.length() != 0) {
                browserWindow.stopLoading();
                browserWindow.refreshState();
            }
        } else if (windowType == 100) {
            Home home = (Home) window;
            home.stopLoading();
            home.refreshState();
        }
    }
    
    private void onHomeClicked() {
        if (currentDialog != null) {
            currentDialog.dismiss();
        }	
		// On the home page, tapping home toggles the workspace layout instead of reloading home.
		if (currentWindow instanceof Home) {
			((Home)currentWindow).toggleWorkspaceLayout();
		} else {
			AppEngine.getInstance().showHomePage();
		}
    }
    
    private void onMulWindowClicked() {
        if (currentDialog != null) {
            currentDialog.dismiss();
        } 
		// skipNextClick swallows one multi-window tap. When it is set, the window list is not
		// shown and the flag is reset.
		if (!skipNextClick) {
			AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().showWindowList();
		} else {
			skipNextClick = false;
		}
    }
    
    private void onMenuClicked() {
		boolean showMenu = true;
        if (currentDialog != null) {
        	// Tapping menu while an OptionMenu is open only closes it, so the button toggles. Any
        	// other dialog is closed and the menu is then shown.
        	if (currentDialog instanceof OptionMenu) {
        		showMenu = false;
        	}
        } 

        if (currentDialog != null) {
        	currentDialog.dismiss();
        	currentDialog = null;
        }

        // The multi-window dialog is closed as well, so the menu never opens on top of it.
        MultiWindowManagerDialog multiwin = MultiWindowManagerDialog.getInstance();
        if (!multiwin.dismissed) {
        	multiwin.dismiss();
        }     
        
        if (showMenu) {
        	AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().showMenu();
        }
    }
	private void refreshIcons() {
		applyNightAlpha(forwardButton);
		applyNightAlpha(homeButton);
		applyNightAlpha(menuButton);
		applyNightAlpha(mulWindowButton);
		applyNightAlpha(backButton);	
	}
	
	/**
	 * Unlike setStopState, this applies stop mode every time and leaves the progress level alone.
	 * That suits re-showing the toolbar.
	 */
	public void showStopState() {
		actionState = STATE_STOP;
		backButton.setImageResource(R.drawable.browser_action_stop);
		backButton.setEnabled(true);
	}
	
	/**
	 * Only 0 (stop) and 1 (go-back) have an effect. Other values are ignored.
	 */
	public void setState(byte state) {
		switch (state) {
		case STATE_STOP:
			setStopState();
			break;
		case STATE_GOBACK:
			showBackStateDelayed();
			break;
		}
	}

	@Override
	public void onWindowSwitched(int style) {
		updateMulWindowCount(style);
	}
	
	public void onSizeChanged(int w, int h) {
	}

	/**
	 * Marks the button that opened the dialog as pressed. That is the multi-window button while
	 * skipNextClick is set, and the menu button otherwise.
	 */
	public void setDialog(Dialog dialog) {
		this.currentDialog = dialog;
		if (dialog != null) {
			if (skipNextClick) {
				mulWindowButton.setPressed(true);
			} else {
				menuButton.setPressed(true);
			}
		}		
	}
	
	/**
	 * 设置进度条
	 **/
	public void setProgressView(View view) {
		// The view starts hidden. Its background must be a LayerDrawable with the progress layer
		// at index 1.
		progressView = view;
		progressView.setVisibility(View.GONE);
		/**
		 * 进度条
		 */
		LayerDrawable access = (LayerDrawable) progressView.getBackground();
		progressDrawable = access.getDrawable(1);
		if (progressDrawable != null) {
			Rect dstRect = progressDrawable.getBounds();
			dstRect.left = 0;
			// The bar spans the full window width, so currentWindow must already be set. Level 1
			// of 10000 shows an almost empty bar.
			dstRect.right = currentWindow.getWindowWidth();
			progressDrawable.setBounds(dstRect);
			progressDrawable.setLevel(1);
		}
	}

	public void setCurrentWindow(MttWindow window) {
		this.currentWindow = window;
	}

	public void setBackEnabled(boolean enabled) {
		// Ignored in stop mode, so the stop button stays enabled while a page loads.
		if (actionState != STATE_STOP ) {
			backButton.setEnabled(enabled);
			applyNightAlpha(backButton);
		}
	}
	
	/**
	 * 设置后退按钮的状态，以及按钮燃亮状态
	 */
	public void setBackState(boolean enabled, Drawable drawable) {
		// Only the icon depends on the mode. canGoBack is stored in both modes and is used later
		// when the button is enabled.
		if (actionState == STATE_GOBACK ) {
			if (enabled)
				backButton.setImageResource(R.drawable.back);
			else
				backButton.setImageResource(R.drawable.controlbar_backword);
		} else if (actionState == STATE_STOP) {
			backButton.setImageResource(R.drawable.browser_action_stop);
		}
		
		canGoBack = enabled;
		applyNightAlpha(backButton);
	}
	
	/**
	 * 立即显示后退按钮的状态
	 */
	public void showBackState() {
		// Same as showBackStateDelayed but without touching progress or posting message 100.
		actionState = STATE_GOBACK;
		TypedValue value = new TypedValue();

		if (canGoBack)
			backButton.setImageResource(R.drawable.back);
		else
			backButton.setImageResource(R.drawable.controlbar_backword);
		
		boolean windowCanBack = false;
		if (currentWindow instanceof BrowserWindow) {
			windowCanBack = ((BrowserWindow)currentWindow).canGoBack();
		}
		else if (currentWindow instanceof Home) {
			windowCanBack = ((Home)currentWindow).canGoBack();
		}
		boolean backEnable = windowCanBack | canGoBack;
		backButton.setEnabled(backEnable);
	}

	public void setProgress(int level) {
		if (progressDrawable != null) {
			// Drawable levels run from 0 to 10000. For example, 50 percent becomes 5000.
			progressDrawable.setLevel(level * 100);
		}
	}
	
	public void setForwardEnabled(boolean enabled) {
		forwardButton.setEnabled(enabled);
		applyNightAlpha(forwardButton);
	}

	public void updateVisibility() {
		setVisibility(AppEngine.getInstance().getWindowManager()
				.isFullScreen() ? View.GONE : View.VISIBLE);
	}
	
	public void setProgressVisibility(int v) {
		if (progressView != null)
			progressView.setVisibility(v);		
	}
	
	/**
	 * Set from outside. While true, it overrides the busy check in onClick, marks the multi-window
	 * button in setDialog, and makes the next multi-window tap do nothing.
	 */
	public boolean skipNextClick = false;
	public void setToolBarHidden(boolean visible)
	{
		// true hides the toolbar. When the toolbar is shown again, the back button's current mode
		// is reapplied.
		setVisibility(visible ? View.GONE : View.VISIBLE);
		if (visible != true) {
			if (actionState == STATE_STOP) {
				showStopState();
			} else {
				showBackState();
			}
		}
	}

	public void stopProgress()
	{
		// Cancels a pending message 100 and makes the progress view visible.
		handler.removeMessages(100);
		setProgressVisibility(View.VISIBLE);
	}
	
	public void updateProgress(int percent) {
		// Progress is drawn only in stop mode. At 100 percent or more, message 100 is posted 10 ms
		// later.
		if (actionState == STATE_STOP && progressDrawable != null) {
			Rect dstRect = progressDrawable.getBounds();
			dstRect.left = 0;
			dstRect.right = currentWindow.getWindowWidth();
			progressDrawable.setBounds(dstRect);
			progressDrawable.setLevel(percent * 100);
			if (percent >= 100) {
				handler.sendEmptyMessageDelayed(100, 10);
			}
		}
	}
	

	/**
	 * Drops references to the dialog and window. Calls that need currentWindow, such as
	 * updateProgress, then fail until setCurrentWindow is called again.
	 */
	public void release() {
		currentDialog = null;
		currentWindow = null;
	}

	public void updateMulWindowCount(int style) {
		mulWindowButton.setNumber(style);
		refreshIcons();
	}

	public void setBottomBarTheme(int theme)
	{
		TypedValue value = new TypedValue();
		View controlBar;
		
		// The bar background comes from the context theme's home_ControlBar_BG attribute, then
		// every icon's alpha is refreshed.
		controlBar = findViewById(R.id.bottom_bar);
		getContext().getTheme().resolveAttribute(R.attr.home_ControlBar_BG, value, true);
		controlBar.setBackgroundResource(value.resourceId);
		
		refreshIcons();
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		// While the window manager is busy, taps are ignored unless skipNextClick is set.
		if (AppEngine.getInstance().getWindowManager().isBusy() && skipNextClick == false) {
			return;
		}
		switch (id) {
		case R.id.backforwad:
			onBackClicked();
			MttApplication.getInstance().getStatistics().recordAction(4);
			break;
		case R.id.forward:
			onForwardClicked();
			MttApplication.getInstance().getStatistics().recordAction(3);
			break;
		case R.id.home:
			onHomeClicked();
			MttApplication.getInstance().getStatistics().recordAction(1);
			break;
		case R.id.mulwindow:
			onMulWindowClicked();
			MttApplication.getInstance().getStatistics().recordAction(6);
			break;
		case R.id.menu:
			onMenuClicked();
			MttApplication.getInstance().getStatistics().recordAction(7);
			break;

		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		int width = v.getWidth();
		int height = v.getHeight();
		// A touch outside the view's bounds clears the pressed look. The bounds are strict, so x
		// equal to 0 counts as outside. Returning false in all cases leaves click handling to
		// onClick.
		if (!(x > 0 && x < width && y > 0 && y < height)) {
			v.setPressed(false);
			return false;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			v.setPressed(true);
			break;
		}
		return false;
	}
}
