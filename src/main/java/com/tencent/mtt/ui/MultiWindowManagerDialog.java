/*
 * Hosts the multi-window manager view in one shared dialog that is hidden between uses instead of
 * torn down. onCancel returns that shared instance and rebuilds it when the AppEngine context has
 * changed; each new dialog registers with the function window manager. onCreate builds the view
 * sized to the display, and onStart puts it into multi-window mode. The hiding flag makes dismiss
 * and toggle work in two steps: the first call exits the view, and the next recycles its resources
 * and hides the dialog.
 */
package com.tencent.mtt.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.window.MttFunctionWindow;
import com.tencent.mtt.ui.window.MultiWindowManagerView;

public class MultiWindowManagerDialog extends MttFunctionWindow{
	/**
	 * The shared instance, and the context it was built with. onCancel compares that context with
	 * the current one to decide whether to rebuild.
	 */
	private static MultiWindowManagerDialog instance = null;
	private static Context context = null;
	private MultiWindowManagerView managerView = null;
	private boolean started = false;
	/**
	 * When hiding is false, the next dismiss or toggle exits the view; when true, it recycles and
	 * hides. dismissed stays true until show, and is set again on each dismiss call.
	 */
	public boolean hiding = false;
	public boolean dismissed = true;

	public static MultiWindowManagerDialog onCancel()
	{
		if(instance == null)
		{
			instance = new MultiWindowManagerDialog(AppEngine.getInstance().getContext());
		}
		else
		{
			if(MultiWindowManagerDialog.context != AppEngine.getInstance().getContext())
			{
				// The old dialog gets a real dismiss before a new one replaces it.
				instance.dismissWindow();
				instance = null;
				instance = new MultiWindowManagerDialog(AppEngine.getInstance().getContext());
			}
		}
		
		return instance;
	}
	
	public MultiWindowManagerDialog(Context context) {
		super(context);
		MultiWindowManagerDialog.context = context;
		AppEngine.getInstance().getFunctionWindowManager().addWindow(this);
	}
	
	/**
	 * dismissWindow performs the real dialog dismiss, since dismiss itself only exits or hides.
	 */
	@Override
	public void onActive() {
	}
	
	@Override
	public void updateSize(int w, int h)
	{
		super.updateSize(w, h);
		if (started)
		{
			managerView.resizeLayout(w, h);
		}
	}
	
	@Override
	protected void onRelease() {
		super.onRelease();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		android.view.WindowManager wm = (android.view.WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		// Unless the app is full screen with the status bar hidden, WindowManager.sWindowCount is
		// taken off the display height given to the view.
		if (AppEngine.getInstance().getSettings().isFullScreen() && !AppEngine.getInstance().getSettings().isStatusBarVisible()){
			managerView = new MultiWindowManagerView(MultiWindowManagerDialog.context, this, display.getWidth(), display.getHeight());
		}
		else {
			managerView = new MultiWindowManagerView(MultiWindowManagerDialog.context, this, display.getWidth(), display.getHeight() - com.tencent.mtt.ui.window.WindowManager.sWindowCount);
		}
		setContentView(managerView);

		getWindow().setWindowAnimations(0);
	}
	
	//返回键和菜单键退出多窗口界面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
	        // Setting hiding first makes the next dismiss or toggle hide the dialog rather than
	        // exit again. Both keys are consumed.
	        hiding = true;
	        managerView.exit();
	        return true;
	    }

	    return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		managerView.enterMultiWindow(true);
		hiding = false;
		// started gates resizing in updateSize and the manual onStart call in show.
		if(!started)
		{
			started = true;
		}
	}

	@Override
	protected void onStop() {
	}
	
	public void toggle()
	{
		if(!hiding)
		{
			// Unlike dismiss, the first step here calls exitMultiWindow(false) instead of exit.
			managerView.exitMultiWindow(false);
			hiding = true;
		}
		else
		{
			managerView.recycleResources();
			this.hide();//只隐藏窗口，不释放
			hiding = false;
		}
	}
	
	//首次调用时退出多窗口界面，再次调用时隐藏窗口
	@Override
	public void dismiss()
	{
		dismissed = true;
		if(!hiding)
		{
			managerView.exit();
			hiding = true;
		}
		else
		{
			managerView.recycleResources();
			this.hide();//只隐藏窗口，不释放
			hiding = false;
		}
	}
	
	public void dismissWindow()
	{
		super.dismiss();
	}
	
	/**
	 * Expects managerView to exist, as built by onCreate. The old view is released and detached
	 * from its parent before a replacement of w by h becomes the content.
	 */
	public void createManagerView(int w, int h)
	{
		//先清除数据
		if(managerView != null)
			managerView.release();
		
		ViewParent parent = managerView.getParent();
		if(parent instanceof ViewGroup)
		{
			((ViewGroup)parent).removeView(managerView);
			((ViewGroup)parent).clearDisappearingChildren();
		}
		managerView = null;
		
		//再按新尺寸创建
		if (AppEngine.getInstance().getSettings().isFullScreen() && !AppEngine.getInstance().getSettings().isStatusBarVisible()){
			managerView = new MultiWindowManagerView(MultiWindowManagerDialog.context, this, w, h);
		}
		else {
			managerView = new MultiWindowManagerView(MultiWindowManagerDialog.context, this, w, h - com.tencent.mtt.ui.window.WindowManager.sWindowCount);
		}
		
		// Passes false here, while onStart passes true.
		managerView.enterMultiWindow(false);
		setContentView(managerView);
	}
	
	public void hideManager(){
		// Leaves hiding unchanged, so the two-step state of dismiss and toggle stays as it was.
		managerView.recycleResources();
		this.hide();//只隐藏窗口，不释放
	}
	
	@Override
	public void show()
	{
		// The first show leaves onStart to the dialog framework. Later shows call it here, so the
		// view re-enters multi-window mode and hiding resets.
		if(started) {
			//除首次外，显示前手动调用onStart
			onStart();
		}
		dismissed = false;
		super.show();
	}
	
	@Override
	public void onPauseWindow() {}
	@Override
	public void onResumeWindow() {}
	@Override
	public void setToolBar(ToolBar toolBar) {}
	@Override
	public void setTitleBar(BrowserTitleBar titleBar) {}
	@Override
	public void onInactive() {}
}
