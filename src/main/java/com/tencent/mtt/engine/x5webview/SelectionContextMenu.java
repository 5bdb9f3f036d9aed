/*
 * Builds a floating row of text items for selected text and plays a short scale effect when it
 * appears. initItems lays the items out left to right inside itemGroup, each x being half-padding
 * steps plus the widths before it. It then wraps that row in outerGroup with room for a margin and
 * a background, and sizes the menu to match; an extra item is appended when the plugin engine asks
 * for one. switchMode swaps the middle items between two modes and recomputes the sizes, and
 * setArrowUp picks the background and vertical offset. playShowAnimation snapshots the menu into
 * cachedBitmap, and drawInternal draws that bitmap through two chained ScaleAnimations until
 * AnimationCleanupListener frees it.
 */
package com.tencent.mtt.engine.x5webview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.image.model.Size;
import com.tencent.mtt.image.model.text.TextMeasurer;
import com.tencent.mtt.image.model.text.paint.PaintTextMeasurer;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.LinearFlowLayout;
import com.tencent.mtt.ui.controls.TextControl;

public class SelectionContextMenu extends LinearFlowLayout {
	
	/**
	 * Boxed mode values for switchMode, which compares its argument with MODE_EXPANDED using ==,
	 * so callers should pass these constants.
	 */
	public static final Byte MODE_NORMAL;
	public static final Byte MODE_EXPANDED;
	/**
	 * Horizontal spacing unit: items are placed at half-padding steps, and each item is
	 * itemPadding wider than its text.
	 */
	private int itemPadding;
	/**
	 * Vertical spacing unit: each item is this much taller than its text and sits at y itemHeight
	 * / 2.
	 */
	private int itemHeight;
	/**
	 * paddingTop and paddingBottom are loaded only when the bottom bar is hidden and otherwise
	 * stay 0; in that case setArrowUp uses them in place of itemHeight.
	 */
	private int paddingTop;
	private int paddingBottom;
	/**
	 * Extra space above itemGroup when the arrow points up; it is also part of outerGroup's
	 * height.
	 */
	private int topMargin;
	/**
	 * Used for item text when the bottom bar is hidden, and for pasteItem whenever the clipboard
	 * has text.
	 */
	private int textColor;
	private Drawable dividerDrawable;
	/**
	 * Read in initItems; dividers are drawn at alpha 128 when it is true and at 255 otherwise.
	 */
	private boolean nightMode;
	private TextControl copyItem;
	private TextControl searchItem;
	private TextControl cutItem;
	private TextControl pasteItem;
	private TextControl shareItem;
	private TextControl firstDivider;
	private TextControl secondDivider;
	/**
	 * moreDivider and moreItem stay null unless layoutMoreItem builds them; switchMode checks
	 * moreItem before re-adding either.
	 */
	private TextControl moreDivider;
	private TextControl moreItem;
	/**
	 * itemGroup is the horizontal row holding the items; outerGroup wraps it and carries the
	 * background.
	 */
	private LinearFlowLayout itemGroup;
	private LinearFlowLayout outerGroup;
	/**
	 * Current ScaleAnimation; it is package-visible so the two listeners can swap it and clear it.
	 */
	Animation animation;
	/**
	 * Reused on every frame by drawAnimatedFrame to receive the animation's matrix.
	 */
	private Transformation transformation;
	private Matrix matrix;
	/**
	 * Snapshot drawn during the scale effect; AnimationCleanupListener recycles it when the effect
	 * ends.
	 */
	Bitmap cachedBitmap;
	/**
	 * True while the scale effect runs, so drawInternal tries the snapshot before normal drawing.
	 */
	boolean animating;
	
	static {
		MODE_NORMAL = (byte) 0;
		MODE_EXPANDED = (byte)1;
	}
	
	/**
	 * textColor and dividerDrawable are assigned before initItems because the items and dividers
	 * read them.
	 */
	public SelectionContextMenu(ClickListener listener) {
		super();
		itemPadding = 0;
		itemHeight = 0;
		paddingTop = 0;
		paddingBottom = 0;
		topMargin = 0;
		textColor = ResourceUtils.getColor(R.color.switchtext_color_normal);
		dividerDrawable = ResourceUtils.getDrawable(R.drawable.toolbar_divider);
		nightMode = false;
		transformation = new Transformation();
		matrix = new Matrix();
		cachedBitmap = null;
		animating = false;
		initItems(listener);
		return ;
	}
	
	/**
	 * Builds the extra divider and item only when the plugin engine returns at least 1 for the
	 * argument 2, and returns their combined width, or 0 when nothing is built.
	 */
	private int layoutMoreItem(TextMeasurer textMeasurer, ClickListener listener) {
		int moreWidth = 0;
		moreItem = null;
		if (AppEngine.getInstance().getPluginEngine().requireContextMenuCount((byte) 2) >= 1) {
			Size moreSize = new Size();
			moreDivider = new TextControl();
			moreDivider.setBackgroundDrawable(dividerDrawable);
			// The divider's x is twice itemPadding plus the widths of the five earlier children.
			moreDivider.setPosition(itemPadding * 2 + copyItem.getWidth() + firstDivider.getWidth() + searchItem.getWidth() + secondDivider.getWidth() + shareItem.getWidth(), itemHeight / 2);
			moreDivider.setSize(2, itemHeight);
			if (nightMode) {
				moreDivider.setAlpha(128);
			} else {
				moreDivider.setAlpha(255);
			}
			moreWidth += moreDivider.getWidth();
			moreItem = new TextControl();
			Drawable bg = ResourceUtils.getDrawable(R.drawable.toolbar_more_item_pressed_bg);
			moreItem.setText("\u66f4\u591a");
			if (AppEngine.getInstance().getSettings().isBottomBarHidden()) {
				moreItem.setTextColor(textColor);
			} else {
				moreItem.setTextColor(-7434083);
				moreItem.setPressedTextColor(-7434083);
			}
			moreItem.setTextSize(ResourceUtils.getDimen(R.dimen.utext_size));
			textMeasurer.setTextSize(moreItem.getTextSize());
			textMeasurer.measure("\u66f4\u591a", moreSize);
			moreItem.setPosition(itemPadding * 5 / 2 + copyItem.getWidth() + firstDivider.getWidth() + searchItem.getWidth() + secondDivider.getWidth() + pasteItem.getWidth() + moreDivider.getWidth(), itemHeight / 2);
			Bitmap arrowIcon = ResourceUtils.getBitmap(R.drawable.more_arrow);
			// Width covers the text, one itemPadding and the arrow icon: text 40, padding 20 and
			// icon 12 give 72.
			moreItem.setSize(moreSize.width + itemPadding + arrowIcon.getWidth(), moreSize.height + itemHeight);
			moreItem.setIconGravity((byte) 3);
			moreItem.setIcon(arrowIcon);
			moreItem.setMargins(0, 0, itemPadding / 4, 0);
			moreItem.setIconGap(ResourceUtils.getDimen(R.dimen.tip_margin_3));
			moreItem.setClickListener(listener);
			moreItem.setPressedBackground(bg);
			moreItem.actionId = 1006;
			itemGroup.addChild(moreDivider);
			itemGroup.addChild(moreItem);
			moreWidth += moreItem.getWidth();
		}
		return moreWidth;
	}
	
	/**
	 * Prepare a cached bitmap for the scale animation 
	 * @return true if the bitmap is available
	 */
	private boolean ensureBitmap() {
		boolean ret = false;
		// An existing, unrecycled snapshot is reused as-is and returns true without being redrawn.
		if (cachedBitmap == null || cachedBitmap.isRecycled()) {
			int width = getWidth();
			// A negative width returns false without allocating.
			if (width < 0) {
				ret = false;
			} else {
				try {
					// Allocates an ARGB_8888 bitmap of the menu's current size and draws the menu
					// into it; running out of memory returns false, so playShowAnimation skips the
					// effect.
					cachedBitmap = Bitmap.createBitmap(width, getHeight(), Bitmap.Config.ARGB_8888);
					if (cachedBitmap == null) {
						ret = false;
					} else {
						Canvas canvas = new Canvas(cachedBitmap);
						draw(canvas, null);
						ret = true;
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					ret = false;
				}
			}
		} else {
			ret = true;
		}
		return ret;
	}
	
	private boolean drawAnimatedFrame(Canvas canvas) {
		boolean ret;
		// getTransformation fills transformation for the current time and returns false once the
		// animation has ended, which makes drawInternal fall back to normal drawing.
		if (animation != null && animation.getTransformation(System.currentTimeMillis(), transformation) && cachedBitmap != null) {
			matrix = transformation.getMatrix();
			canvas.save();
			canvas.concat(matrix);
			canvas.drawBitmap(cachedBitmap, 0.0f, 0.0f, null);
			canvas.restore();
			// Requests the next frame, so the effect keeps advancing without outside invalidation.
			invalidateFull();
			ret = true;
		} else {
			ret = false;
		}
		return ret;
	}
	
	private void startScaleAnimation() {
		// Two 100 ms stages pivot on the horizontal centre and the top edge: the first grows from
		// 0.9 to 1.025 scale, and the second settles from 1.025 to 1.0.
		ScaleAnimation scaleAnimationPositive = new ScaleAnimation(0.9f, 1.025f, 0.9f, 1.025f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.0f );
		scaleAnimationPositive.setDuration(100L);
		scaleAnimationPositive.initialize(getWidth(), getWidth(), getControlHost().getViewWidth(), getControlHost().getViewHeight());
		scaleAnimationPositive.setInterpolator(new DecelerateInterpolator(1.0f));

		ScaleAnimation scaleAnimationReverse = new ScaleAnimation(1.025f, 1.0f, 1.025f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.0f );
		scaleAnimationReverse.setDuration(100L);
		scaleAnimationReverse.initialize(getWidth(), getWidth(), getControlHost().getViewWidth(), getControlHost().getViewHeight());
		scaleAnimationReverse.setInterpolator(new DecelerateInterpolator(1.0f));
		
		// LoopAnimationListener starts the second stage when the first ends, and
		// AnimationCleanupListener clears the state after the second.
		scaleAnimationPositive.setAnimationListener(new LoopAnimationListener(this, scaleAnimationReverse));
		scaleAnimationReverse.setAnimationListener(new AnimationCleanupListener(this));

		// animating is set and the first stage is made current before invalidateFull, so the next
		// draw already goes through drawAnimatedFrame.
		animating = true;
		scaleAnimationPositive.reset();
		scaleAnimationPositive.start();
		animation = scaleAnimationPositive;
		invalidateFull();
	}
	
	public void initItems(ClickListener listener) {
		setVisible(false);
		// Spacing comes from one of two dimension sets, depending on whether the bottom bar is
		// hidden.
		if (AppEngine.getInstance().getSettings().isBottomBarHidden()) {
			itemPadding = ResourceUtils.getDimension(R.dimen.selection_menu_padding_left_right_cirbar);
			itemHeight = ResourceUtils.getDimension(R.dimen.selection_menu_item_height_cirbar);
			paddingTop = ResourceUtils.getDimension(R.dimen.selection_menu_padding_top_cirbar);
			paddingBottom = ResourceUtils.getDimension(R.dimen.selection_menu_padding_bottom_cirbar);
		} else {
			itemPadding = ResourceUtils.getDimension(R.dimen.selection_menu_padding_left_right);
			itemHeight = ResourceUtils.getDimension(R.dimen.selection_menu_item_height);
		}
		topMargin = ResourceUtils.getDimension(R.dimen.context_menu_margin_top);
		nightMode = AppEngine.getInstance().getSettings().isNightMode();
		Drawable bg = ResourceUtils.getDrawable(R.drawable.toolbar_more_item_pressed_bg);
		TextMeasurer textMeasurer = new PaintTextMeasurer();
		Size itemSize = new Size();
		copyItem = new TextControl();
		copyItem.setText("\u590d\u5236");
		// Text uses textColor when the bottom bar is hidden; otherwise it uses a fixed color, with
		// the same color when pressed.
		if (AppEngine.getInstance().getSettings().isBottomBarHidden()) {
			copyItem.setTextColor(textColor);
		} else {
			copyItem.setTextColor(-7434083);
			copyItem.setPressedTextColor(-7434083);
		}
		copyItem.setTextSize(ResourceUtils.getDimen(R.dimen.utext_size));
		// The measurer's size is set once here, and later items measure with it unchanged; all of
		// them take their text size from the same dimension resource.
		textMeasurer.setTextSize(copyItem.getTextSize());
		textMeasurer.measure("\u590d\u5236", itemSize);
		// With itemPadding 20, a copyItem 60 wide and dividers 2 wide: copyItem sits at x 10,
		// firstDivider at 70 and searchItem at 92.
		copyItem.setPosition((itemPadding / 2), (itemHeight / 2));
		// Each item box is its text plus one itemPadding wide and its text plus one itemHeight
		// tall.
		copyItem.setSize((itemPadding + itemSize.width), (itemHeight + itemSize.height));
		copyItem.setPressedBackground(bg);
		// All items share one listener; actionId is the only per-item value set, 1000 to 1004 here
		// and 1006 in layoutMoreItem.
		copyItem.actionId = 1000;
		copyItem.setClickListener(listener);
		firstDivider = new TextControl();
		firstDivider.setBackgroundDrawable(dividerDrawable);
		firstDivider.setPosition((itemPadding / 2) + copyItem.getWidth(), itemHeight / 2);
		firstDivider.setSize(2, itemHeight);
		if (nightMode) {
			firstDivider.setAlpha(128);
		} else {
			firstDivider.setAlpha(255);
		}
		searchItem = new TextControl();
		searchItem.setText("\u641c\u7d22");
		if (AppEngine.getInstance().getSettings().isBottomBarHidden()) {
			searchItem.setTextColor(textColor);
		} else {
			searchItem.setTextColor(-7434083);
			searchItem.setPressedTextColor(-7434083);
		}
		searchItem.setTextSize(ResourceUtils.getDimen(R.dimen.utext_size));
		searchItem.setSelectedTextSize(ResourceUtils.getDimension(R.dimen.utext_size));
		searchItem.setPressedTextSize(ResourceUtils.getDimension(R.dimen.utext_size));
		// Every measure call overwrites itemSize, so each setSize must follow its own measurement.
		textMeasurer.measure("\u641c\u7d22", itemSize);
		searchItem.setPosition(itemPadding * 3 / 2 + copyItem.getWidth() + firstDivider.getWidth(), itemHeight / 2);
		searchItem.setSize(itemPadding + itemSize.width, itemHeight + itemSize.height);
		searchItem.setPressedBackground(bg);
		searchItem.actionId = 1001;
		searchItem.setClickListener(listener);
		secondDivider = new TextControl();
		secondDivider.setBackgroundDrawable(dividerDrawable);
		secondDivider.setPosition((itemPadding * 2) + copyItem.getWidth() + firstDivider.getWidth() + searchItem.getWidth(), itemHeight / 2);
		secondDivider.setSize(2, itemHeight);
		if (nightMode) {
			secondDivider.setAlpha(128);
		} else {
			secondDivider.setAlpha(255);
		}
		shareItem = new TextControl();
		shareItem.setText("\u5206\u4eab");
		if (AppEngine.getInstance().getSettings().isBottomBarHidden()) {
			shareItem.setTextColor(textColor);
		} else {
			shareItem.setTextColor(-7434083);
			shareItem.setPressedTextColor(-7434083);
		}
		shareItem.setTextSize(ResourceUtils.getDimen(R.dimen.utext_size));
		shareItem.setSelectedTextSize(ResourceUtils.getDimension(R.dimen.utext_size));
		shareItem.setPressedTextSize(ResourceUtils.getDimension(R.dimen.utext_size));
		textMeasurer.measure("\u5206\u4eab", itemSize);
		shareItem.setPosition(itemPadding * 5 / 2 + copyItem.getWidth() + firstDivider.getWidth() + searchItem.getWidth() + secondDivider.getWidth(), itemHeight / 2);
		shareItem.setSize(itemPadding + itemSize.width, itemHeight + itemSize.height);
		shareItem.setPressedBackground(bg);
		shareItem.actionId = 1002;
		shareItem.setClickListener(listener);
		cutItem = new TextControl();
		cutItem.setText("\u526a\u5207");
		if (AppEngine.getInstance().getSettings().isBottomBarHidden()) {
			cutItem.setTextColor(textColor);
		} else {
			cutItem.setTextColor(-7434083);
			cutItem.setPressedTextColor(-7434083);
		}
		cutItem.setTextSize(ResourceUtils.getDimen(R.dimen.utext_size));
		cutItem.setSelectedTextSize(ResourceUtils.getDimension(R.dimen.utext_size));
		cutItem.setPressedTextSize(ResourceUtils.getDimension(R.dimen.utext_size));
		cutItem.setPressedBackground(bg);
		textMeasurer.measure("\u526a\u5207", itemSize);
		// cutItem takes the same x formula as searchItem, so switchMode can put it in that slot.
		cutItem.setPosition(itemPadding * 3 / 2 + copyItem.getWidth() + firstDivider.getWidth(), itemHeight / 2);
		cutItem.setSize(itemPadding + itemSize.width, itemHeight + itemSize.height);
		cutItem.actionId = 1003;
		cutItem.setClickListener(listener);
		pasteItem = new TextControl();
		pasteItem.setText("\u7c98\u8d34");
		if (AppEngine.getInstance().getSettings().isBottomBarHidden()) {
			pasteItem.setTextColor(textColor);
		} else {
			pasteItem.setTextColor(-7434083);
			pasteItem.setPressedTextColor(-7434083);
		}
		pasteItem.setTextSize(ResourceUtils.getDimen(R.dimen.utext_size));
		pasteItem.setSelectedTextSize(ResourceUtils.getDimension(R.dimen.utext_size));
		pasteItem.setPressedTextSize(ResourceUtils.getDimension(R.dimen.utext_size));
		pasteItem.setPressedBackground(bg);
		textMeasurer.measure("\u7c98\u8d34", itemSize);
		// Places pasteItem after cutItem and the second divider.
		pasteItem.setPosition(itemPadding * 5 / 2 + copyItem.getWidth() + firstDivider.getWidth() + cutItem.getWidth() + secondDivider.getWidth(), itemHeight / 2);
		pasteItem.setSize(itemPadding + itemSize.width, itemHeight + itemSize.height);
		pasteItem.actionId = 1004;
		pasteItem.setClickListener(listener);
		itemGroup = new LinearFlowLayout();
		itemGroup.setOrientation((byte) 0);
		itemGroup.setBackgroundColor(0);
		// Only five children are added here; cutItem and pasteItem are attached only by
		// switchMode.
		itemGroup.addChild(copyItem);
		itemGroup.addChild(firstDivider);
		itemGroup.addChild(searchItem);
		itemGroup.addChild(secondDivider);
		itemGroup.addChild(shareItem);
		// layoutMoreItem must run after the five items are sized, since it positions from their
		// widths, and the width it returns is added to the row.
		int moreSize = layoutMoreItem(textMeasurer, listener);
		itemGroup.setSize(copyItem.getWidth() + firstDivider.getWidth() + searchItem.getWidth() + secondDivider.getWidth() + shareItem.getWidth() + moreSize, copyItem.getHeight());
		outerGroup = new LinearFlowLayout();
		// Example: a row 200 wide and 40 tall, with itemPadding 20, topMargin 8 and itemHeight 30,
		// gives an outerGroup 220 by 78.
		outerGroup.setSize(itemGroup.getWidth() + itemPadding, topMargin + itemGroup.getHeight() + itemHeight);
		outerGroup.addChild(itemGroup);
		addChild(outerGroup);
		// The menu takes outerGroup's size, then layoutChildren places everything.
		setSize(outerGroup.getWidth(), outerGroup.getHeight());
		layoutChildren();
	}
	
	/**
	 * The expanded branch resizes using search and share widths; the normal branch restores the
	 * "more" entry, if any, and resizes to the normal layout.
	 */
	public void switchMode(Byte mode) {
		if (mode == MODE_EXPANDED) {
			// The row is emptied and refilled in order on each call, so it holds only the set for
			// the requested mode.
			itemGroup.removeAllChildren();
			itemGroup.addChild(copyItem);
			itemGroup.addChild(firstDivider);
			itemGroup.addChild(cutItem);
			itemGroup.addChild(secondDivider);
			itemGroup.addChild(pasteItem);
			itemGroup.setSize(copyItem.getWidth() + firstDivider.getWidth() + searchItem.getWidth() + secondDivider.getWidth() + shareItem.getWidth(), copyItem.getHeight());
			outerGroup.setSize(itemGroup.getWidth() + itemPadding, topMargin + itemGroup.getHeight() + itemHeight);
			setSize(outerGroup.getWidth(), outerGroup.getHeight());
		} else {
			itemGroup.removeAllChildren();
			itemGroup.addChild(copyItem);
			itemGroup.addChild(firstDivider);
			itemGroup.addChild(searchItem);
			itemGroup.addChild(secondDivider);
			itemGroup.addChild(shareItem);
			int moreSize = 0;
			if (moreItem != null) {
				itemGroup.addChild(moreDivider);
				itemGroup.addChild(moreItem);
				moreSize = moreDivider.getWidth() + moreItem.getWidth();
			}
			itemGroup.setSize(copyItem.getWidth() + firstDivider.getWidth() + searchItem.getWidth() + secondDivider.getWidth() + shareItem.getWidth() + moreSize, copyItem.getHeight());
			outerGroup.setSize(itemGroup.getWidth() + itemPadding, topMargin + itemGroup.getHeight() + itemHeight);
			setSize(outerGroup.getWidth(), outerGroup.getHeight());
		}
		// Runs after either branch, so the children are placed for the new sizes.
		layoutChildren();
	}
	
	/**
	 * true reserves topMargin above the row and uses the top background; false omits the margin.
	 * The vertical inset is paddingTop / 2 or paddingBottom / 2 when the bottom bar is hidden, and
	 * itemHeight / 2 otherwise.
	 */
	public void setArrowUp(boolean outer) {
		if (outer) {
			if (AppEngine.getInstance().getSettings().isBottomBarHidden()) {
				itemGroup.setPosition(itemPadding / 2, topMargin + paddingTop / 2);
			} else {
				itemGroup.setPosition(itemPadding / 2, topMargin + itemHeight / 2);
			}
			outerGroup.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.toolbar_action_mode_context_bg_top));
		} else {
			if (AppEngine.getInstance().getSettings().isBottomBarHidden()) {
				itemGroup.setPosition(itemPadding / 2, paddingBottom / 2);
			} else {
				itemGroup.setPosition(itemPadding / 2, itemHeight / 2);
			}
			outerGroup.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.toolbar_action_mode_context_bg));
		}
	}
	
	@Override
	protected boolean drawInternal(Canvas canvas, Rect invalidRect, boolean originalScroll, boolean clipChanged) {
		boolean ret;
		// Normal drawing runs unless an effect is active and a frame was drawn; returning true
		// after an animated frame skips the children for that pass.
		if (!animating || !drawAnimatedFrame(canvas)) {
			ret = super.drawInternal(canvas, invalidRect, originalScroll, clipChanged);
		} else {
			ret = true;
		}
		return ret;
	}
	
	@Override
	public void setVisible(boolean visible) {
		// Each time the menu is shown, pasteItem's enabled state and color are set from the
		// clipboard; hiding leaves them unchanged.
		if (visible) {
			if (AppEngine.getInstance().getClipboardManager().hasText()) {
				pasteItem.setEnabled(true);
				pasteItem.setTextColor(textColor);
			} else {
				pasteItem.setEnabled(false);
				pasteItem.setTextColor(ResourceUtils.getColor(R.color.tool_bar_item_disable));
			}
		}
		super.setVisible(visible);
		return ;
	}
	
	public void playShowAnimation() {
		// The snapshot must exist first because drawAnimatedFrame draws nothing without it; if it
		// cannot be made, the menu appears without the effect.
		if (ensureBitmap()) {
			startScaleAnimation();
		}
		return ;
	}
	
	
}
