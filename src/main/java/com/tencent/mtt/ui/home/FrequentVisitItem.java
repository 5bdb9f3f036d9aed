/*
 * Shows one history entry as a single-line title below a top compound drawable. With an entry and
 * a cached icon, that drawable is the default background with the icon layered on it. With an
 * entry and no icon, it is the default background alone. With no entry, it is the empty drawable.
 * bindEntry looks the icon up in IconCache by the URL's cache key, then bindEntryAndIcon sets the
 * title, the listeners and the drawable. A click opens the URL. A long click shows a three-item
 * pop menu whose actions are handled by MenuActionListener.
 */
package com.tencent.mtt.ui.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.base.util.CacheKeyUtils;
import com.tencent.mtt.base.util.IconCache;
import com.tencent.mtt.base.util.StringUtils;
import com.tencent.mtt.base.util.UrlResources;
import com.tencent.mtt.engine.AppContext;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.history.HistoryEntry;
import com.tencent.mtt.ui.dialog.MttCenterPopMenu;

public class FrequentVisitItem extends TextView implements
		View.OnClickListener, View.OnLongClickListener {
	/**
	 * Static and read once, when the class loads, from the AppEngine context. That context must
	 * therefore exist before the first item is created. The value is shared by every item.
	 */
	private static int titlePadding;
	HistoryEntry entry;
	private int itemWidth;
	private int itemHeight;
	private Bitmap iconBitmap;

	private Drawable emptyDrawable;
	private Drawable defaultBackground;
    private Rect padding;

    static {
        titlePadding = AppEngine.getInstance().getContext().getResources()
                .getDimensionPixelSize(R.dimen.fast_link_item_title_padding);
	}

	public FrequentVisitItem(Context context) {
		super(context);
		setFocusable(true);
		setClickable(false);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setSingleLine();
        Resources r = getResources();
        setTextColor(r.getColor(R.color.frequent_visit_item_text_color));
        setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(getResources().getDimension(R.dimen.textsize_13)));

		emptyDrawable = getResources().getDrawable(
				R.drawable.frequent_visit_item_empty);
		defaultBackground = getResources().getDrawable(
				R.drawable.frequent_visit_item_default_bg);
        padding = new Rect();
            defaultBackground.getPadding(padding);
	}

	/**
	 * Index 1 of the compound drawables is the top one. Re-setting it after resizing it to
	 * itemWidth by itemHeight makes the TextView measure it again.
	 */
	private void applyDrawableBounds() {
		Drawable[] drawables = getCompoundDrawables();
		if (drawables[1] != null) {
			drawables[1].setBounds(0, 0, itemWidth, itemHeight);
		}
		super.setCompoundDrawables(null, drawables[1], null, null);
	}

	/**
	 * The background is listed first so that it draws beneath the icon, and both layers are
	 * stretched to the item bounds.
	 */
	private Drawable createLayerDrawable(Bitmap icon) {
		Drawable iconDrawable = new BitmapDrawable(icon);
        Drawable[] lDrawables = {defaultBackground, iconDrawable};
        LayerDrawable drawable = new LayerDrawable(lDrawables);
		drawable.setBounds(0, 0, itemWidth, itemHeight);

		return drawable;
	}

	/**
	 * Drops both the cached icon and the history row for this entry. It does nothing when there is
	 * no entry or the URL is empty.
	 */
	final void removeFromHistory() {
		if (entry != null && !StringUtils.isEmpty(entry.getUrl())) {
			IconCache.removeIcon(CacheKeyUtils.getKey(entry.getUrl()));
			AppEngine.getInstance().getHistoryManager().deleteEntry(entry);
		}
	}

    public void setItemSize(int width, int height) {
        if (itemWidth != width || itemHeight != height) {
            itemWidth = width;
            itemHeight = height;
            applyDrawableBounds();
        }
    }

	/**
	 * The choice of fallback depends on entry, so entry has to be assigned before this is called,
	 * as bindEntryAndIcon does.
	 */
	public void setIcon(Bitmap icon) {
		Drawable drawable;
		if (icon == null) {
			if (entry != null) {
				drawable = defaultBackground;
			} else {
				drawable = emptyDrawable;
			}
		} else {
			drawable = createLayerDrawable(icon);
		}

		drawable.setBounds(0, 0, itemWidth, itemHeight);
		super.setCompoundDrawables(null, drawable, null, null);
		if (iconBitmap != null) {
			iconBitmap.recycle();
			iconBitmap = icon;
		}
	}

	public void bindEntry(HistoryEntry newEntry) {
		String url = null;
		// A rebind is skipped only when both the old and new entries exist, the URLs match
		// ignoring case, and the visit count has not grown. For example, if the bound entry has
		// count 5, a new entry for the same URL with count 5 returns early, while count 6 rebinds
		// it and fetches the icon again. A null on either side always rebinds.
		if (entry != null && newEntry != null) {
			url = newEntry.getUrl();
			if (!StringUtils.isEmpty(url) && url.equalsIgnoreCase(entry.getUrl())
					&& newEntry.getVisitCount() <= entry.getVisitCount()) {
				return;
			}
		}

		Bitmap icon = null;
		if (newEntry != null && !StringUtils.isEmpty(newEntry.getUrl())) {
			icon = IconCache.getIcon(CacheKeyUtils.getKey(newEntry.getUrl()));
		}
		bindEntryAndIcon(newEntry, icon);
	}

	/**
	 * With no entry, the item is made non-clickable, disabled and textless, so a cleared slot
	 * ignores taps.
	 */
	public void bindEntryAndIcon(HistoryEntry newEntry, Bitmap icon) {
		entry = newEntry;
		if (entry != null) {
			setClickable(true);
			setLongClickable(true);
			setOnClickListener(this);
			setOnLongClickListener(this);

			// The shift doubles the padding, so a width of 120 with a padding of 8 leaves 104
			// pixels for the text. Before layout, getWidth is 0, and onSizeChanged ellipsizes
			// again once the real width is known.
			setText(StringUtils.ellipsize(displayTitle(), getPaint(),
					getWidth() - (titlePadding << 1)));
			setEnabled(true);
		} else {
			setClickable(false);
			setLongClickable(false);
			setText(null);
			setEnabled(false);
		}
		setIcon(icon);
	}

	@Override
	public void onClick(View view) {
		if (entry != null && !StringUtils.isEmpty(entry.getUrl())) {
			AppEngine.getInstance().openUrl(entry.getUrl(),
					(byte) 7);
			AppContext.getInstance().getStatManager().increase(50);
		}
	}

	@Override
	public boolean onLongClick(View view) {
		if (entry == null) {
			return false;
		}

		MttCenterPopMenu menu = MttCenterPopMenu
				.show(getContext(), MttCenterPopMenu.STYLE_LIGHT);
		MenuActionListener actionListener = new MenuActionListener(this);
		final int imageId[] = { R.drawable.center_pop_menu_open_back,
				R.drawable.center_pop_menu_add_to_fast_link,
				R.drawable.center_pop_menu_delete_normal };
		final int textId[] = { R.string.home_frequent_link_open_background,
				R.string.home_frequent_add_to_fast_link,
				R.string.home_frequent_delete };
		// The loop index is passed as each item's id, so the action listener tells the three
		// actions apart by position 0, 1 or 2.
		for (int i = 0; i < imageId.length; i++) {
			menu.addItem(imageId[i], textId[i], actionListener, i);
		}
		menu.setOnDismissListener(new PopMenuDismissListener(this));
		setPressed(true);
		menu.show();
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (entry != null) {
			setText(StringUtils.ellipsize(displayTitle(), getPaint(), getWidth()
					- (titlePadding << 1)));
		}
	}

	// The entry's title, or the URL's display name when the title is empty.
	private String displayTitle() {
		String title = entry.getTitle();
		if (StringUtils.isEmpty(title)) {
			title = UrlResources.getDisplayName(entry.getUrl());
		}
		return title;
	}

}
