/*
 * Drives the text-selection UI around an X5 web view: it lazily builds a context menu and a
 * magnifier, attaches them to a parent view or control, and places them from the rectangles and
 * handle positions the engine reports through the ISelectionInterface callbacks. The begin and
 * change callbacks place and capture the magnifier for the dragged handle, updateMenuPosition puts
 * the menu above or below the selection, and scrolling hides both. The stored helper and selection
 * rects, the rectsChanged flag and the web view's selection status are shared across these
 * callbacks. exitSelectionMode, also reached from the menu listener, leaves selection mode in the
 * engine and releases both widgets and the last magnifier bitmap.
 */
package com.tencent.mtt.engine.x5webview;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.widget.Toast;

import com.tencent.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.fullscreen.FullScreenController;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.ui.MagnifierFrameView;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.qube.view.QubeWebViewContainer;
import com.tencent.smtt.export.interfaces.ISelectionInterface;
import com.tencent.smtt.export.interfaces.IX5WebView;

public class TextSelectionHelper implements ISelectionInterface {

	/**
	 * Last selection bounds from updateHelperWidget; null until the first call, in which case the
	 * menu is placed at (0, 0).
	 */
	private Rect selectionRect;
	private Rect helperRect;
	/**
	 * True when the last updateHelperWidget call saw a rect differ from the stored one; it decides
	 * whether a non-forced magnifier capture refreshes.
	 */
	private boolean rectsChanged;
	/**
	 * The last non-recycled snapshot delivered by the engine; releaseViews recycles it.
	 */
	private Bitmap magnifierBitmap;
	/**
	 * Set by computeMenuPosition when the menu sits below the selection, which makes the menu's
	 * arrow point up.
	 */
	private boolean menuBelow;
	private ParentType parentType;
	private QubeWebViewContainer parentView;
	private UiComponent parentControl;
	/**
	 * Height of the menu arrow image, loaded once in ensureViews and reserved as a gap between
	 * menu and selection.
	 */
	private int arrowHeight;
	private MagnifierFrameView magnifier;
	/**
	 * Package-visible so the menu listener can hide it for the plugin action.
	 */
	SelectionContextMenu selectionMenu;
	private IX5WebView.HitTestResult hitTestResult;
	IX5WebView webView;

	private int getParentWidth() {
		int width = 0;
		switch (parentType) {
		case PARENTISVIEW:
			if (parentView != null)
				width = parentView.getWidth();
			break;
		case PARENTISCTRL:
			if (parentControl != null)
				width = parentControl.getWidth();
			break;
		default:
			break;
		}

		return width;
	}

	private int getParentHeight() {
		int height = 0;
		switch (parentType) {
		case PARENTISVIEW:
			if (parentView != null)
				height = parentView.getHeight();
			break;
		case PARENTISCTRL:
			if (parentControl != null)
				height = parentControl.getHeight();
			break;
		default:
			break;
		}

		return height;
	}

	/**
	 * Adds the control to parentControl unless the parent is a view with a non-null parentView;
	 * detachFromParent mirrors this rule, so a control is removed from the same parent it was
	 * added to.
	 */
	private void attachToParent(UiComponent control) {
		switch (parentType) {
		case PARENTISVIEW:
			if (parentView != null)
				return;
			break;
		case PARENTISCTRL:
			break;
		default:
			return;
		}
		if (parentControl != null)
			parentControl.addChild(control);
	}

	private void detachFromParent(UiComponent control) {
		switch (parentType) {
		case PARENTISVIEW:
			if (parentView != null)
				return;
			break;
		case PARENTISCTRL:
			break;
		default:
			return;
		}
		if (parentControl != null)
			parentControl.removeChild(control);
	}

	/**
	 * Hides, detaches, invalidates and releases each widget, then nulls it so ensureViews will
	 * build a fresh one next time.
	 */
	private void releaseViews() {
		if (selectionMenu != null) {
			selectionMenu.setVisible(false);
			detachFromParent(selectionMenu);
			selectionMenu.invalidateFull();
			selectionMenu.release();
			selectionMenu = null;
		}

		if (magnifier != null) {
			magnifier.setVisible(false);
			magnifier.invalidateFull();
			detachFromParent(magnifier);
			magnifier.release();
			magnifier = null;
		}

		// The snapshot is recycled here because the magnifier that displayed it has just been
		// released.
		if (magnifierBitmap != null) {
			magnifierBitmap.recycle();
			magnifierBitmap = null;
		}
	}

	/**
	 * Builds the menu and magnifier only when missing, so every callback can call this first and
	 * then use both widgets without null checks.
	 */
	public void ensureViews() {
		if (selectionMenu == null) {
			selectionMenu = new SelectionContextMenu(new SelectionMenuListener(this));
			selectionMenu.setVisible(false);
			// A hit-test type of 9 opens the menu already in expanded mode.
			if (hitTestResult != null && hitTestResult.getType() == 9) {
				selectionMenu.switchMode(SelectionContextMenu.MODE_EXPANDED);
			}
			attachToParent(selectionMenu);
		}

		if (magnifier == null) {
			magnifier = new MagnifierFrameView();
			// The arrow image depends on whether the activity window is full screen at creation
			// time; it is not re-chosen later.
			if (FullScreenController.isWindowFullScreen(AppEngine.getInstance().getActivity().getWindow())) {
				magnifier.setImage(ResourceUtils.getBitmap(R.drawable.menu_arrow_immers_mode));
			} else {
				magnifier.setImage(ResourceUtils.getBitmap(R.drawable.menu_arrow));
			}
			magnifier.setVisible(false);
			attachToParent(magnifier);
		}

		// Zero means not loaded yet, so the drawable lookup runs once.
		if (arrowHeight == 0)
			arrowHeight = ResourceUtils.getDrawable(R.drawable.menu_bottom_arrow).getIntrinsicHeight();
	}

	@Override
	public boolean aboutToLeaveSelection(int x, int y) {
		return false;
	}

	/**
	 * Returns the menu's top-left corner inside the parent and sets menuBelow; it uses the rects
	 * stored by updateHelperWidget.
	 */
	private Point computeMenuPosition(int parentWidth, int parentHeight, int menuWidth, int menuHeight) {
		Point point;

		if (selectionRect == null) {
			point = new Point(0, 0);
		} else {
			point = new Point(0, 0);
			// On a single-line selection (equal top and bottom) the menu centres on the midpoint
			// of the two left edges: helper left 100, selection left 300, menu width 120 gives 100
			// + 100 - 60 = 140; otherwise it centres in the parent.
			int titleHeight = webView.getEmbTitleHeight();if (helperRect.top == selectionRect.top && helperRect.bottom == selectionRect.bottom) {
				point.x = helperRect.left + (selectionRect.left - helperRect.left) / 2 - menuWidth / 2;
			} else {
				point.x = parentWidth / 2 - menuWidth / 2;
			}
			// Clamp right first, then left, so a menu wider than the parent ends at x = 0.
			if (point.x + menuWidth > parentWidth)
				point.x = parentWidth - menuWidth;
			if (point.x < 0)
				point.x = 0;

			// Prefer above the selection when the space above the helper rect, minus the arrow and
			// embedded title height, exceeds the menu height: top 400, arrow 20, title 50, menu
			// 100 gives 330 > 100, so y = 400 - 100 - 20 = 280.
			if (helperRect.top - arrowHeight - titleHeight > menuHeight) {
				point.y = helperRect.top - menuHeight - arrowHeight;
				menuBelow = false;
			} else {
				// Otherwise place it below if the space under the selection, minus the arrow, fits
				// the menu.
				if (parentHeight - selectionRect.bottom - arrowHeight > menuHeight) {
					point.y = selectionRect.bottom + arrowHeight;
					menuBelow = true;
				} else {
					// With no room either way, the menu's top is put at mid-height with the arrow
					// pointing down.
					point.y = parentHeight / 2;
					menuBelow = false;
				}
			}
		}

		return point;
	}

	/**
	 * Clamps the position so the magnifier stays within the parent horizontally and not above its
	 * top, then asks the web view to capture the region's content into the magnifier frame.
	 */
	private void showMagnifier(Point hotPoint, Point position, Rect region, boolean forcedUpdate) {
		magnifier.setVisible(true);
		if(position.x < 0) position.x = 0;
		if(position.x > getParentWidth() - magnifier.getWidth()) position.x = getParentWidth() - magnifier.getWidth();
		if(position.y < 0) position.y = 0;
		magnifier.setPosition(position.x, position.y);
		// A forced capture always refreshes; otherwise the capture refresh follows rectsChanged,
		// so an unchanged selection can reuse the previous snapshot.
		webView.captureMagnifierBitmap(region.left, region.top, magnifier.getWidth(), magnifier.getThickness(), 1.0f, forcedUpdate ? forcedUpdate : rectsChanged, magnifier.getFramePath());
		magnifier.invalidateFull();
	}

	/**
	 * Does nothing until ensureViews has created both widgets; it places the menu, hides the
	 * magnifier and plays the menu's show animation.
	 */
	public void updateMenuPosition() {
		if (selectionMenu != null && magnifier != null) {
			Point saPoint = computeMenuPosition(getParentWidth(), getParentHeight(), selectionMenu.getWidth(),selectionMenu.getHeight());
			selectionMenu.setPosition(saPoint.x, saPoint.y);
			// The menu is made visible only for a selection status other than 0 and 1; status 2
			// also switches it to expanded mode.
			if (webView.seletionStatus() != 0 && webView.seletionStatus() != 1) {
				selectionMenu.setVisible(true);
			}

			if (webView.seletionStatus() == 2)
			{
				selectionMenu.switchMode(SelectionContextMenu.MODE_EXPANDED);
			}

			selectionMenu.setArrowUp(menuBelow);

			magnifier.setVisible(false);
			selectionMenu.playShowAnimation();
			magnifier.invalidateFull();
		}
	}

	public void refresh() {
		updateMenuPosition();
	}

	/**
	 * Leaves selection mode in the engine before tearing down the widgets; the menu listener and
	 * onSelectCancel both end here.
	 */
	public void exitSelectionMode() {
		webView.leaveSelectionMode();
		releaseViews();
	}

	// ISelectionInterface overrides

	@Override
	public int getSelectionMinMoveingOffset() {
		// The selection handle width doubles as the minimum drag distance.
		return ResourceUtils.getDimension(R.dimen.document_selection_handle_width);
	}

	@Override
	public void getSelectionHelperRects(Rect helperRect, Rect selectionRect) {
	}

	@Override
	public ModifyPositionData modifySelectPosition(int orientation, int newPosition, short movingSide) {
		return null;
	}

	@Override
	public void onSelectionBegin(Rect cursorRect, Rect anchor, int screenWidth, int screenHeight, short movingSide) {
		ensureViews();
		selectionMenu.setVisible(false);
		// A movingSide of -1 means no handle is being dragged, so the magnifier is not shown for
		// it.
		if (movingSide != -1 && !magnifier.isVisible())
			magnifier.setVisible(true);

		Point selectionAnchor = new Point(screenWidth, screenHeight);
		Point magnifierPos = new Point();
		boolean success = false;
		int hcHeight = webView.getWebTextScrollDis();
		int showX = screenWidth;
		// near the top edge the magnifier moves to the side away from the touch point
		if (screenHeight < magnifier.getHeight()) {
			if (screenWidth > getParentWidth() / 2)
				showX = 0;
			else
				showX = getParentWidth() - magnifier.getWidth() / 2;
		}

		// Default placement is centred on showX and lifted above the touch point by the magnifier
		// height plus two cursor heights.
		magnifierPos.set(showX - magnifier.getWidth() / 2, screenHeight - magnifier.getHeight() - cursorRect.height()*2);

		Rect selectionBounds = new Rect();
		// Side 0 follows the cursor rect's left edge and side 1 the anchor's right edge; any other
		// side leaves success false, so the magnifier is not moved or captured.
		switch (movingSide) {
		case 0:
			selectionAnchor.set(cursorRect.left, cursorRect.top + Math.round(cursorRect.height() / 2.0f));
			// The caller's cursorRect is overwritten to become the capture region, starting at the
			// touch x with the dragged rect's height.
			cursorRect.set(screenWidth, cursorRect.top, cursorRect.width() + screenWidth, cursorRect.bottom);
			// In selection status 1 the gap above the rect is one rect height plus the web text
			// scroll distance; otherwise it is two rect heights.
			if (webView.seletionStatus() == 1)
				magnifierPos.set(showX - magnifier.getWidth() / 2,cursorRect.top - magnifier.getHeight() - cursorRect.height()- hcHeight);
			else
				magnifierPos.set(showX - magnifier.getWidth() / 2,cursorRect.top - magnifier.getHeight() - cursorRect.height()*2);

			success = true;
			break;

		case 1:
			selectionAnchor.set(anchor.right, anchor.top+ Math.round(anchor.height() / 2.0f));
			cursorRect.set(screenWidth, anchor.top, anchor.width() + screenWidth, anchor.bottom);
			if (webView.seletionStatus() == 1)
				magnifierPos.set(showX - magnifier.getWidth() / 2,anchor.top - magnifier.getHeight() - anchor.height()- hcHeight);
			else
				magnifierPos.set(showX - magnifier.getWidth() / 2,anchor.top - magnifier.getHeight() - anchor.height()*2);
			success = true;
			break;
		}

		// The first capture of a drag is forced so the magnifier never starts with a stale
		// snapshot.
		if (success) {
			showMagnifier(selectionAnchor, magnifierPos, cursorRect, true);
		}
		magnifier.invalidateFull();
	}

	@Override
	public void onSelectionChange(Rect cursorRect, Rect anchor, int screenWidth, int screenHeight, short movingSide) {
		ensureViews();
		// Stored first so rectsChanged reflects this move before showMagnifier uses it.
		updateHelperWidget(cursorRect, anchor);
		if (movingSide != -1 && !magnifier.isVisible())
			magnifier.setVisible(true);

		Point selectionAnchor = new Point();
		Point magnifierPos = new Point();
		boolean success = false;
		int hcHeight = webView.getWebTextScrollDis();
		int showX = screenWidth;
		if (screenHeight < magnifier.getHeight()) {
			if (screenWidth > getParentWidth() / 2)
				showX = 0;
			else
				showX = getParentWidth() - magnifier.getWidth() / 2;
		}

		// Unlike onSelectionBegin, the capture region goes into a new rect, so the caller's rects
		// are left unchanged.
		Rect selectionBounds = new Rect();

		switch (movingSide) {
		case 0:
			selectionAnchor.x = cursorRect.left;
			selectionAnchor.y = cursorRect.top + Math.round(cursorRect.height() / 2.0f);

			if (webView.seletionStatus() == 1)
				magnifierPos.set(showX - magnifier.getWidth() / 2,cursorRect.top - magnifier.getHeight()	- cursorRect.height() - hcHeight);
			else
				magnifierPos.set(showX - magnifier.getWidth() / 2,cursorRect.top - magnifier.getHeight() - cursorRect.height()*2);

			selectionBounds.set(screenWidth, cursorRect.top, cursorRect.width() + screenWidth, cursorRect.bottom);
			success = true;
			break;

		case 1:
			selectionAnchor.x = anchor.right;
			selectionAnchor.y = anchor.top + Math.round(anchor.height() / 2.0f);
			selectionBounds.set(screenWidth, anchor.top, anchor.width() + screenWidth, anchor.bottom);
			if (webView.seletionStatus() == 1)
				magnifierPos.set(showX - magnifier.getWidth() / 2,anchor.top - magnifier.getHeight() - anchor.height()	- hcHeight);
			else
				magnifierPos.set(showX - magnifier.getWidth() / 2,anchor.top - magnifier.getHeight() - anchor.height()*2);
			success = true;
			break;
		}

		if (success) {
			// Not forced, so the snapshot refreshes only when updateHelperWidget saw the rects
			// change.
			showMagnifier(selectionAnchor, magnifierPos, selectionBounds, false);
		}
	}

	@Override
	public void onScrollWhenInSelectionMode() {
		// Both widgets are only hidden, not released, so they can be shown again after scrolling
		// without being rebuilt.
		if (selectionMenu != null) {
			selectionMenu.setVisible(false);
			selectionMenu.invalidateFull();
		}

		if (magnifier != null) {
			magnifier.setVisible(false);
			magnifier.invalidateFull();
		}
	}

	@Override
	public void onSelectCancel() {
		exitSelectionMode();
	}

	@Override
	public void onSelectionBeginFailed(int pointX, int pointY) {
		ToastUtils.show(R.string.document_selection_begin_failed, Toast.LENGTH_SHORT);
	}

	@Override
	public void updateMagnifierBitmap(Bitmap bitmap) {
		// Recycled bitmaps are ignored and the previous snapshot is kept, but the magnifier is
		// redrawn either way.
		if (magnifier != null) {
			if (bitmap != null) {
				if (!bitmap.isRecycled()) {
					magnifier.setSnapshot(bitmap);
					magnifierBitmap = bitmap;
				}
			}
			magnifier.invalidateFull();
		}
	}

	@Override
	public void onSelectionDone(Rect selectionBounds) {
	}

	@Override
	public void updateHelperWidget(Rect cursorBounds, Rect selectionBounds) {
		// store the new rects and remember whether they changed since the last call
		if (selectionRect == null ? selectionBounds != null : !selectionRect.equals((selectionBounds))) {
			// A changed selection rect alone is enough; the helper rect is compared only when the
			// selection rect is unchanged.
			rectsChanged = true;
		} else {
			if (helperRect == null ? cursorBounds != null : !helperRect.equals(cursorBounds)) {
				rectsChanged = true;
			} else
				rectsChanged = false;
		}

		// The rect references are kept as passed, not copied.
		selectionRect = selectionBounds;
		helperRect = cursorBounds;
	}
}
