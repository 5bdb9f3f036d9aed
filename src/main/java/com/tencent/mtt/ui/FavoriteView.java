/*
 * Two-tab panel with bookmarks in ViewFlipper child 0 and history in child 1. Each slot holds
 * either a list bound to its adapter or a BgPainter placeholder when that adapter is empty.
 * initialize creates the listeners and adapters, loads the adapters, inflates the layout, attaches
 * the content views and opens the history tab with its first group expanded. refreshAll reloads
 * the adapters and rebuilds the slots. selectTab keeps the tab highlight, the displayed child and
 * the active filter in step and reports the index to the FavoriteListListener.
 */
package com.tencent.mtt.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Filter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.favorite.BgPainter;
import com.tencent.mtt.ui.favorite.HistoryExpandAdapter;

public class FavoriteView extends RelativeLayout implements Filter.FilterListener {


    HistoryExpandAdapter historyAdapter;
    BookMarkAdapter bookmarkAdapter;
    private Filter filter;
    MttExpandableListView expandableListView;
    private MttListView listView;
    private ViewFlipper contentFlipper;
    TextView bookmarkTab;
    TextView historyTab;
    private FavoriteItemListener clickListener;
    RecommendSitesAdapter recommendAdapter;
    private FavoriteEventListener eventListener;

    public FavoriteView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public FavoriteView(final Context context) {
        super(context);
        initialize(context);
    }

    public FavoriteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    FavoriteView$FavoriteListListener listListener;

    /**
     * Index 0 is bookmarks and 1 is history; any other value changes nothing here but is still
     * passed to listListener. The filter follows the selected adapter, so applyFilter works on the
     * visible tab.
     */
    private void selectTab(int index) {
        switch (index) {
            case 0:
                bookmarkTab.setSelected(true);
                historyTab.setSelected(false);
                contentFlipper.setDisplayedChild(0);
                if (bookmarkAdapter != null) {
                    filter = bookmarkAdapter.getFilter();
                }
                break;
            case 1:
                bookmarkTab.setSelected(false);
                historyTab.setSelected(true);
                contentFlipper.setDisplayedChild(1);
                if (historyAdapter != null) {
                    filter = historyAdapter.getFilter();
                }
                break;
        }

        if (listListener != null) {
            listListener.onTabSelected(index);
        }
    }

    /**
     * Falls back to 0 for an empty flipper.
     */
    private int getCurrentIndex() {
        return (contentFlipper.getChildCount() > 0) ? contentFlipper.getDisplayedChild() : 0;
    }

    /**
     * A null from a create method means the current child already fits and is kept; otherwise the
     * child is replaced at its fixed index. The displayed index is taken before removal and
     * reapplied through selectTab, because removing and adding children can change which child the
     * flipper shows.
     */
    private void attachContentViews(Context context) {
        View bookmarkContentView = createBookmarkView(context);
        if (bookmarkContentView != null) {
            int displayedChild = getCurrentIndex();
            if (contentFlipper.getChildCount() > 0) {
                contentFlipper.removeViewAt(0);
            }
            contentFlipper.addView(bookmarkContentView, 0);
            selectTab(displayedChild);
        }

        View historyContentView = createHistoryView(context);
        if (historyContentView != null) {
            int displayedChild = getCurrentIndex();
            if (contentFlipper.getChildCount() > 1) {
                contentFlipper.removeViewAt(1);
            }
            contentFlipper.addView(historyContentView, 1);
            selectTab(displayedChild);
        }

    }

    /**
     * The current child 0 is inspected only when the flipper holds at least three children; with
     * fewer, a new view is always built. An empty adapter gets a type 1 BgPainter and clears
     * listView; otherwise a new list is built and any BgPainter it replaces is released. Returns
     * null when the current child is already the right kind.
     */
    private View createBookmarkView(Context context) {
        View content = null;
        if (contentFlipper.getChildCount() >= 3) {
            content = contentFlipper.getChildAt(0);
        }
        if (bookmarkAdapter.getCount() == 0) {
            if (!(content instanceof BgPainter)) {
                content = new BgPainter(context);
                ((BgPainter) content).setType(1);
                listView = null;
            } else {
                content = null;
            }
        } else {
            if (!(content instanceof MttListView)) {
                if (content instanceof BgPainter) {
                    ((BgPainter) content).release();
                }
                listView = createListView(context);
                content = listView;
            } else {
                content = null;
            }
        }
        return content;
    }

    private void expandFirstGroup() {
        if (historyAdapter.getGroupCount() > 0) {
            // expandableListView is null while the history slot shows a placeholder.
            if (expandableListView != null) {
                expandableListView.expandGroup(0);
            }
        }
    }

    /**
     * Item clicks go to clickListener; the background is the color of the theme's home_BG
     * attribute.
     */
    private MttListView createListView(Context context) {
        MttListView favoriteListView = new MttListView(context);
        favoriteListView.setFadingEdgeLength(0);
        favoriteListView.setOnItemClickListener(clickListener);
        favoriteListView.setDivider(getContext().getResources().getDrawable(R.drawable.favorite_divider_line));
        favoriteListView.setDividerHeight(2);
        favoriteListView.setSelector(R.drawable.transparent);
        favoriteListView.setAdapter(bookmarkAdapter);
        TypedValue tv = new TypedValue();
        getContext().getTheme()
        .resolveAttribute(R.attr.home_BG, tv, true);
        favoriteListView.setBackgroundColor(context.getResources()
                                            .getColor(tv.resourceId));
        return favoriteListView;
    }

    /**
     * Applies createBookmarkView's rules to slot 1, using a type 3 BgPainter and
     * expandableListView, and counting groups rather than items.
     */
    private View createHistoryView(Context context) {
        View content = null;
        if (contentFlipper.getChildCount() >= 3) {
            content = contentFlipper.getChildAt(1);
        }
        if (historyAdapter.getGroupCount() == 0) {
            if (!(content instanceof BgPainter)) {
                content = new BgPainter(context);
                ((BgPainter) content).setType(3);
                expandableListView = null;
            } else {
                content = null;
            }
        } else if (!(content instanceof MttExpandableListView)) {
            if (content instanceof BgPainter) {
                ((BgPainter) content).release();
            }
            expandableListView = createExpandableListView(context);
            content = expandableListView;
        } else {
            content = null;
        }
        return content;
    }

    private MttExpandableListView createExpandableListView(Context context) {
        MttExpandableListView historyListView = new MttExpandableListView(context);
        historyListView.setAdapter(historyAdapter);
        // Group and child indicators are removed, and only child clicks are routed to
        // clickListener.
        historyListView.setGroupIndicator(null);
        historyListView.setDivider(getContext().getResources().getDrawable(R.drawable.favorite_divider_line));
        historyListView.setDividerHeight(2);
        historyListView.setChildDivider(getContext().getResources().getDrawable(R.drawable.favorite_divider_line));
        historyListView.setChildIndicator(null);
        historyListView.setFadingEdgeLength(0);
        historyListView.setOnChildClickListener(clickListener);
        historyListView.setSelector(R.drawable.transparent);
        TypedValue tv = new TypedValue();
        getContext().getTheme()
        .resolveAttribute(R.attr.home_BG, tv, true);
        historyListView.setBackgroundColor(context.getResources()
                                           .getColor(tv.resourceId));
        return historyListView;
    }

    public void refreshAll() {
        bookmarkAdapter.refresh();
        historyAdapter.refresh();
        recommendAdapter.refresh();
        // Any BgPainter in either slot is released before attachContentViews decides what to
        // replace; this happens only when both slots exist.
        if (contentFlipper.getChildCount() >= 2) {
            View bookmarkChild = contentFlipper.getChildAt(0);
            if (bookmarkChild instanceof BgPainter) {
                ((BgPainter) bookmarkChild).release();
            }
            View historyChild = contentFlipper.getChildAt(1);
            if (historyChild instanceof BgPainter) {
                ((BgPainter) historyChild).release();
            }
        }
        attachContentViews(getContext());
    }

    public void initialize(Context context) {
        // Listeners and adapters come first because the create methods called through
        // attachContentViews read them.
        clickListener = new FavoriteItemListener(this);
        eventListener = new FavoriteEventListener(this);
        bookmarkAdapter = new BookMarkAdapter(context, null);
        historyAdapter = new HistoryExpandAdapter(context, null, 1);
        recommendAdapter = new RecommendSitesAdapter(context);
        try {
            bookmarkAdapter.load();
            historyAdapter.load();
            recommendAdapter.load();
        } catch (OutOfMemoryError e) {
            AppEngine.getInstance().releaseMemory(0);
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View favoriteView = inflater.inflate(R.layout.favorite_view, this);
        favoriteView = favoriteView.findViewById(R.id.bookmarkparent);
        // The inflated bookmarkparent is forced to fill this view in both directions.
        LayoutParams favoriteLayoutParams = (LayoutParams) favoriteView.getLayoutParams();
        favoriteLayoutParams.width = LayoutParams.FILL_PARENT;
        favoriteLayoutParams.height = LayoutParams.FILL_PARENT;
        favoriteView.setLayoutParams(favoriteLayoutParams);

        bookmarkTab = (TextView) findViewById(R.id.bookmarkName);
        bookmarkTab.setOnClickListener(clickListener);

        historyTab = (TextView) findViewById(R.id.historyName);
        historyTab.setOnClickListener(clickListener);

        contentFlipper = (ViewFlipper) findViewById(R.id.contentFlipper);
        attachContentViews(context);

        // Opens on the history tab and expands its first group.
        selectTab(1);
        expandFirstGroup();
    }

    public void setListListener(FavoriteView$FavoriteListListener listener) {
        listListener = listener;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public void applyFilter(CharSequence s, int start) {
        // Results go to onFilterComplete; nothing happens until a tab has set a filter.
        if (filter != null) {
            filter.filter(s, this);
        }
    }

    @Override
    public void onFilterComplete(int count) {
    }
}
