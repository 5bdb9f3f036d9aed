/*
 * A SurfaceView that acts as the text-editing target for a web text editor and forwards its input
 * to a QBViewWrapper. Construction registers the view and its context with the shared
 * QBSoftKeyboard, so the most recently built view becomes the one the keyboard serves. A detach
 * from the window and a change to GONE are not applied at once. Each sets a pending flag and
 * stores the view in QBSurfaceViewManager, which later runs onQBWindowVisibilityChanged and
 * onQBDetachedFromWindow to perform the base calls. When a surface is created, the wrapper is
 * asked to draw into it.
 */
package com.tencent.smtt.qbex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

public class QBSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback {

	private boolean mIsFirstOnDraw = true;
	private boolean mNeededLazyDetached = false;
	private	boolean mNeededLazyVisibilityChanged = false;
	/**
	 * Must be set through setViewWrapper before any input, key, trackball or editing call arrives,
	 * because those calls dereference it directly.
	 */
	private QBViewWrapper mViewWrapper;
	
	public QBSurfaceView(Context context, AttributeSet set) {
		super(context, set);
		init(context);
	}

	public QBSurfaceView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
	    mViewWrapper = null;
		setWillNotDraw(false);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		mIsFirstOnDraw = true;
		QBSoftKeyboard qbSoftKeyboard = QBSoftKeyboard.getInstance();
		qbSoftKeyboard.setView(this);
		qbSoftKeyboard.setContext(context);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		InputConnection connection = null;
		outAttrs.actionLabel = null;
		outAttrs.label = "Test text";
		// When the wrapper has no web text, null is returned and outAttrs keeps its default input
		// type and options.
		QBWebTextEditor aTextEditor = mViewWrapper.getWebText();
		if (aTextEditor != null) {
			outAttrs.inputType = aTextEditor.inputType();
			outAttrs.imeOptions = aTextEditor.imeOptions();
			connection = new QBInputConnection(this, false, aTextEditor);
		}
		return connection;
	}

  @Override  
  public boolean onCheckIsTextEditor(){
	  // Always true, so the framework treats this view as a text editor and asks it for an input
	  // connection.
	  return true;
  } 

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		SurfaceHolder holder = getHolder();
		// RGBX_8888 gives a 32-bit surface with no alpha channel. The callback added here is
		// removed only in onQBDetachedFromWindow.
		holder.setFormat(PixelFormat.RGBX_8888);
		holder.addCallback(this);
	}

	// 延迟到QBSurfaceViewManager中真正执行detach
	@Override
	public void onDetachedFromWindow() {
		// The base detach does not run here; it runs later from onQBDetachedFromWindow, when the
		// manager flushes its stored views.
		setNeededLazyDetached(true);
		onStoredView();
	}
	
	@Override
	public boolean onTrackballEvent(MotionEvent event){
		return  mViewWrapper.onTrackballEvent(event);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		return  mViewWrapper.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event){
		return  mViewWrapper.onKeyUp(keyCode, event); 
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int aKeyAction = event.getAction();
		if (aKeyAction == KeyEvent.ACTION_DOWN){
		} else if (aKeyAction == KeyEvent.ACTION_UP){
		}
		return super.dispatchKeyEvent(event);
	}
	
  @Override
  public boolean onKeyPreIme(int keyCode, KeyEvent event){
    boolean retValue = false;
    QBSoftKeyboard qbSoftKeyboard = QBSoftKeyboard.getInstance();
    // While the keyboard is believed to be shown, the wrapper sees the key first and the event is
    // reported as consumed, so it does not go on to the input method.
    if(qbSoftKeyboard.isOnShow()) {
      mViewWrapper.onKeyPreIme(keyCode, event);
      super.onKeyPreIme(keyCode, event);
      retValue = true;
    } else {
      retValue = super.onKeyPreIme(keyCode, event);
    }
		return retValue;
  }
	
	@Override
	public void onWindowVisibilityChanged(int visibility) {
		// Only GONE is deferred; VISIBLE and INVISIBLE go to the base class at once.
		if(visibility == View.GONE)
		{
			setNeededLazyVisibilityChanged(true);
			onStoredView();
		}
		else
		{
			super.onWindowVisibilityChanged(visibility);			
		}
	}
	
	private void onStoredView() 
	{
		QBSurfaceViewManager svm = QBSurfaceViewManager.getInstance();
		svm.onStoredView(this);		
	}
	
	public void onQBWindowVisibilityChanged(int visibility) 
	{
		// The flag is cleared first, so the view is no longer treated as having a pending
		// visibility change.
		setNeededLazyVisibilityChanged(false);
		super.onWindowVisibilityChanged(visibility);
	}
	
	public void onQBDetachedFromWindow() 
	{
		setNeededLazyDetached(false);
		SurfaceHolder holder = getHolder();
		// This pairs with the addCallback in onAttachedToWindow, so the view stops receiving
		// surface events once the deferred detach runs.
		holder.removeCallback(this);
		super.onDetachedFromWindow();
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Drawing happens only if a wrapper is already set; a surface created before
		// setViewWrapper is not drawn here.
		if (mViewWrapper != null) {
			mViewWrapper.drawInFlush(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onDraw(Canvas canvas) {
		Log.d("QBViewWrapper", "SurfaceView onDraw");
		super.onDraw(canvas);
	}

	public boolean isNeededLazyDetached() {
		return mNeededLazyDetached;
	}

	public void setNeededLazyDetached(boolean needDetached) {
		mNeededLazyDetached = needDetached;
	}

	public boolean isNeededLazyVisibilityChanged() {
		return mNeededLazyVisibilityChanged;
	}
	
	public void setNeededLazyVisibilityChanged(boolean needRenderTree) {
		mNeededLazyVisibilityChanged = needRenderTree;
	}
	
	public void setViewWrapper(QBViewWrapper view) {
	  mViewWrapper = view;
	}
	
	public void exitEditingMode() {
		mViewWrapper.exitEditingMode();
	}
}
