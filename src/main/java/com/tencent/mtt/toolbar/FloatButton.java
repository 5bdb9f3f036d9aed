/*
 * A floating button added to the app container that the user can tap or drag. A tap asks the
 * full-screen controller to show the toolbar. Dragging moves it, keeping it at most half off
 * screen and off a rectangle taken from NavBar's view. On release the position is saved per
 * orientation in AppPreferences, and it is reloaded when the button is shown or the orientation
 * changes. FloatButtonPainter draws the icon with the alphas set by applyTheme.
 */
package com.tencent.mtt.toolbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.mtt.R;
import com.tencent.mtt.controller.WebPageLayout;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.BrowserCore;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.settings.AppPreferences;
import com.tencent.mtt.fullscreen.NavBar;
import com.tencent.mtt.image.model.Point2;
import com.tencent.mtt.ui.controls.ControlGroup;
import com.tencent.mtt.ui.controls.ImageControl;
import com.tencent.mtt.ui.view.MttCtrlNormalView;

public class FloatButton extends MttCtrlNormalView {

	private ControlGroup container;
	private ImageControl painter;
	private int buttonWidth;
	private int buttonHeight;

	/**
	 * Dropped when the button is hidden and reloaded when shown. Its size, read once in initView,
	 * fixes buttonWidth and buttonHeight.
	 */
	Bitmap icon = ResourceUtils.getBitmap(R.drawable.toolbar_btn_fullscreen);
	private int margin = ResourceUtils.getDimen(R.dimen.float_button_margin);

	AppEngine engine = AppEngine.getInstance();

	/**
	 * Raw screen coordinates of the press start (down) and of the previous move event (last), -1
	 * before the first touch.
	 */
	private int downX = -1;
	private int downY = -1;
	private int lastX = -1;
	private int lastY = -1;

	/**
	 * Top-left of the button in its parent; applyMargins copies these into the layout margins.
	 */
	private int posX = -1;
	private int posY = -1;

	private boolean landscape = false;

	/**
	 * Screen size cached by refreshScreenSize or loadPosition. refreshScreenSize subtracts the
	 * status bar height while the bar is shown.
	 */
	private int cachedScreenWidth = -1;
	private int cachedScreenHeight = -1;

	boolean pressed = false;

	private boolean dragging = false;

	private AppPreferences positionStore = engine.getSettings();

	/**
	 * Icon alpha when not pressed and when pressed; applyTheme switches them to 0x4D and 0x99 in
	 * night mode.
	 */
	int dimAlpha = 0x80;
	int fullAlpha = 0xFF;

	/**
	 * The area the button must not overlap; the -1000 corners form an empty off-screen rectangle
	 * that stands for having no such area.
	 */
	private Rect excludeRect = new Rect(-1000, -1000, -1000, -1000);
	/**
	 * Set once a drag reaches the exclusion rectangle; the button then stays put until the pointer
	 * position no longer overlaps it.
	 */
	private boolean inExcludeArea = false;

	/**
	 * Pointer offset from the button's top-left at the press, so the button keeps the same grip
	 * point while dragged.
	 */
	private int offsetX = 0;
	private int offsetY = 0;

	public FloatButton(Context context) {
		super(context);
		initView();
	}

	/**
	 * When (x, y) equals the stored position, it is corrected for a status bar change and clamped
	 * to at most half off screen, and saved again if it moved. Any other position is clamped fully
	 * on screen. Afterwards the button is pushed beside the exclusion rectangle if it overlaps it.
	 */
	private void setPosition(int x, int y) {
		refreshScreenSize();
		posX = x;
		posY = y;
		Point2 pos = positionStore.getToolbarPosition(landscape);

		if (posX == pos.x && posY == pos.y) {
			int oldPosX = posX;
			int oldPosY = posY;
			int statusBarHeight = 0;
			boolean statusBarShown = positionStore.isStatusBarShown(landscape);
			boolean appStatusBarShown = engine.getSettings().isStatusBarShown(!engine.isLandscape());
			// Example: saved with the bar hidden, now shown with a 50 px bar, so statusBarHeight
			// is -50 and a lower-half posY of 900 becomes 850.
			if (statusBarShown != appStatusBarShown) {
				statusBarHeight = engine.getStatusBarHeight();
				if (!statusBarShown) {
					statusBarHeight = -statusBarHeight;
				}
				if (isInLowerHalf(posY)) {
					posY += statusBarHeight;
				}
			}
			// Example: a 100 px wide button on a 720 px wide screen keeps posX between -50 and
			// 670.
			int maxX = cachedScreenWidth - buttonWidth / 2;
			int maxY = cachedScreenHeight - buttonHeight / 2;
			int minX = -buttonWidth / 2;
			int minY = -buttonHeight / 2;

			if (posX < minX)
				posX = minX;
			if (posX > maxX)
				posX = maxX;
			if (posY < minY)
				posY = minY;
			if (posY > maxY)
				posY = maxY;

			if (posX != oldPosX || posY != oldPosY) {
				savePosition();
			}
		} else {
			int maxX = cachedScreenWidth - getWidth();
			int maxY = cachedScreenHeight - getHeight();

			if (posX < 0)
				posX = 0;
			if (posX > maxX)
				posX = maxX;
			if (posY < 0)
				posY = 0;
			if (posY > maxY)
				posY = maxY;
		}

		if (excludeRect.intersects(posX, posY, posX + buttonWidth, posY + buttonHeight)) {
			// Example: a rectangle centred at x 600 on a 720 px screen lies in the right half, so
			// the button goes to its left.
			if (excludeRect.centerX() > cachedScreenWidth / 2) {
				posX = excludeRect.left - buttonWidth;
			} else {
				posX = excludeRect.right;
			}
			// The vertical push happens only when the button is not strictly inside the screen.
			if (!relayoutIfSizeChanged()) {
				if (excludeRect.centerY() > cachedScreenHeight / 2) {
					posY = excludeRect.top - buttonHeight;
				} else {
					posY = excludeRect.bottom;
				}
			}
		}
	}

	/**
	 * Drops a move that would overlap the exclusion rectangle. Otherwise it clamps to the half-off
	 * bounds, stores the position, updates the margins and lays out at once.
	 */
	private void moveIfFree(int nLeft, int nTop, int nRight, int nBottom) {
		if (excludeRect.intersects(nLeft, nTop, nRight, nBottom)) {
			return;
		}
		int maxX = cachedScreenWidth - buttonWidth / 2;
		int maxY = cachedScreenHeight - buttonHeight / 2;
		int minX = -buttonWidth / 2;
		int minY = -buttonHeight / 2;
		if (nLeft < minX)
			nLeft = minX;
		if (nLeft > maxX)
			nLeft = maxX;
		if (nTop < minY)
			nTop = minY;
		if (nTop > maxY)
			nTop = maxY;
		posX = nLeft;
		posY = nTop;
		nRight = nLeft + getWidth();
		nBottom = posY + getHeight();
		applyMargins();

		layout(nLeft, nTop, nRight, nBottom);
	}

	/**
	 * A drag starts once the squared distance from the press exceeds 144 (more than 12 px). lastX
	 * and lastY are updated after this call, so the distance is measured to the previous event.
	 * Example: a press at (100,100) and a last move at (108,110) give 64+100=164, which starts
	 * dragging.
	 */
	private void handleDrag(MotionEvent ev) {
		int deltaX = lastX - downX;
		int deltaY = lastY - downY;

		int nRawX = (int) ev.getRawX();
		int nRawY = (int) ev.getRawY();
		int nLeft = getLeft();
		int nRight = getRight();
		int nTop = getTop();
		int nBottom = getBottom();

		if (!inExcludeArea) {
			if (dragging) {
				nLeft = nRawX - offsetX;
				nTop = nRawY - offsetY;
				nRight = nLeft + getWidth();
				nBottom = nTop + getHeight();
				moveIfFree(nLeft, nTop, nRight, nBottom);
			}
			if (deltaX * deltaX + deltaY * deltaY > 144 && !dragging) {
				nLeft = nRawX - offsetX;
				nTop = nRawY - offsetY;
				nRight = nLeft + getWidth();
				nBottom = nTop + getHeight();
				dragging = true;
				moveIfFree(nLeft, nTop, nRight, nBottom);
			}
		}

		// When not dragging, nLeft..nBottom are still the current bounds, so this tests where the
		// button already is.
		if (!inExcludeArea && excludeRect.intersects(nLeft, nTop, nRight, nBottom)) {
			inExcludeArea = true;
		} else if (inExcludeArea) {
			// While blocked, the button is placed at the pointer again once that spot is clear.
			nLeft = nRawX - offsetX;
			nTop = nRawY - offsetY;
			nRight = nLeft + getWidth();
			nBottom = nTop + getHeight();
			if (!excludeRect.intersects(nLeft, nTop, nRight, nBottom)) {
				inExcludeArea = false;
				moveIfFree(nLeft, nTop, nRight, nBottom);
			}
		}
	}

	private void setupControls(boolean refreshArea) {
		if (refreshArea) {
			updateExcludeArea();
		}
		setPosition(posX, posY);
		applyMargins();

		// Lays out with the icon-derived size rather than the current view size.
		layout(posX, posY, posX + buttonWidth, posY + buttonHeight);
	}

	private boolean relayoutIfSizeChanged() {
		// True only when the button lies strictly inside the cached screen on all four sides.
		return posX > 0 && posY > 0 && posX < cachedScreenWidth - getWidth() && posY < cachedScreenHeight - getHeight();
	}

	private boolean isInLowerHalf(int nY) {
		// Compares the bottom edge with half of the engine's full screen height, not the cached
		// height that excludes the status bar.
		return nY + buttonHeight >= engine.getScreenHeight() / 2;
	}

	/**
	 * Returns false only when a current content exists and is not previewing; with no page view or
	 * no content, it returns true.
	 */
	private boolean canShowButton() {
		WebPageLayout pageLaout = AppEngine.getInstance().getPageManager().getPageView();
		if (pageLaout != null) {
			BrowserCore core = pageLaout.getCurrentContent();
			if (core != null && !core.isPreviewing())
				return false;
		}
		return true;
	}

	private void initView() {
		buttonWidth = icon.getWidth();
		buttonHeight = icon.getHeight();

		applyTheme();

		refreshScreenSize();

		painter = new FloatButtonPainter(this);
		painter.setSize(Integer.MAX_VALUE - 1, Integer.MAX_VALUE - 1);

		container = new ControlGroup();
		container.setSize(Integer.MAX_VALUE - 1, Integer.MAX_VALUE - 1);

		container.addChild(painter);

		addControl(container);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(buttonWidth, buttonHeight, Gravity.LEFT | Gravity.TOP);
		// Example: with a cached screen of 720x1280, a 96 px icon and a 20 px margin, the button
		// starts at (604, 1164).
		posX = cachedScreenWidth - margin - buttonWidth;
		posY = cachedScreenHeight - margin - buttonHeight;
		lp.setMargins(posX, posY, 0, 0);
		AppEngine.getInstance().addToContainer(this, lp);
		setBackgroundResource(R.drawable.transparent);
		setVisibility(GONE);
	}

	private void applyMargins() {
		// Assumes FrameLayout parameters, which initView installs when adding the view.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		lp.setMargins(posX, posY, 0, 0);
	}

	private void savePosition() {
		landscape = engine.isLandscape();
		// Stores the status bar flag with the position, so setPosition can later correct for a
		// change in the bar.
		positionStore.saveToolbarPosition(posX, posY, landscape, engine.getSettings().isStatusBarShown(!engine.isLandscape()));
	}

	private void loadPosition() {
		landscape = engine.isLandscape();
		cachedScreenWidth = engine.getScreenWidth();
		cachedScreenHeight = engine.getScreenHeight();
		Point2 pos = positionStore.getToolbarPosition(landscape);
		posX = pos.x;
		posY = pos.y;
		// A stored -1 means no position yet: the bottom-right default is used and saved with the
		// status bar flag false.
		if (posX == -1 || posY == -1) {
			posX = cachedScreenWidth - margin - buttonWidth;
			posY = cachedScreenHeight - margin - buttonHeight;
			positionStore.saveToolbarPosition(posX, posY, landscape, false);
		}
	}

	private void updateExcludeArea() {
		View excludeView = NavBar.getInstance().getView();
		if (excludeView != null) {
			// A visible NavBar view supplies its bounds; an invisible, gone or missing view clears
			// the area.
			switch (excludeView.getVisibility()) {
			case View.VISIBLE:
				setExcludeView(excludeView);
				break;
			case View.INVISIBLE:
			case View.GONE:
				clearExcludeArea();
				break;
			}
		} else {
			clearExcludeArea();
		}
	}

	private void refreshScreenSize() {
		landscape = engine.isLandscape();
		cachedScreenWidth = engine.getScreenWidth();
		boolean statusBarShown = engine.getSettings().isStatusBarShown(!engine.isLandscape());
		if (statusBarShown)
			cachedScreenHeight = engine.getScreenHeight() - engine.getStatusBarHeight();
		else
			cachedScreenHeight = engine.getScreenHeight();
	}

	/*
	 * Public interface
	 */
	public void applyTheme() {
		// FloatButtonPainter reads these on every draw, so a redraw picks up the new theme.
		if (engine.getSettings().isNightMode()) {
			dimAlpha = 0x4D;
			fullAlpha = 0x99;
		} else {
			dimAlpha = 0x80;
			fullAlpha = 0xFF;
		}
	}

	public void setExcludeView(View excludeView) {
		excludeRect.set(excludeView.getLeft(), excludeView.getTop(), excludeView.getRight(), excludeView.getBottom());
	}

	public void clearExcludeArea() {
		excludeRect.set(-1000, -1000, -1000, -1000);
	}

	public void onOrientationChanged() {
		// The screen size is always refreshed, but the saved position is reloaded and laid out
		// only while the button is visible.
		refreshScreenSize();
		if (getVisibility() == View.VISIBLE) {
			loadPosition();
			setupControls(true);
		}
	}

	public void refreshPosition() {
		if (getVisibility() == View.VISIBLE) {
			setupControls(true);
		}
	}

	public void openBottomNav() {
		engine.getFullScreenController().showToolbar();
		EngineManager.getInstance().getStatCollector().countBehavior(507);
		StatsReporter.getInstance().report("浏览", "全屏时点击呼出底部导航按钮", "", 0L);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// DOWN records the start and offset. UP counts movement of less than 12 px as a tap that
		// opens the bottom nav, and always saves the position, even after a tap. MOVE drags the
		// button. Other actions only reach super.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			lastX = (int) ev.getRawX();
			lastY = (int) ev.getRawY();
			downX = (int) ev.getRawX();
			downY = (int) ev.getRawY();
			offsetX = (int) ev.getRawX() - getLeft();
			offsetY = (int) ev.getRawY() - getTop();

			pressed = true;
			inExcludeArea = false;
			dragging = false;
			break;
		}
		case MotionEvent.ACTION_UP: {
			if (pressed) {
				pressed = false;
				invalidate();
				int deltaX = downX - lastX;
				int deltaY = downY - lastY;

				if (deltaX * deltaX + deltaY * deltaY < 144) {
					openBottomNav();
				} else if (dragging) {
					EngineManager.getInstance().getStatCollector().countBehavior(506);
				}
			}
			dragging = false;
			savePosition();
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			handleDrag(ev);
			lastX = (int) ev.getRawX();
			lastY = (int) ev.getRawY();
			break;
		}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setVisibility(int nVisibility) {
		// A request to show is turned into GONE when canShowButton refuses.
		if (nVisibility == View.VISIBLE && !canShowButton())
			nVisibility = View.GONE;

		switch (nVisibility) {
		case View.VISIBLE:
			if (icon == null)
				icon = ResourceUtils.getBitmap(R.drawable.toolbar_btn_fullscreen);

			// loadPosition only reads the stored position; layout happens later through
			// setupControls.
			loadPosition();
			break;
		case View.INVISIBLE:
		case View.GONE:
			icon = null;
			break;
		}

		super.setVisibility(nVisibility);
	}
}
