/*
 * A collapsible bookmark row laid out as a leading spacer, a thumbnail, a second spacer and a
 * title/description view. In edit mode, expandContent adds a right-hand edit row holding an edit
 * button, a thin divider and a touch target. collapseContent restores the spacer, and
 * removeContent drops the edit row; animateIn and animateEditOut slide the pieces between the two
 * layouts. setTitle and setUrl keep the Bookmark and the title view in step, and onSkinChanged
 * reloads themed resources and pushes them to whichever child controls exist.
 */
package com.tencent.mtt.dialog.download;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.bookmark.Bookmark;
import com.tencent.mtt.image.model.Size;
import com.tencent.mtt.suggest.DividerView;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.TouchNotifier;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.drawing.CanvasUtils;

public class BookmarkRowItem extends CollapsibleItem {
	/**
	 * Package-visible so BookmarkEditClickListener can hand it to the edit dialog; it stays null
	 * until setBookmark is called.
	 */
	Bookmark bookmark;

	private DividerView countLabel;

	private TitleItem titleView = null;

	private UiComponent editRow;

	private TextControl editButton;

	/**
	 * Height of the divider in the edit row. It is read only by expandContent, so setDisplayCount
	 * must run before expanding to have an effect.
	 */
	private int displayCount = 0;

	private TouchNotifier separator;

	private Bitmap normalIcon;

	private Bitmap selectedIcon;

	protected AlphaBackgroundView thumbView = null;

	private UiComponent topDivider = null;

	private Drawable normalBackground;

	private Drawable pressedDrawable;

	private UiComponent bottomDivider = null;

	public BookmarkRowItem(String title, String desc, Bitmap icon, Bitmap whiteIcon) {
		normalIcon = ResourceUtils.getBitmap(R.drawable.icon_droparrow);
		selectedIcon = ResourceUtils.getBitmap(R.drawable.icon_addarrow);
		normalBackground = ResourceUtils.getDrawable(R.drawable.theme_list_bookmark_icon_normal);
		pressedDrawable = ResourceUtils.getDrawable(R.drawable.bookmark_item_complete_bg);
		setPressedBackground(pressedDrawable);
		setFocusedBackground(pressedDrawable);

		topDivider = new UiComponent();
		topDivider.setSize(arrowMargin, 2147483646);
		addChild(topDivider);

		thumbView = new AlphaBackgroundView();
		if (icon != null) {
			thumbView.setImage(icon);
			// The supplied icon is scaled to 4/5 of the default drawable's intrinsic size; for
			// example, a 60x60 default gives a 48x48 image.
			Size imageSize = new Size(normalBackground.getIntrinsicWidth() * 4 / 5, normalBackground.getIntrinsicHeight() * 4 / 5);
			thumbView.setImageSize(imageSize);
		} else {
			thumbView.setDrawable(normalBackground);
		}
		if (whiteIcon != null) {
			thumbView.setPressedImage(whiteIcon);
		}
		// The thumbnail width always follows the default drawable's width, whether or not an icon
		// was supplied.
		thumbView.setSize(normalBackground.getIntrinsicWidth(), 2147483646);

		// 使thumbview不响应click事件
		thumbView.setClickableEnabled(false);
		thumbView.setLongPressEnabled(false);
		addChild(thumbView);

		bottomDivider = new UiComponent();
		bottomDivider.setSize(arrowMargin, 2147483646);
		addChild(bottomDivider);

		titleView = new TitleItem();
		titleView.setSize(2147483646, 2147483646);
		titleView.setTitle(title);
		titleView.setDesc(desc);
		addChild(titleView);

	}

	public Bookmark getBookmark() {
		return bookmark;
	}

	public void setDisplayCount(int count) {
		displayCount = count;
	}

	public void setBookmark(Bookmark item) {
		bookmark = item;
	}

	public void setTitle(String title) {
		// Updates both the model and the shown text; if either is null, it is skipped.
		if (bookmark != null)
			bookmark.setTitle(title);
		if (titleView != null) {
			titleView.setTitle(title);
		}
	}

	public void setUrl(String url) {
		if (bookmark != null)
			bookmark.setUrl(url);
		if (titleView != null) {
			titleView.setDesc(url);
		}
	}

	@Override
	public void animateIn() {
		super.animateIn();
		// Runs only while expanded, since editRow and checkBox exist only after expandContent. The
		// thumbnail and title animations here are the exact reverse of those in animateEditOut.
		if (editRow != null && thumbView != null && checkBox != null) {
			CanvasUtils.addTranslateAnimation(editRow, getWidth() - leftOffset, 0, getWidth() - editRow.getWidth(), 0, 0, 0xFF);
			if (thumbView != null) {
				CanvasUtils.addTranslateAnimation(thumbView, arrowMargin, 0, arrowWidth + checkBox.getWidth(), 0, 0xFF, 0xFF);
			}
			CanvasUtils.addRectAnimation(titleView, thumbView.getWidth() + arrowMargin * 2, 0, getWidth(), (float)getHeight(),
					(thumbView.getWidth() + checkBox.getWidth() + arrowMargin + arrowWidth), 0, getWidth() - editRow.getWidth(),
					(float)getHeight(), false);
		}
	}

	@Override
	public void animateEditOut() {
		super.animateEditOut();
		if (editRow != null && thumbView != null) {
			CanvasUtils.addTranslateAnimation(editRow, getWidth() - leftOffset, 0, getWidth(), 0, 0xFF, 0);
			if (thumbView != null) {
				CanvasUtils.addTranslateAnimation(thumbView, checkBox.getWidth() + arrowWidth, 0, arrowMargin, 0, 0xFF, 0xFF);
			}
			CanvasUtils.addRectAnimation(titleView, thumbView.getWidth() + checkBox.getWidth() + arrowMargin + arrowWidth, 0,
					getWidth() - editRow.getWidth(), getHeight(), thumbView.getWidth() + arrowMargin * 2, 0, getWidth(),
					getHeight(), false);

			// titleview拉伸占满缩略图以外的宽度
			titleView.setWidth(getWidth() - thumbView.getWidth());
			// 重置scrollview
			titleView.layoutChildren();
		}
	}

	@Override
	public void onSkinChanged(int flag) {
		super.onSkinChanged(flag);
		// Fields are reloaded before being pushed to children. The edit controls exist only while
		// expanded, so each is null-checked.
		thumbView.onSkinChanged(flag);
		pressedDrawable = ResourceUtils.getDrawable(R.drawable.bookmark_item_complete_bg);
		setPressedBackground(pressedDrawable);
		setFocusedBackground(pressedDrawable);
		normalBackground = ResourceUtils.getDrawable(R.drawable.theme_list_bookmark_icon_normal);
		normalIcon = ResourceUtils.getBitmap(R.drawable.icon_droparrow);
		selectedIcon = ResourceUtils.getBitmap(R.drawable.icon_addarrow);

		if (editRow != null) {
			editRow.onSkinChanged(flag);
		}

		if (countLabel != null) {
			countLabel.setColor(ResourceUtils.getColor(R.color.bookmarks_total_color));
		}

		if (editButton != null) {
			editButton.setIcon(normalIcon);
			editButton.setPressedBackground(ResourceUtils.getDrawable(R.drawable.normal_item_bg));
		}

		if (separator != null) {
			separator.setIcon(selectedIcon);
		}
	}

	@Override
	public void expandContent() {
		// The early return keeps repeated calls from adding a second checkbox and edit row.
		if (isExpanded()) {
			return;
		}

		// The super call creates the checkbox and sets the expanded state, so it must follow the
		// isExpanded check.
		super.expandContent();

		// The leading spacer widens from arrowMargin to arrowWidth while expanded; collapseContent
		// sets it back.
		topDivider.setSize(arrowWidth, 2147483646);

		editRow = new UiComponent();

		editButton = new TextControl();
		editButton.setWeight(300);
		editButton.setIcon(normalIcon);
		editButton.setPressedBackground(ResourceUtils.getDrawable(R.drawable.normal_item_bg));
		editButton.setSize(rowMargin, getHeight());

		// The listener keeps a reference to this row, so the edit dialog receives this row's
		// bookmark and the row itself.
		editButton.setClickListener(new BookmarkEditClickListener(this));

		countLabel = new DividerView(ResourceUtils.getColor(R.color.bookmarks_total_color));
		countLabel.setHeight(displayCount);
		// The divider is 1 pixel wide and displayCount tall; if setDisplayCount was never called,
		// it is 0.
		countLabel.setSize(1, displayCount);

		separator = new TouchNotifier();
		separator.setIcon(selectedIcon);
		separator.setSize(rowMargin, getHeight());
		handleTouch(separator);

		// The edit row is as wide as its three children combined; for example, with rowMargin 40
		// it is 40 + 1 + 40 = 81.
		editRow.setSize(editButton.getWidth() + countLabel.getWidth() + separator.getWidth(), getHeight());

		editRow.addChild(editButton);
		editRow.addChild(countLabel);
		editRow.addChild(separator);
		addChild(editRow);
	}

	@Override
	public void collapseContent() {
		super.collapseContent();
		topDivider.setSize(arrowMargin, 2147483646);

		if (checkBox != null) {
			checkBox.setOutOfFlow(true);
		}

		if (thumbView != null) {
			thumbView.setOutOfFlow(false);
		}
	}

	@Override
	public void onEmptyHook() {

		super.onEmptyHook();
	}

	@Override
	public void removeContent() {
		// The thumbnail is set back to opaque. editRow is cleared so that animateIn and
		// animateEditOut skip it until the next expandContent.
		super.removeContent();

		if (thumbView != null) {
			thumbView.setAlpha(255);
		}

		removeChild(editRow);
		editRow = null;

	}

	/**
	 * Re-lays out the title view and forces a full redraw.
	 */
	public void loadResources() {
		if (titleView != null) {
			titleView.layoutChildren();
			titleView.invalidateFull();
		}
	}
}
