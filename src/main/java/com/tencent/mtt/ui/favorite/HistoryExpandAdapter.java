/*
 * Feeds an expandable list with browsing history: HistoryGroup objects as groups, each holding
 * HistoryEntry children. reload pulls groups from the history manager only when mode is 1; before
 * that groups is null and every count is zero. removeChild, clear and clearAll change stored
 * history, the local list or both, then call notifyDataSetChanged so the list redraws. Child rows
 * are built once as a FrameLayout wrapping the inflated item plus a border ImageView with id 1,
 * are rebound on each call, and in mode 1 are handed to the favorite window's history list view.
 */
package com.tencent.mtt.ui.favorite;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.base.util.StringUtils;
import com.tencent.mtt.base.util.IdPacker;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.history.HistoryEntry;
import com.tencent.mtt.engine.history.HistoryGroup;
import com.tencent.mtt.ui.dialog.MttPopMenu;
import com.tencent.mtt.ui.window.FavoriteWindow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HistoryExpandAdapter extends BaseExpandableListAdapter implements Filterable {

    ArrayList      items;

    final Object   lock = new Object();

    private Context context;

    // For filter.
    private HistoryFilter filter;

    // For history browser.
    List                           groups;
    private FavoriteWindow         favoriteWindow;
    // 1 means history mode.
    private int                    mode;

    MttPopMenu        popMenu;

    /**
     * groups stays null until reload runs, so the list shows nothing right after construction.
     */
    public HistoryExpandAdapter(Context context, FavoriteWindow bookmarkPage, int mode) {
        this.context = context;
        this.favoriteWindow = bookmarkPage;
        this.mode = mode;
    }

    /**
     * A null or empty title is replaced with the no_title string on the entry itself, even when
     * the entry is then skipped. The entry is added only if no listed entry has an equal URL,
     * found by a linear scan of the list.
     */
    private void addUniqueEntry(List list, HistoryEntry entry) {
        if (entry.getTitle() == null || entry.getTitle().length() == 0)
            entry.setTitle(StringUtils.getString(R.string.no_title));
        for (Iterator i = list.iterator(); i.hasNext();) {
            HistoryEntry e = (HistoryEntry) i.next();
            if (e.getUrl().equals(entry.getUrl()))
                return;
        }
        list.add(entry);
    }

    /**
     * Load history.
     */
    public void reload() {
        // In any other mode groups is left as it was and only the change notification is sent.
        if (mode == 1) {
            groups = AppEngine.getInstance().getHistoryManager().getHistoryGroups();
        }

        notifyDataSetChanged();
    }

    /**
     * Remove an item.
     * 
     * @param groupPosition
     * @param childPosition
     * @return true if successful.
     */
    public boolean removeChild(int groupPosition, int childPosition) {
        boolean ret = false;
        // Positions must be in range, since get throws otherwise. The local lists change only
        // after the manager reports the entry removed, so a failed removal leaves the view as it
        // was. A group emptied by the removal is dropped, e.g. removing the only entry of group 2
        // removes group 2 and lowers the group count by one.
        if (groups != null && mode == 1) {
            HistoryGroup group = (HistoryGroup) groups.get(groupPosition);
            HistoryEntry entry = (HistoryEntry) group.getEntries().get(childPosition);

            if (AppEngine.getInstance().getHistoryManager().removeEntry(entry)) {
                group.getEntries().remove(entry);
                if (group.getEntries().size() == 0)
                    groups.remove(group);
                ret = true;
                notifyDataSetChanged();
            }
        }
        return ret;
    }

    /**
     * Clear the loaded groups.
     */
    public void clear() {
        // Only the in-memory list is emptied; stored history is untouched, unlike clearAll.
        if (groups != null) {
            groups.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Deletes stored history through the manager in mode 1 only, and empties the local groups only
     * when that succeeds; in any other mode it returns false and changes nothing.
     */
    public boolean clearAll() {
        boolean ret = false;

        if (mode == 1) {
            ret = AppEngine.getInstance().getHistoryManager().clearHistory();
        }

        if (ret && groups != null) {
            groups.clear();
            notifyDataSetChanged();
        }
        return ret;
    }

    /**
     * @see android.widget.ExpandableListAdapter#getChild(int, int)
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // getGroup yields null for unloaded data or a position past the end, so such positions
        // give null here instead of throwing.
        HistoryGroup group = (HistoryGroup) getGroup(groupPosition);
        if (group != null) {
            if (childPosition < group.getEntries().size())
                return group.getEntries().get(childPosition);
        }

        return null;
    }

    /**
     * @see android.widget.ExpandableListAdapter#getChildId(int, int)
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Both positions are cast to short before packing, so the id comes from the row's
        // position, not from the entry, and positions above 32767 wrap.
        return IdPacker.pack((short) groupPosition, (short) childPosition);
    }

    /**
     * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean,
     *      android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        // If no child exists at these positions, the convertView passed in is returned as is,
        // possibly null.
        HistoryEntry child = (HistoryEntry) getChild(groupPosition, childPosition);

        View ret = convertView;
        if (child != null) {
            // The wrapper is built only for a fresh row; the border gets id 1 so findViewById can
            // find it again when the view is reused.
            if (convertView == null) {
                View v = LayoutInflater.from(context).inflate(R.layout.history_item, null);

                ImageView border = new ImageView(context);
                border.setId(1);
                convertView = new FrameLayout(context);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                ((FrameLayout) convertView).addView(v, lp);
                ((FrameLayout) convertView).addView(border, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Minimum height and selector background are set here once; reused rows keep them.
                convertView.setMinimumHeight(context.getResources().getDimensionPixelSize(
                        R.dimen.favorite_item_height));
                TypedValue value = new TypedValue();
                context.getTheme().resolveAttribute(R.attr.history_selector, value, true);
                convertView.setBackgroundResource(value.resourceId);
            }

            // These lookups and the setters below run on every bind, so a reused row is rewritten
            // with this child's data.
            TextView title = (TextView) convertView.findViewById(R.id.title);
            TextView desc = (TextView) convertView.findViewById(R.id.url);
            ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
            ImageView border = (ImageView) convertView.findViewById(1);
            // Rows other than the first in a group have the border's background cleared.
            if (childPosition != 0) {
                border.setBackgroundDrawable(null);
            }

            // The border is hidden entirely under the night theme style and shown under any other.
            if (AppEngine.getInstance().getSettings().getThemeStyle() == R.style.BrowserThemeNight) {
                border.setVisibility(View.GONE);
            } else {
                border.setVisibility(View.VISIBLE);
            }

            icon.setImageDrawable(AppEngine.getInstance().getDrawable(R.drawable.icon_history));
            if ((child.getTitle() != null) && (child.getTitle().length() > 0))
                title.setText(child.getTitle());
            else
                title.setText(StringUtils.getString(R.string.no_title));
            // URLs longer than 256 characters show only their first 256, e.g. a 300-character URL
            // shows characters 0 to 255. A null URL leaves the text already in a reused row.
            if (child.getUrl() != null) {
                String url = child.getUrl();
                if (url.length() > 256)
                    desc.setText(child.getUrl().substring(0, 256));
                else
                    desc.setText(url);
            }

            // In history mode the finished row is passed to the window's history list view
            // together with its group and child positions.
            if (mode == 1 && favoriteWindow != null) {
                favoriteWindow.getHistoryListView()
                        .bindChildView(groupPosition, childPosition, convertView);
            }

            ret = convertView;
        }
        return ret;
    }

    /**
     * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Unlike getGroup, this does not check the upper bound of groupPosition, so a position
        // past the end throws from get.
        int ret = 0;
        if (groups != null) {
            HistoryGroup group = (HistoryGroup) groups.get(groupPosition);
            if (group != null && group.getEntries() != null)
                ret = group.getEntries().size();
        }
        return ret;
    }

    /**
     * @see android.widget.Filterable#getFilter()
     */
    @Override
    public Filter getFilter() {
        // Created on first request and kept, so every caller gets the same filter bound to this
        // adapter.
        if (filter == null)
            filter = new HistoryFilter(this);
        return filter;
    }

    /**
     * @see android.widget.ExpandableListAdapter#getGroup(int)
     */
    @Override
    public Object getGroup(int groupPosition) {
        // Returns null rather than throwing for positions at or past the end.
        if (groups != null) {
            if (groupPosition < groups.size())
                return groups.get(groupPosition);
        }
        return null;
    }

    /**
     * @see android.widget.ExpandableListAdapter#getGroupCount()
     */
    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    /**
     * @see android.widget.ExpandableListAdapter#getGroupId(int)
     */
    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are the positions themselves.
        return groupPosition;
    }

    /**
     * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean,
     *      android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        // As with child rows, a missing group returns the convertView passed in unchanged.
        View ret = convertView;
        HistoryGroup group = (HistoryGroup) getGroup(groupPosition);
        if (group != null) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.history_catagory_title, null);
                convertView.setFocusable(false);
                convertView.setMinimumHeight(context.getResources().getDimensionPixelSize(
                        R.dimen.file_explorer_item_height));
            }
            TextView title = (TextView) convertView.findViewById(R.id.title);
            ImageView navFold = (ImageView) convertView.findViewById(R.id.navfold);
            // o holds the unfold icon shown when the group is expanded, o2 the fold icon shown
            // when it is collapsed; both are resolved from the theme on every call so a theme
            // change is picked up.
            TypedValue o = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.home_Folder_navunfold_icon, o, true);
            TypedValue o2 = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.home_Folder_navfold_icon, o2, true);

            navFold.setImageResource(isExpanded ? o.resourceId : o2.resourceId);
            TypedValue alpha = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.night_alpha, alpha, true);
            // night_alpha is read as a float and scaled to the 0 to 255 alpha range, e.g. 0.5
            // gives round(127.5) = 128.
            navFold.setAlpha(Math.round(alpha.getFloat() * 255));
            String s = group.getName();
            // A null group name leaves the title already in a reused row.
            if (s != null)
                title.setText(s);
            ret = convertView;
        }
        return ret;
    }

    /**
     * @see android.widget.BaseExpandableListAdapter#hasStableIds()
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
