/*
 * A list adapter over Bookmark objects for the favorites window. reload fills the row list from
 * the engine's bookmark manager. The add, update and remove methods write to the manager first and
 * then change the in-memory rows the same way before calling notifyDataSetChanged. getView binds
 * each row's title, URL and icon, then hands the row to the window's list view for more setup.
 */
package com.tencent.mtt.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.base.util.StringUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.bookmark.Bookmark;
import com.tencent.mtt.ui.dialog.MttPopMenu;
import com.tencent.mtt.ui.window.FavoriteWindow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 书签适配器
 */
public class BookMarkAdapter extends BaseAdapter implements Filterable {
	/** 窗口 */
	private FavoriteWindow window = null;
	/** 上下文 */
	private Context context = null;

	final Object lock = new Object();
	/**
	 * Rows currently shown. This is null until reload or addBookmark runs, and getCount and
	 * getItem treat null as an empty list.
	 */
	List items;
	ArrayList allItems;

	MttPopMenu popMenu;

	/**
	 * Sets a placeholder title on a null or empty title, even when the item ends up not being
	 * added. It then appends the item only if no entry has an exactly equal URL; this match is
	 * case-sensitive, unlike removeByUrl.
	 */
	final void addIfAbsent(final List list, final Bookmark item) {
		if (item.getTitle() == null || item.getTitle().length() == 0)
			item.setTitle(StringUtils.getString(R.string.no_title));
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			Bookmark _item = (Bookmark) iterator.next();
			if (((Bookmark) _item).getUrl().equals(item.getUrl()))
				return;
		}

		list.add(item);
	}

	/**
	 * Returns false only for a null or blank URL. Otherwise it drops rows whose URL matches
	 * ignoring case and returns true whether or not anything matched, which is the test
	 * updateBookmark uses.
	 */
	private boolean removeByUrl(String url) {
		if (url == null || "".equalsIgnoreCase(url.trim())) {
			return false;
		}

		for (int i = 0; i < items.size(); i++) {
			if (((Bookmark) items.get(i)).getUrl().equalsIgnoreCase(url)) {
				items.remove(i);
			}
		}

		return true;
	}

	/**
	 * 构造函数
	 * 
	 * @param ctx
	 *            上下文
	 * @param window
	 *            窗口
	 */
	public BookMarkAdapter(Context ctx, FavoriteWindow window) {
		this.context = ctx;
		this.window = window;
	}

	/**
	 * 刷新视图
	 */
	public void reload() {
		items = AppEngine.getInstance().getBookmarkManager().getBookmarks();
		notifyDataSetChanged();
	}

	/**
	 * 添加书签
	 * 
	 * @param b
	 *            要添加的书签对象
	 */
	public boolean addBookmark(Bookmark b) {
		// Creating the list here lets an add succeed before the first reload.
		if (items == null) {
			items = new ArrayList();
		}

		try {
			int id = AppEngine.getInstance().getBookmarkManager().addBookmark(b);

			// Only a non-negative id from the manager counts as stored. The new bookmark goes in
			// at index 0, so it shows first.
			if (id >= 0) {
				b.setId(id);
				items.add(0, b);

				notifyDataSetChanged();
				return true;
			}
		} catch (Exception e) {

		}

		// Reached on a negative id or on any exception from the manager; in both cases the row
		// list is left unchanged.
		return false;
	}

	/**
	 * 更新书签
	 * 
	 * @param object
	 *            要更新的书签对象
	 */
	public boolean updateBookmark(Object object) {
		if (object == null) {
			return false;
		}

		if (object instanceof Bookmark) {
			boolean flag = false;
			// For any non-blank URL, rows with that URL and rows with the same id are removed and
			// the object is appended, so an edited bookmark moves to the end. For example, editing
			// id 3 from a.com to b.com drops any b.com row and the old id 3 row, then adds the
			// edited one last.
			if (removeByUrl(((Bookmark) object).getUrl())) {
				for (int k = items.size() - 1; k >= 0; k--) {
					if (((Bookmark) items.get(k)).getId() == ((Bookmark) object).getId()) {
						items.remove(k);
					}
				}
				items.add((((Bookmark) object)));
				flag = true;
			}

			// This in-place copy of title and URL runs only when removeByUrl returned false,
			// meaning the URL was null or blank.
			for (int j = 0; j < items.size() && !flag; j++) {
				Bookmark dt = (Bookmark) items.get(j);
				if (dt.getId() == ((Bookmark) object).getId()) {
					((Bookmark) items.get(j)).setTitle(((Bookmark) object).getTitle());
					((Bookmark) items.get(j)).setUrl(((Bookmark) object).getUrl());
					break;
				}
			}

			// The manager is updated in both cases, and true is returned for any Bookmark
			// argument.
			AppEngine.getInstance().getBookmarkManager().updateBookmark((Bookmark) object);
			notifyDataSetChanged();
			return true;
		}
		return false;
	}

	/**
	 * 移除某条书签记录
	 * 
	 * @param url
	 *            书签的链接地址
	 */
	public boolean removeBookmark(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		// The rows change only after the manager confirms the delete. Removing through the
		// iterator lets rows be dropped during the walk without skipping any.
		boolean result = AppEngine.getInstance().getBookmarkManager().deleteBookmark(url);
		if (result) {
			for (Iterator iterator = items.iterator(); iterator.hasNext();) {
				Bookmark item = (Bookmark) iterator.next();
				if (item.getUrl().equalsIgnoreCase(url)) {
					iterator.remove();
				}
			}
			notifyDataSetChanged();
		}
		return result;
	}

	/**
	 * 移除所有书签
	 */
	public void clear() {
		if (items != null) {
			items.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	private BookMarkFilter filter;

	/**
	 * One filter is created on first use and reused after that.
	 */
	public Filter getFilter() {
		if (filter == null) {
			filter = new BookMarkFilter(this);
		}
		
		return filter;
	}

	@Override
	public Object getItem(int i) {
		// Out-of-range or negative positions give null rather than throwing.
		return items != null && i < items.size() && i >= 0
			? items.get(i)
			: null;
	}

	@Override
	public long getItemId(int i) {
		// The position is the id, so ids shift when rows are added or removed.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		Bookmark item = (Bookmark) getItem(i);
		// For a position with no bookmark, the passed-in view is returned untouched, which may be
		// null.
		if (item != null) {
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.history_item, null);
			}

			TextView titleView = (TextView) view.findViewById(R.id.title);
			TextView urlView = (TextView) view.findViewById(R.id.url);
			ImageView icon = (ImageView) view.findViewById(R.id.icon);
			icon.setImageDrawable(AppEngine.getInstance().getDrawable(R.drawable.icon_bookmark));

			if (item.getTitle() != null) {
				titleView.setText(item.getTitle());
			} else {
				titleView.setText(StringUtils.getString(R.string.no_title));

			}

			if (item.getUrl() != null) {
				String url = item.getUrl();

				// URLs longer than 256 characters are cut to their first 256 for display; a
				// 300-character URL shows only 256.
				if(url.length() > 256) {
					url = item.getUrl().substring(0, 256);
				}
				
				urlView.setText(url);
			}

			view.setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.favorite_item_height));

			TypedValue value = new TypedValue();
			// Resolves a theme attribute to a resource id, so the row background follows the
			// current theme.
			context.getTheme().resolveAttribute(R.attr.history_selector,value,true);
			view.setBackgroundResource(value.resourceId);

			if(window != null) {
				// Passes the row and its position to the window's list view for further setup.
				window.getBookmarkListView().setupItemView(i,view);
			}
		}

		return view;
	}
}
