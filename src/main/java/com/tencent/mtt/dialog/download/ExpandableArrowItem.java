/*
 * A clickable group header that draws a bottom divider, a text label and an arrow, and holds the
 * CardItems of its group. Each click hides or shows those cards, flips the expanded flag and
 * reports a stats event when the label matches the Today or Earlier string. It then re-lays out
 * the attached ScrollLoadList and the control host, and after expanding it scrolls the list to
 * this header. The arrow image is picked from the flag on every draw.
 */
package com.tencent.mtt.dialog.download;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ThemeColorHelper;
import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ScrollLoadList;
import com.tencent.mtt.ui.drawing.CanvasUtils;

import java.util.Vector;

public class ExpandableArrowItem extends ClickableControl implements ClickListener {

	private ScrollLoadList expandListener;
	private String text;
	private Drawable pressedDrawable = ResourceUtils.getDrawable(R.drawable.bookmark_item_complete_bg);
	private Vector<CardItem> cardItems = new Vector<CardItem>();
	/**
	 * Starts true. setExpanded changes only the flag, not card visibility, so callers must keep
	 * the two in step.
	 */
	private boolean expanded = true;

	protected RectF dividerRect = new RectF();

	protected Drawable dividerDrawable;

	public ExpandableArrowItem() {
		dividerDrawable = ResourceUtils.getDrawable(R.drawable.moblie_com_lineblackmin);
		setClickListener(this);
		setPressedBackground(pressedDrawable);
	}

	public int getCardCount() {
		return cardItems == null ? 0 : cardItems.size();
	}

	public String getText() {
		return text;
	}

	@Override
	public void drawContent(Canvas canvas) {
		super.drawContent(canvas);

		// 分割线
		int alpha = 0xFF;
		// At night the divider is drawn at alpha 0xB2; afterwards it is set back to 0xFF so the
		// lowered alpha does not stay on the drawable.
		boolean isNight = AppEngine.getInstance().getSettings().isNightMode();
		if (isNight) {
			alpha = 0xB2;
		} else {
			alpha = 0xFF;
		}

		// The divider is a 2-pixel strip 15 pixels in from each side; dividerRect records the same
		// bounds.
		dividerDrawable.setBounds(15, height - 2, width - 15, height);
		dividerRect.set(15, height - 2, width - 15, height);
		dividerDrawable.setAlpha(alpha);
		dividerDrawable.draw(canvas);
		dividerDrawable.setAlpha(0xFF);

		// 文字
		paint.setColor(ThemeColorHelper.withAlpha(0xFF656C74, 0xFF));
		int textSize = ResourceUtils.getDimen(R.dimen.textsize_3);
		paint.setTextSize(textSize);
		int padding = ResourceUtils.getDimen(R.dimen.textsize_8);

		if (!TextUtils2.isBlank(text)) {
			// Blank text is not drawn. The y passed is (height - textSize) / 2; for example,
			// height 60 and size 20 give 20.
			CanvasUtils.drawTextBaseline(canvas, paint, padding, (height - textSize)/2, text);
		}

		// 箭头
		Drawable drawable = null;
		// Down arrow while expanded, up arrow while collapsed.
		if (expanded) {
			drawable = ResourceUtils.getDrawable(R.drawable.bookmark_arrow_down_normal);
		} else {
			drawable = ResourceUtils.getDrawable(R.drawable.bookmark_arrow_up_normal);
		}

		if (drawable != null) {
			drawable.setBounds(new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
			int arrowIon = ResourceUtils.getDimen(R.dimen.textsize_7);
			// Moves the canvas so the arrow sits a textsize_7 gap from the right edge and is
			// vertically centred. For example, width 480, gap 10 and a 24-pixel icon give x = 446.
			canvas.translate(width - arrowIon - drawable.getIntrinsicWidth(), (height - drawable.getIntrinsicHeight()) / 2);
			drawable.setAlpha(0xFF);
			drawable.draw(canvas);
			drawable.setAlpha(0xFF);
		}
	}

	public void addItem(CardItem item) {
		if (item != null) {
			cardItems.add(item);
		}
	}
	
	public void setExpandListener(ScrollLoadList listener) {
		expandListener = listener;
	}

	public void setText(String title) {
		text = title;
	}

	public void setExpanded(boolean expand) {
		expanded = expand;
	}

	public void removeItem(CardItem item) {
		if (item != null) {
			cardItems.remove(item);
		}
	}

	@Override
	public void release() {
		// Only empties the list; the cards themselves are left as they are.
		if (cardItems != null) {
			cardItems.clear();
		}

		super.release();
	}

	public void showItems() {
		for (CardItem child : cardItems) {
			if (child != null) {
				child.setVisible(true);
			}
		}
	}

	@Override
	public void onSkinChanged(int flag) {
		super.onSkinChanged(flag);

		dividerDrawable = ResourceUtils.getDrawable(R.drawable.moblie_com_lineblackmin);
		pressedDrawable = ResourceUtils.getDrawable(R.drawable.bookmark_item_complete_bg);
		setPressedBackground(pressedDrawable);
		setFocusedBackground(pressedDrawable);

		// Passes the skin change on to each card in the group.
		for (CardItem child : cardItems) {
			child.onSkinChanged(flag);
		}
	}

	public void hideItems() {
		for (CardItem child : cardItems) {
			if (child != null) {
				child.setVisible(false);
			}
		}
	}

	@Override
	public void onClick(ClickableControl view) {
		// The label is compared with the localized Today and Earlier strings on each click, so
		// other labels report nothing.
		if (expanded) {
			if (text != null) {
				Resources res = AppEngine.getInstance().getContext().getResources();
				if (text.equals(res.getString(R.string.mttbrowser_homepage_today))) {
					StatsReporter.getInstance().report("History", "收起Today", "", 0L);
				}

				if (text.equals(res.getString(R.string.mttbrowser_homepage_earlier))) {
					StatsReporter.getInstance().report("History", "收起Earlier", "", 0L);
				}
			}
			hideItems();
		} else {
			if (text != null) {
				Resources res = AppEngine.getInstance().getContext().getResources();
				if (text.equals(res.getString(R.string.mttbrowser_homepage_today))) {
					StatsReporter.getInstance().report("History", "展开Today", "", 0L);
				}

				if (text.equals(res.getString(R.string.mttbrowser_homepage_earlier))) {
					StatsReporter.getInstance().report("History", "展开Earlier", "", 0L);
				}
			}
			showItems();
		}

		// The flag is flipped after hiding or showing, so it holds the new state for the layout
		// pass and the scroll check below.
		expanded = !expanded;

		if (expandListener != null) {
			expandListener.layoutChildren();
		}

		if (getControlHost() != null) {
			getControlHost().layoutControls();
		}

		// Scrolls only after expanding, bringing this header's top into view with the value 300
		// passed to smoothScrollTo.
		if (expanded && expandListener != null) {
			expandListener.smoothScrollTo(top, 300);
		}
	}

	@Override
	public String toString() {
		return "MttCtrlAppCenterListArrowItem [mText=" + text + "]";
	}

}
