/*
 * Provides the base dialog that sets up its window at construction: no title, window animations
 * off, and on devices flagged isM040 a full-screen flag and a 0x7ffffffe by 0x7ffffffe layout. It
 * then records the display size, creates the content view and registers itself as its own dismiss
 * listener. showDialog notifies the callback and shows the window, and show() marks it opened.
 * onStart and each focus change reapply the window style, and a DialogHandler on the main looper
 * replays that later or hides the timed overlay. onStop hands savedState to the callback once and
 * then drops the callback.
 */
package com.tencent.mtt.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.mtt.R;
import com.tencent.mtt.controller.SyncListener;
import com.tencent.mtt.cardflow.StartPageView;
import com.tencent.mtt.device.DeviceInfo;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.dialog.download.HistoryListView;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.fullscreen.FullScreenController;
import com.tencent.mtt.ui.controls.ControlGroup;
import com.tencent.mtt.ui.defaultbrowser.DefaultBrowserTipView;
import com.tencent.mtt.ui.view.MttCtrlNormalView;

public abstract class BaseDialog extends com.tencent.mtt.view.dialog2.BaseDialog implements DialogInterface.OnDismissListener, SyncListener{
    
	/**
	 * Tip overlay that showOverlay adds to the decor frame and hideOverlay dismisses.
	 */
	private DefaultBrowserTipView loadingView;
	/**
	 * Recycled and cleared in onDismiss when non-null.
	 */
	private Bitmap background;
	
	/**
	 * Package-private so WindowAnimationTask can reapply it after its delay.
	 */
	int windowAnim; 
 
	/**
	 * Stays -1 until set; it is passed to the callback and used by the back key to close the
	 * matching page.
	 */
	public int dialogId = -1;
	public MttCtrlNormalView contentView;
	protected HistoryListView menu;
	public Bundle savedState;
	/**
	 * Cleared in onStop after onResult, so each callback gets at most one result.
	 */
	private DialogCallback callback;
	protected boolean landscape;
	public String title = "";
	/**
	 * Set by setWindowAnimation; while true, focus gains reapply the animation and focus losses
	 * clear it.
	 */
	private boolean animationPending = false; 
	public int displayWidth = 0;
	public int displayHeight = 0;
	private boolean cancelable = true;
	public boolean opened = false;
	
	/**
	 * Bound to the main looper, so messages 123 and 125 run refreshWindowState and hideOverlay on
	 * the UI thread.
	 */
	private Handler dialogHandler;
	    
	public int getDialogId()
	{
		return this.dialogId;
	}
	    
	public Handler getHandler()
	{
		return dialogHandler;
	}
	    
	
	public BaseDialog(Context context)
	{
		this(context, R.style.BrowserDialog);
	}
	
    public BaseDialog(Context context, int theme) 
    {
        super(context,theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // Starts with no animation; setWindowAnimation later stores and applies a real one.
        window.setWindowAnimations(0);
        if(DeviceInfo.isM040 == true)
        {
        	FullScreenController.addFullScreenFlag(window);
        	setDialogSize(0x7ffffffe, 0x7ffffffe);
        }
        initDisplay(context);
        dialogHandler = new DialogHandler(this, Looper.getMainLooper());        
    }
    
    /**
     * Besides the display size, this registers the dismiss listener, so an override that skips
     * super loses the onDismiss cleanup.
     */
    protected void initDisplay(Context context)
    {
    	WindowManager wm = (WindowManager)getContext().getSystemService("window");
    	displayWidth = wm.getDefaultDisplay().getWidth();
    	displayHeight = wm.getDefaultDisplay().getHeight();
    	landscape = displayHeight > displayWidth;
    	contentView = new MttCtrlNormalView(context);
    	setOnDismissListener(this);
    }
    
    public void setSavedState(Bundle state)
    {
    	savedState = state;
    }
    
    public void setCallback(DialogCallback dialogCallback)
    {
    	callback = dialogCallback;
    }
    
    /**
     * A null group adds nothing; otherwise the bar loads its entries from a resource array,
     * disables items 0 and 1, enables item 2, and dismisses the dialog on click.
     */
    public void addBottomButton(ControlGroup group)
    {
    	if(group != null)
    	{
	    	menu = new HistoryListView();
	    	menu.setClickListener(new DismissListener(this));
	    	menu.loadEntries(R.array.back_only_bar_entries);
	    	menu.disableItem(0);
	    	menu.disableItem(1);
	    	menu.enableItem(2);
	    	menu.setSize(0x7ffffffe, ResourceUtils.getDimen(R.dimen.bookmark_dialog_toolbar_height));	
    	    group.addChild(menu);
    	}	
    }
    
    /**
     * If the dialog is showing, the window is restyled now; otherwise message 123 is posted and
     * DialogHandler calls refreshWindowState when it is handled.
     */
    public void updateDisplaySize(int nWidth,int nHeight)
    {
    	displayWidth = nWidth;
    	displayHeight = nHeight;
    	landscape = displayHeight > displayWidth;
    	if(isShowing() == true)
    		refreshWindowState();
    	else
    		dialogHandler.sendEmptyMessage(123);
    }
    
    public void onBeforeClose()
    {
    }

    @Override
    public void onSkinChanged(int mode)
    {
    		super.onSkinChanged(mode);
    		if(contentView != null)
    		{
    			contentView.updateDensity();
    			contentView.invalidate();
    		}    	
    }
        
    /**
     * The callback hears the id before show() runs; gestures are cancelled only if the start page
     * already exists, so it is not created here.
     */
    public void showDialog()
    {
    	
    	if(callback != null)
    		callback.onShowing(dialogId);
        if(StartPageView.isInstantiated() == true)
            StartPageView.getInstance().cancelGestures();
        show();
        
    }
	
	public void setDialogSize(int WIdth, int hEight)
	{
		 getWindow().setLayout(WIdth, hEight); 
	}
	
	/**
	 * opened is cleared before anything else; with no content view this just falls through to the
	 * framework dismiss.
	 */
	@Override
	public void dismiss()
	{
		opened = false;
		if(contentView == null)
		{
			super.dismiss();
			 
		}else
		{
			contentView.dismissControls();
			
			// On these device flags the content is swapped for an empty View and contentView is
			// nulled, so later dismiss calls take the null branch.
			if(DeviceInfo.getSdkVersion() == android.os.Build.VERSION_CODES.DONUT || DeviceInfo.isXperiaE15i == true || DeviceInfo.isU20i == true)
			{
				final View view= new View(contentView.getContext());
				contentView = null;
				super.setContentView(view); 
			}
			super.dismiss();
			 
		}
	}
	
	 
	/**
	 * Marks the animation as pending so onWindowFocusChanged will reapply or clear it.
	 */
	protected void setWindowAnimation(int animation)
	{
		windowAnim = animation;
		Window window = getWindow();
		window.setWindowAnimations(windowAnim);
		animationPending = true;
	}
	
	/**
	 * Runs because initDisplay registered this dialog as its own dismiss listener; the content
	 * background becomes a fully transparent ColorDrawable.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) 
	{
		if(background != null)
		{
			background.recycle();
			background = null;
		}
		
		if(contentView != null)
		{
			ColorDrawable color = new ColorDrawable(Color.argb(0, 0, 0, 0));
			contentView.setBackgroundDrawable(color);
		}
		 
	} 
	
	public void applyWindowStyle()
	{
		FullScreenController.getInstance().adjustWindowLayout(getWindow());
	}
	
	/**
	 * Search and menu are consumed and return true; back is consumed too, and closes the page
	 * whose id equals dialogId through the page manager.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean result = true;
		switch(keyCode)
		{
			// search and menu keys are consumed without further handling
			case KeyEvent.KEYCODE_SEARCH:
			case KeyEvent.KEYCODE_MENU:
			{
				
			}
			break;
			case KeyEvent.KEYCODE_BACK:
			{
				AppEngine.getInstance().getPageManager().closePageById(getDialogId());
			}
			break;
			default:
			{
				result = super.onKeyDown(keyCode,event);
			}
		} 
        return result;
	}
	
	@Override
	protected void onStart()
	{
        super.onStart();
        refreshWindowState();
	}
	  
	@Override
	protected void onStop()
	{
        super.onStop();
        if(callback != null)
        {
        	callback.onResult(dialogId, savedState);
			callback = null;
        }
	}
	  
	/**
	 * Every focus change restyles the window now and again after 1000 ms through message 123.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		if(animationPending == true)
    	{	
    		if(hasFocus == true)
				scheduleWindowAnimation();
    		else
    			getWindow().setWindowAnimations(0);  
    	}            
        refreshWindowState();
        dialogHandler.sendEmptyMessageDelayed(123, 1000);
        super.onWindowFocusChanged(hasFocus);   
    }

	/**
	 * A Handler made with no looper binds to the calling thread's looper; the task then reapplies
	 * windowAnim 100 ms later.
	 */
	protected void scheduleWindowAnimation()
	{
		Runnable run = new WindowAnimationTask(this);
		Handler handler = new Handler();
		handler.postDelayed(run, 100);
	}
	
	@Override
	public void onBeforeShow()
	{
	}
	
	protected void applyDefaultAnimation()
	{
		setWindowAnimation(R.style.DialogWindowAnimation);
	}

	
	/**
	 * Stores the local field and passes the value on to the framework's setCancelable.
	 */
	@Override
	public void setCancelable(boolean allow)
	{
		cancelable = allow;
		super.setCancelable(allow);
	}
	  
	@Override
	public void show()
	{
		 
		super.show();
		opened = true;
	}
	
	public void setDimBehind()
	{
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Dims what lies behind the dialog to half strength once FLAG_DIM_BEHIND is added.
		params.dimAmount = 0.5f;
		window.setAttributes(params);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
	
	/**
	 * The box is the drawable's intrinsic size plus twice base_dialog_offset on each axis. For
	 * example, a 100x40 drawable with an offset of 5 gives 110x50, anchored bottom-right and
	 * lifted by the toolbar height plus the bottom margin.
	 */
	private FrameLayout.LayoutParams onKeyboardShown() 
	{
		Drawable background = ResourceUtils.getDrawable(R.drawable.download_go_bkg);
		
		
		final int offset = 2 * ResourceUtils.getDimension(R.dimen.base_dialog_offset);
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
		background.getIntrinsicWidth() + offset,
		background.getIntrinsicHeight() + offset, Gravity.RIGHT | Gravity.BOTTOM);
		
		lp.setMargins(0, 0, ResourceUtils.getDimension(R.dimen.base_dialog_lp_right_margin), ResourceUtils.getDimension(R.dimen.bookmark_dialog_toolbar_height) +
		ResourceUtils.getDimension(R.dimen.base_dialog_lp_bottom_margin));
		
		 
		return lp;
	}
	
	/**
	 * Returns null when the decor view is not a FrameLayout; the overlay is then never attached.
	 */
	private FrameLayout getDecorFrame() 
	{ 
		View rootView = getWindow().getDecorView();
		
		if (rootView instanceof FrameLayout) 
		{
			return (FrameLayout) rootView;
		}else 
		{
			return null;
		}
	}
	
	/**
	 * Drops any pending message 125 so a queued auto-hide does not fire after this manual hide;
	 * the view is dismissed only if it is not already GONE.
	 */
	void hideOverlay() 
	{
		dialogHandler.removeMessages(125);
		if (loadingView != null && loadingView.getVisibility() != View.GONE) 
		{
			loadingView.dismiss(false);
		}
	}
	
	private void showOverlay() 
	{
		loadingView = new DefaultBrowserTipView(AppEngine.getInstance().getContext());
		// Each overlay is tagged with its creation time in milliseconds.
		loadingView.setTag(System.currentTimeMillis());
		FrameLayout.LayoutParams layoutParams = onKeyboardShown(); 
	    
	    FrameLayout container = getDecorFrame(); 
		if (container != null) 
		{
			container.addView(loadingView, layoutParams);			
			container.bringChildToFront(loadingView);
		}
	}
	
	/**
	 * The decor check runs first, so showOverlay is only called when the view can be attached. The
	 * overlay is then hidden after 3000 ms by message 125; message 124 also leads here.
	 */
	public void showOverlayTimed()
	{
		if(getDecorFrame() != null)
		{
			showOverlay();
			loadingView.setMode(0);
			dialogHandler.sendEmptyMessageDelayed(125, 3000);
		}
	}
	
	/**
	 * Shared by onStart, focus changes, display resizes and message 123: it applies the
	 * full-screen layout, then adds FLAG_LAYOUT_IN_SCREEN.
	 */
	public void refreshWindowState()
	{
		applyWindowStyle();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
	}
	
}
