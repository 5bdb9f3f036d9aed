/*
 * Detects the soft keyboard by comparing the root view's height with the window's visible frame on
 * every global layout pass. When the gap crosses a pixel threshold, it flips keyboardVisible and
 * posts show or hide tasks to a main-looper Handler. Those tasks notify the registered
 * KeyboardListeners and show or dismiss the UrlKeyboardDialog popup, while changes in root width
 * or bottom inset are reported through onLayoutChanged. It also opens the clipboard history dialog
 * and the text input page on request, and tracks the panel that drives the popup.
 */
package com.tencent.mtt.engine;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.tencent.mtt.R;
import com.tencent.mtt.controller.SyncListener;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.clipboard.HistoryDialog;
import com.tencent.mtt.engine.clipboard.PageSelectListener;
import com.tencent.mtt.suggest.UrlKeyboardDialog;
import com.tencent.mtt.view.dialog.TextInputCallback;
import com.tencent.mtt.view.dialog.TextInputDialog;

import java.util.Iterator;
import java.util.Vector;

/**
 * 软键盘监控
 */
public class SoftKeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
	private View anchorView = null;// 主视图
	/**
	 * Default only; the constructor replaces it with a dimension resource. A height gap above this
	 * value counts as the keyboard being shown.
	 */
	private int keyboardThresholdPx = 200;// 键盘高 最小阈值
	private int lastWidth = 0; // 上次宽
	/**
	 * Root height minus the visible frame's bottom from the last layout pass; it is reported as
	 * the keyboard height only while the keyboard is visible.
	 */
	private int bottomInset = 0; // 弹出高

	/**
	 * -1 marks that no layout pass has been measured yet.
	 */
	private int lastFrameWidth = -1; // 上次视图宽
	private int lastFrameHeight = -1; // 上次视图高
	private Rect visibleFrame = new Rect();
	UrlKeyboardDialog popup = null;
	private PopupPanel currentPanel = null;

	private Vector listeners;
	private boolean keyboardVisible = false;
	private boolean popupEnabled = false;
	private boolean suppressPopup = false;

	/**
	 * Bound to the main looper, so the posted tasks run on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Each task is a single reused instance that is posted rather than run directly from the
	 * layout callback.
	 */
	private Runnable showPopupTask = new ShowPopupTask(this);

	private Runnable hidePopupTask = new HidePopupTask(this);

	private Runnable refreshPopupTask = new RefreshPopupTask(this);

	public SoftKeyboardWatcher(View v) {
		super();

		anchorView = v;
		if (anchorView != null && anchorView.getViewTreeObserver() != null)
			anchorView.getViewTreeObserver().addOnGlobalLayoutListener(this);

		keyboardThresholdPx = ResourceUtils.getDimen(R.dimen.soft_keyboard_watcher_keyboard_threshold_px);
	}

	private void setPopupMode(int mode) {
		if (popup != null)
			popup.setMode(mode);
	}

	/**
	 * After the listeners are told, a pending suppress request is honored only when the input
	 * method is not in fullscreen mode. In that case show(false) is posted 50 ms later and the
	 * flag is cleared. In fullscreen mode the flag stays set for a later pass.
	 */
	private void notifyLayoutChanged(int newW, int newB, int oldW, int oldB) {
		if (listeners != null) {
			Iterator it = listeners.iterator();
			while (it.hasNext()) {
				KeyboardListener kl = (KeyboardListener) it.next();
				kl.onLayoutChanged(newW, newB, oldW, oldB);
			}
		}
		Context c = AppEngine.getInstance().getContext();

		InputMethodManager im = (InputMethodManager) c.getSystemService("input_method");

		if (suppressPopup && !im.isFullscreenMode()) {
			if (popup != null) {
				handler.postDelayed(new ClearPopupTask(this), 50L);
			}

			suppressPopup = false;
		}
	}

	final void showPopup() {
		notifyKeyboardShown();
		if (popupEnabled && popup != null && !popup.isShowing()) {
			popup.show();
		}
	}

	/**
	 * Uses a reference comparison, so passing the current panel again changes nothing. A non-null
	 * panel's height and visibility are pushed to the popup through setPopupMode and setPopupFlag,
	 * which do nothing while popup is null.
	 */
	private void applyPanel(PopupPanel panel) {
		if (currentPanel != panel) {
			if (panel == null) {
				detachPopup(false);
			} else {
				detachPopup(panel.isPanelShowing());

				setPopupMode(panel.getPanelHeight());
				setPopupFlag(panel.isPanelVisible());
			}

			if (popup != null) {
				popup.setClickHandler(panel);
			}

			currentPanel = panel;
		}
	}

	public void notifyKeyboardShown() {
		if (listeners != null) {
			Iterator it = listeners.iterator();
			while (it.hasNext()) {
				KeyboardListener kl = (KeyboardListener) it.next();
				kl.onKeyboardShown();
			}
		}
	}

	private void setPopupFlag(boolean updateClear) {
		if (popup != null) {
			popup.setClearEnabled(updateClear);
		}
	}

	final void hidePopup() {
		notifyHidden();
		dismissPopup();
	}

	public void notifyHidden() {
		suppressPopup = false;
		if (listeners != null) {
			Iterator it = listeners.iterator();
			while (it.hasNext()) {
				KeyboardListener kl = (KeyboardListener) it.next();
				kl.onKeyboardHidden();
			}
		}
	}

	/**
	 * The dismissal is followed 50 ms later by a refresh, which re-derives popup visibility from
	 * popupEnabled and keyboardVisible.
	 */
	private void dismissPopup() {
		if (popup != null && popup.isShowing())
			popup.dismiss();
		schedulePopupRefresh();
	}

	private void schedulePopupRefresh() {
		if (popup != null)
			handler.postDelayed(refreshPopupTask, 50L);
	}

	/**
	 * Shows the popup only when popupEnabled and keyboardVisible both hold; otherwise it dismisses
	 * the popup if it is showing. A null popup is left alone.
	 */
	final void refreshPopup() {
		if (popup != null)
			if (popupEnabled && this.keyboardVisible) {
				if (!popup.isShowing())
					popup.show();
			} else if (popup.isShowing()) {
				popup.dismiss();
			}
	}

	/**
	 * Returns the popup's getState() value, or 0 when there is no popup.
	 */
	public int getPopupHeight() {
		return (popup != null) ? popup.getState() : 0;
	}

	public UrlKeyboardDialog getPopup() {
		return popup;
	}

	public HistoryDialog openWindow(PageSelectListener listener) {
		HistoryDialog w = AppEngine.getInstance().getClipboardManager()
				.showDialog(listener, true);
		EngineManager.getInstance().getStatCollector().countBehavior(495);

		return w;
	}

	/**
	 * Package-private so PopupDismissListener can forward to it and clear it when the dialog
	 * closes.
	 */
	TextInputDialog dialog = null;

	/**
	 * Page id 115 is the same id that dismissDialog looks up, so both reach the one text input
	 * page.
	 */
	public TextInputDialog showDialog(TextInputCallback listener) {
		dialog = (TextInputDialog) AppEngine.getInstance().getPageManager()
				.getOrCreatePage(115);
		dialog.setCallback(listener);
		dialog.setOnDismissListener(new PopupDismissListener(this));
		dialog.showDialog();
		return dialog;
	}

	/**
	 * Closes the clipboard dialog, then the page with id 115 if it is a TextInputDialog; other
	 * page types are left alone.
	 */
	public void dismissDialog() {
		AppEngine b = AppEngine.getInstance();

		b.getClipboardManager().dismissDialog();

		SyncListener t = b.getPageManager().getDialogById(115);

		if ((t instanceof TextInputDialog))
			((TextInputDialog) t).dismiss();
	}

	/**
	 * The list is created lazily. Null and already-registered listeners are ignored, so each
	 * listener is notified once per event.
	 */
	public void addListener(KeyboardListener keyboardListener) {
		if (keyboardListener != null) {
			if (listeners == null) {
				listeners = new Vector();
			}
			if (!listeners.contains(keyboardListener))
				listeners.add(keyboardListener);
		}
	}

	public void setPanel(PopupPanel panel) {
		applyPanel(panel);
	}

	public void detachPopup(boolean flag) {
		popup = null;
	}

	public boolean isKeyboardVisible() {
		return keyboardVisible;
	}

	public int getKeyboardHeight() {
		return keyboardVisible ? bottomInset : 0;
	}

	/**
	 * Walks a fresh iterator keyI + 1 steps so that its last returned element is the one at keyI,
	 * then removes it through the iterator. With [a, b, c] and b, keyI is 1: two next() calls
	 * return a then b, and remove() drops b.
	 */
	public void removeListener(KeyboardListener keyboardListener) {
		if (keyboardListener != null && listeners != null) {
			if (listeners.contains(keyboardListener)) {
				Iterator it = listeners.iterator();
				int keyI = listeners.indexOf(keyboardListener);
				if (keyI != -1) {

					if (it != null && it.hasNext()) {

						for (int k = 0; k <= keyI; k++) {
							if (it.hasNext())
								keyboardListener = (KeyboardListener) it.next();
						}
						it.remove();
					}
				}
			}

		}
	}

	public void setSuppressPopup(boolean flag) {
		suppressPopup = flag;
	}

	public boolean isPopupShowing() {
		return popup != null ? popup.isShowing3() : false;
	}

	public boolean isPopupEnabled() {
		return popupEnabled;
	}

	/**
	 * The first pass records the frame and continues. Later passes return early when the visible
	 * height is unchanged, so a width-only change with equal height is not processed.
	 */
	public void onGlobalLayout() {
		if (anchorView != null) {

			View v = anchorView.getRootView();
			if (v != null) {

				int bottom = v.getHeight();

				v.getWindowVisibleDisplayFrame(visibleFrame);
				int displayHeight = visibleFrame.bottom - visibleFrame.top;

				if (lastFrameWidth == -1) {
					lastFrameWidth = (visibleFrame.right - visibleFrame.left);
					lastFrameHeight = displayHeight;
				} else if (lastFrameHeight == displayHeight) {
					return;
				}

				// Example: root height 1920 with a visible frame from top 60 to bottom 1000 gives
				// displayHeight 940 and a gap of 980. That is above a threshold of 200, so the
				// keyboard counts as shown, and the inset becomes 1920 - 1000 = 920.
				int heightDifference = bottom - displayHeight;

				if (heightDifference > keyboardThresholdPx) {
					// Only transitions post tasks, so repeated passes with the keyboard up do not
					// re-show the popup.
					if (!keyboardVisible) {
						keyboardVisible = true;

						handler.post(showPopupTask);
					}
				} else if (keyboardVisible) {
					keyboardVisible = false;
					handler.post(hidePopupTask);

				}
				lastFrameWidth = (visibleFrame.right - visibleFrame.left);
				lastFrameHeight = displayHeight;

				int oldW = lastWidth;
				int oldB = bottomInset;

				lastWidth = v.getWidth();
				bottomInset = bottom - visibleFrame.bottom;

				// Listeners hear about layout changes only when the width or the inset actually
				// changed.
				if ((oldW != lastWidth) || (oldB != bottomInset)) {
					notifyLayoutChanged(lastWidth, bottomInset, oldW, oldB);
				}
			}
		}
	}

}
