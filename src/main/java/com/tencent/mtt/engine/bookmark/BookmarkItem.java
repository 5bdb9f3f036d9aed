/*
 * A list row for a bookmark, built on CollapsibleItem. The constructor adds the left pane, stripe
 * indicator, right pane, title and arrow in that order. expandContent swaps the arrow for a
 * container that holds an icon button, a 1 px divider and a touch area. collapseContent puts the
 * arrow back, and removeContent drops the container. animateIn and animateEditOut slide the
 * container and stripe and resize the title between those two layouts. Night mode picks full or
 * half alpha for the stripe and arrow, and onSkinChanged reloads skin resources.
 */
package com.tencent.mtt.engine.bookmark;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.dialog.download.AlphaBackgroundView;
import com.tencent.mtt.dialog.download.CollapsibleItem;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.suggest.DividerView;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.TouchNotifier;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.drawing.CanvasUtils;

public class BookmarkItem extends CollapsibleItem {
	/**
	 * The stripe beside the title. The animations slide it, and removeContent restores its view
	 * alpha.
	 */
	protected AlphaBackgroundView indicator = null;
	private UiComponent leftPane = null;
	private UiComponent rightPane = null;
    private int gap = ResourceUtils.getDimension(R.dimen.bubble_gap);
	private Drawable indicatorDrawable = ResourceUtils.getDrawable(R.drawable.rowdkstripe);
	private Drawable backgroundDrawable = ResourceUtils.getDrawable(R.drawable.listabg);
	private Bitmap iconBitmap = ResourceUtils.getBitmap(R.drawable.listafavicon);
	private Bitmap pressedIconBitmap = ResourceUtils.getBitmap(R.drawable.listapdoc);
	private DividerView divider;
	private TextControl titleControl;
	private UiComponent container;
	private TouchNotifier touchNotifier;
	private TextControl iconControl;
	private boolean nightMode;
	private TextControl arrowControl;

	/**
	 * Height given to the divider built in expandContent. It stays 0, and so does the divider,
	 * unless setRowHeight runs first.
	 */
	private int rowHeight = 0;

	public Bookmark getBookmark() {
		return bookmark;
	}
	
	public void setRowHeight(int height) 
	{
		rowHeight = height;
	}

	Bookmark bookmark;

	public void setBookmark(Bookmark bookmark) {
		this.bookmark = bookmark;
	}

	public void setTitle(String title) {
		if (titleControl != null) {
			titleControl.setText(title);
		}
	}

	protected void drawOverlay(Canvas canvas) {
		super.drawOverlay(canvas);
	}

	public BookmarkItem() {
		setPressedBackground(backgroundDrawable);
		setFocusedBackground(backgroundDrawable);
		leftPane = new UiComponent();
		leftPane.setSize(arrowMargin, 2147483646);
		addChild(leftPane);

		// Night mode is read once here: the stripe and arrow get alpha 255 at night and 128 by
		// day.
		nightMode = AppEngine.getInstance().getSettings().isNightMode();
		if (!nightMode) {
			indicatorDrawable.setAlpha(128);
		} else {
			indicatorDrawable.setAlpha(255);
		}
		indicator = new AlphaBackgroundView();
		indicator.setDrawable(indicatorDrawable);
		indicator.setSize(indicatorDrawable.getIntrinsicWidth(),
				2147483646);
		indicator.setClickableEnabled(false);
		addChild(indicator);
		rightPane = new UiComponent();
		rightPane.setSize(arrowMargin, 2147483646);
		addChild(rightPane);
		titleControl = new TextControl();
		titleControl.setIconGravity((byte) 0);
		// This resource text shows until setTitle replaces it.
		titleControl.setTextResource(R.string.zhudongtianjiashuqian);
		titleControl.setSize(2147483646 , 2147483646);
		titleControl.setTextSize(ResourceUtils.getDimension(R.dimen.bookmark_title_size));
		titleControl.setTextColor(ResourceUtils.getColor(R.color.coreitem_n_text));
		titleControl.setPressedTextColor(ResourceUtils.getColor(R.color.coreitem_p_text));
		titleControl.setClickableEnabled(false);
		titleControl.setEllipsize(true);
		addChild(titleControl);
		titleControl.setParentView(this);

		arrowControl = new TextControl();
		// Arrow width is the stripe's intrinsic width plus twice arrowMargin; for example, a 10 px
		// stripe with arrowMargin 8 gives 10 + (8 << 1) = 26.
		arrowControl.setSize(
				indicatorDrawable.getIntrinsicWidth() + (arrowMargin << 1),
				2147483646);
		arrowControl.setClickableEnabled(false);
		arrowControl.setIcon(ResourceUtils.getBitmap(R.drawable.arrow));
		if (!nightMode) {
			arrowControl.setIconAlpha(128);
		} else {
			arrowControl.setIconAlpha(255);
		}
		addChild(arrowControl);
	}

	public void animateIn() {
		super.animateIn();
		// Works only once expandContent has built the container, and it dereferences checkBox, so
		// that must exist by now. The container moves from getWidth() - leftOffset to sit flush
		// right, with its alpha going from 0 to 0xFF.
		if (container != null && indicator != null) {
			CanvasUtils.addTranslateAnimation(container, getWidth()
					- leftOffset, 0, getWidth() - container.getWidth(), 0,
					0, 0xFF);
			// The stripe shifts from arrowMargin to just past the arrow and checkbox.
			if (indicator != null) {
				CanvasUtils.addTranslateAnimation(indicator, arrowMargin, 0,
						arrowWidth + checkBox.getWidth(), 0, 0xFF, 0xFF);
			}
			// The title's rect goes from starting at 2 * arrowMargin + stripe width across the
			// full row, to starting after the stripe, arrow, checkbox and margin and ending where
			// the container begins.
			CanvasUtils.addRectAnimation(titleControl, arrowMargin
					* 2 + indicator.getWidth(), 0, getWidth(), getHeight(),
					indicator.getWidth() + arrowWidth + checkBox.getWidth()+
							arrowMargin, 0, getWidth() - container.getWidth(),
					getHeight(), false);
		}
	}

	public void animateEditOut() {
		super.animateEditOut();
		if (container != null && indicator != null) {
			// This mirrors canGoBack2: the container fades from 0xFF to 0 and the title slides back
			// to full width.
			CanvasUtils.addTranslateAnimation(container, getWidth()
					- leftOffset, 0, getWidth(), 0, 0xFF, 0);
			// The stripe returns from past the arrow and checkbox to arrowMargin, staying fully
			// opaque.
			if (indicator != null) {
				CanvasUtils.addTranslateAnimation(indicator, arrowWidth
						+ checkBox.getWidth(), 0, arrowMargin, 0, 0xFF,
						0xFF);
			}
			CanvasUtils.addRectAnimation(titleControl, indicator.getWidth()
					+ arrowMargin
					+ checkBox.getWidth() + arrowWidth, 0,
					getWidth() - container.getWidth(), getHeight(),
					arrowMargin * 2 + indicator.getWidth(), 0, getWidth(),
					getHeight(), false);
			// After the animation is queued, the title is given the row width minus the stripe and
			// is laid out again at that width.
			titleControl.setWidth(getWidth() - indicator.getWidth());
			titleControl.layoutChildren();
		}
	}

	public void onSkinChanged(int flag) {
		super.onSkinChanged(flag);
		// The stripe drawable itself is not reloaded, only its alpha. The icon and touch children
		// exist only after expandContent, hence the null checks below.
		backgroundDrawable = ResourceUtils.getDrawable(R.drawable.listabg);
		setPressedBackground(backgroundDrawable);
		setFocusedBackground(backgroundDrawable);
		titleControl.setTextColor(ResourceUtils.getColor(R.color.coreitem_n_text));
		titleControl.setPressedTextColor(ResourceUtils.getColor(R.color.coreitem_p_text));
		iconBitmap = ResourceUtils.getBitmap(R.drawable.listafavicon);
		pressedIconBitmap = ResourceUtils.getBitmap(R.drawable.listapdoc);
		
		if (!AppEngine.getInstance().getSettings().isNightMode()) {
			indicatorDrawable.setAlpha(128);
			arrowControl.setIconAlpha(128);
		} else {
			indicatorDrawable.setAlpha(255);
			arrowControl.setIconAlpha(255);
		}
		
		if (iconControl != null) {
			iconControl.setIcon(iconBitmap);
			iconControl
					.setPressedBackground(ResourceUtils
							.getDrawable(R.drawable.pressedleft));
		}
		if (touchNotifier != null) {
			touchNotifier.setIcon(pressedIconBitmap);
		}
	}

	public void expandContent() {
		// Returns early when already expanded, so a second call does not build a second container.
		if (isExpanded()) {
			return;
		}
		super.expandContent();
		// The left pane narrows to arrowWidth while expanded; collapseContent sets it back to
		// arrowMargin.
		leftPane.setSize(arrowWidth,
				2147483646);
		container = new UiComponent();
		iconControl = new TextControl();
		iconControl.setIcon(iconBitmap);
		iconControl.setPressedBackground(ResourceUtils.getDrawable(R.drawable.pressedleft));
		// The icon and touch area take the row's height at the moment of expansion.
		iconControl.setSize(rowMargin, getHeight());
		iconControl.setClickListener(new ClickHandler(this));
		divider = new DividerView(ResourceUtils.getColor(R.color.divider));
		divider.setHeight(rowHeight);
		divider.setSize(1, rowHeight);
		touchNotifier = new TouchNotifier();
		touchNotifier.setIcon(pressedIconBitmap);
		touchNotifier.setSize(rowMargin, getHeight());
		handleTouch(touchNotifier);
		// Container width is icon + divider + touch area; with rowMargin 40 that is 40 + 1 + 40 =
		// 81.
		container.setSize(iconControl.getWidth() + divider.getWidth()
				+ touchNotifier.getWidth(), getHeight());
		container.addChild(iconControl);
		container.addChild(divider);
		container.addChild(touchNotifier);

		// The arrow is taken out while the container shows, and collapseContent adds it back.
		removeChild(arrowControl);
		addChild(container);
	}

	public void collapseContent() {
		super.collapseContent();
		// The checkbox leaves the layout flow and the stripe rejoins it. The container is dropped
		// only by removeContent.
		leftPane.setSize(arrowMargin, 2147483646);
		if (checkBox != null) {
			checkBox.setOutOfFlow(true);
		}
		if (indicator != null) {
			indicator.setOutOfFlow(false);
		}
		addChild(arrowControl);
	}
	
	@Override
	public void onEmptyHook() {
		super.onEmptyHook();
	}

	public void removeContent() {
		super.removeContent();
		if (indicator != null) {
			// The stripe view goes back to fully opaque. Clearing container makes both animation
			// methods skip their work until the next expandContent.
			indicator.setAlpha(0xFF);
		}
		removeChild(container);
		container = null;
	}

	public void refreshTitle() {
		// Lays out and fully invalidates the title, for example after setTitle has changed its
		// text.
		if (titleControl != null) {
			titleControl.layoutChildren();
			titleControl.invalidateFull();
		}
	}
}
