/*
 * Lazily created singleton that shows and hides the soft keyboard for the QBSurfaceView registered
 * through setView, using the Context from setContext, and tracks whether it believes the keyboard
 * is shown. Both calls do nothing and return false until a view and a context have been set.
 * Hiding also tells the view to leave editing mode. calcScrollDistance gives how far a position
 * lies below the top third of the screen.
 */
package com.tencent.smtt.qbex;

import android.content.Context;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

public class QBSoftKeyboard {
	private static final String TAG = "InputMethod";
	private static QBSoftKeyboard mQBSoftKeyboard = null;
	private boolean mIsSoftKeyboardShown;
	private QBSurfaceView mQBSurfaceView;
	private Context mContext;

	public static QBSoftKeyboard getInstance() {
		if (mQBSoftKeyboard == null) {
			mQBSoftKeyboard = new QBSoftKeyboard();
		}
		return mQBSoftKeyboard;
	}

	private QBSoftKeyboard() {
		mIsSoftKeyboardShown = false;
		mQBSurfaceView = null;
		mContext = null;
	}

	public boolean showSoftKeyboard(boolean needRestart) {

		boolean retVal = false;
		Log.d(TAG, "QBSoftKeyboard: showSoftKeyboard");
		if ((mQBSurfaceView == null) || (mContext == null)) {
			return retVal;
		}

		InputMethodManager imm;
		imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (mQBSurfaceView != null) {
			retVal = true;
			// Restarting an active connection makes the input method ask the view for a new
			// connection, and so re-read the editor's input type and options. Focus is then cycled
			// on the view before the keyboard is forced up.
			if (imm.isActive(mQBSurfaceView)) {
				imm.restartInput(mQBSurfaceView);
			}
			mQBSurfaceView.clearFocus();
			mQBSurfaceView.requestFocus();
			imm.showSoftInput(mQBSurfaceView, InputMethodManager.SHOW_FORCED);
			// The flag is set without checking what showSoftInput returned, so isOnShow reports
			// what was requested, not what the system did.
			mIsSoftKeyboardShown = true;
		}

		return retVal;
	}

	public boolean hideSoftKeyboard() {

		boolean retVal = false;
		Log.d(TAG, "QBSoftKeyboard: hideSoftKeyboard");
		if ((mQBSurfaceView == null) || (mContext == null)) {
			return retVal;
		}

		InputMethodManager imm;
		imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (mQBSurfaceView != null) {
			// The window token comes from the view, and flags 0 hides the keyboard even when it
			// was shown with SHOW_FORCED.
			IBinder iBnd = mQBSurfaceView.getWindowToken();
			imm.hideSoftInputFromWindow(iBnd, 0);
			mIsSoftKeyboardShown = false;
			mQBSurfaceView.exitEditingMode();
			retVal = true;
		}

		return retVal;
	}

	// 位置超过屏幕高度的1/3时，返回需要滚动的距离
	public int calcScrollDistance(int pos) {

		// Integer division sets the threshold. With a screen 1920 pixels high the threshold is
		// 640, so pos 1000 gives 360 and pos 500 gives 0. A view that is not set also gives 0.
		int retVal = 0;
		if (mQBSurfaceView == null) {
			return retVal;
		}
		DisplayMetrics aDisplay = mQBSurfaceView.getContext()
				.getApplicationContext().getResources().getDisplayMetrics();
		int screenHeight = aDisplay.heightPixels;
		if (pos >= (screenHeight / 3)) {
			retVal = pos - (screenHeight / 3);
		}

		return retVal;
	}
	
	public boolean isOnShow(){
		return mIsSoftKeyboardShown;
	} 
  
  public void setContext(Context context) {
    mContext = context;
  }
  
  public void setView(QBSurfaceView view) {
    mQBSurfaceView = view;
  }

}
