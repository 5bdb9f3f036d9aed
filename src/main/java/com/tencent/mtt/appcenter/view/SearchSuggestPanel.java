/*
 * A scrolling list of app result items that keeps the current query, paging arguments and a few
 * view flags for its owner, and draws a watermark when it has no children. Each AppItemView added
 * gets an index equal to the number of AppItemViews already present. A click on an item copies its
 * fields into an AppEntry and then, depending on the item's state and update flag, either hands
 * the entry to the nearest page stack or opens the item's url through the snapshot manager.
 */
package com.tencent.mtt.appcenter.view;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.page.PageStackView;
import com.tencent.mtt.app.data.AppDataManager;
import com.tencent.mtt.app.data.AppEntry;
import com.tencent.mtt.app.data.PageListArg;
import com.tencent.mtt.startpage.AppTaskPage;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.snapshot.SnapshotManager;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ScrollLoadList;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.drawing.CanvasUtils;
import com.tencent.mtt.ui.view.ControlHost;

import java.util.Iterator;
import java.util.Vector;

public class SearchSuggestPanel extends ScrollLoadList implements ClickListener {

    /**
     * queryText is copied into each clicked entry's name; query is kept separately for getQuery.
     */
    private String queryText;
    private String query;
    private PageListArg resultInfo;
    private boolean submitted;
    private Drawable emptyIcon;
    private String emptyText;
    private int emptyTextSize;
    private boolean emptyHintShown = false;
    private Drawable emptyIconSmall;
    private int viewState;
    private boolean clickable = true;
    private boolean loadingMore = false;
    /**
     * Stays at least 1, because setMaxCount ignores counts that are not positive.
     */
    private int maxCount = 1;
    private int sourceType;

    public SearchSuggestPanel(ControlHost host) {
        super(host);
        this.emptyIcon = ResourceUtils.getDrawable(R.drawable.theme_history_list_history_watermark_bkg_normal);
        this.emptyIconSmall = ResourceUtils.getDrawable(R.drawable.theme_bookmark_list_watermark_bkg_normal);
        this.emptyText = ResourceUtils.getString(R.string.search_suggest_empty);
        this.emptyTextSize = ResourceUtils.getDimension(R.dimen.app_item_view_title_text_size);
        this.resultInfo = new PageListArg();
        this.query = "";
        this.submitted = false;
        this.queryText = "";
        this.viewState = 0;
        setInvalidateMode((byte) 2);
    }

    /**
     * The description of the nearest AppTaskPage ancestor, or null when there is none; it is
     * passed along when a url is opened from a click.
     */
    private String getPageDescription() {
        String description = null;
        UiComponent parent = getParent();
        while (parent != null) {
            if (parent instanceof AppTaskPage) {
                description = ((AppTaskPage) parent).getDescription();
                break;
            }
            parent = parent.getParent();
        }
        return description;
    }

    /**
     * Returns the same PageListArg that setResultRange fills in.
     */
    public PageListArg getResultInfo() {
        return this.resultInfo;
    }

    public String getQuery() {
        return this.query;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * All three values must be non-negative or the call is ignored and the previous values stay;
     * no partial update happens.
     */
    public void setResultRange(int position, int pageCount, int pageNumber) {
        if (position >= 0 && pageCount >= 0 && pageNumber >= 0) {
            this.resultInfo.columnId = position;
            this.resultInfo.groupId = pageCount;
            this.resultInfo.pageNum = pageNumber;
        }
    }

    @Override
    protected void drawContent(Canvas canvas) {
        super.drawContent(canvas);
        // viewState 2 draws the large watermark and the empty text, and viewState 1 only the small
        // watermark; either appears only while the list has no children.
        if (this.viewState == 2) {
            if (this.children.size() < 1) {
                int h = this.emptyIcon.getIntrinsicHeight();
                int w = this.emptyIcon.getIntrinsicWidth();
                if (this.emptyIcon != null) {
                    // Centres the icon: a width of 480 with a 100-pixel icon gives left 190 and
                    // right 290, and the vertical axis works the same way.
                    this.emptyIcon.setBounds((this.width - w) / 2, (this.height - h) / 2, (this.width - w) / 2 + w, (this.height - h) / 2 + h);
                    this.emptyIcon.draw(canvas);
                }
                this.paint.setTextSize(this.emptyTextSize);
                this.paint.setColor(-5000269);
                CanvasUtils.drawTextBaseline(canvas, this.paint, 0, 0, this.emptyText);
            }
        } else if (this.viewState == 1 && this.children.size() < 1) {
            int h2 = this.emptyIconSmall.getIntrinsicHeight();
            int w2 = this.emptyIconSmall.getIntrinsicWidth();
            if (this.emptyIconSmall != null) {
                this.emptyIconSmall.setBounds((this.width - w2) / 2, (this.height - h2) / 2, (this.width - w2) / 2 + w2, (this.height - h2) / 2 + h2);
                this.emptyIconSmall.draw(canvas);
            }
        }
    }

    @Override
    public void addChild(UiComponent node) {
        // Counts the AppItemViews already present, so the first gets index 0 and the next 1; other
        // child types are skipped and take no index. Each add makes a full pass over the children.
        if (node instanceof AppItemView) {
            AppItemView child = (AppItemView) node;
            Vector children = getChildren();
            int total = 0;
            if (children != null) {
                Iterator iterator = children.iterator();
                while (iterator.hasNext()) {
                    UiComponent ui = (UiComponent) iterator.next();
                    if (ui instanceof AppItemView) {
                        total++;
                    }
                }
            }
            child.setIndex(total);
        }
        super.addChild(node);
    }

    public void setQueryText(String q) {
        this.queryText = q;
    }

    public void setEmptyHintShown(boolean shown) {
        this.emptyHintShown = shown;
    }

    public boolean isLoadingMore() {
        return this.loadingMore;
    }

    public void setQuery(String query2) {
        this.query = query2;
    }

    public void setDesktopMode(boolean enabled) {
        this.clickable = enabled;
    }

    public boolean isClickable() {
        return this.clickable;
    }

    public void setMaxCount(int count) {
        if (count > 0) {
            this.maxCount = count;
        }
    }

    public void setLoadingMore(boolean loading) {
        this.loadingMore = loading;
    }

    public boolean isEmptyHintShown() {
        return this.emptyHintShown;
    }

    public void setSubmitted(boolean submitted2) {
        this.submitted = submitted2;
    }

    public boolean isSubmitted() {
        return this.submitted;
    }

    @Override
    public void onSkinChanged(int refreshType) {
        super.onSkinChanged(refreshType);
        // The watermark drawables are reloaded for the new skin; the empty text and its size are
        // kept.
        this.emptyIcon = ResourceUtils.getDrawable(R.drawable.theme_history_list_history_watermark_bkg_normal);
        this.emptyIconSmall = ResourceUtils.getDrawable(R.drawable.theme_bookmark_list_watermark_bkg_normal);
    }

    @Override
    public void onClick(ClickableControl c) {
        // Only AppItemView clicks are handled, and only when a PageStackView ancestor exists;
        // otherwise the click does nothing.
        if (c != null && (c instanceof AppItemView)) {
            UiComponent parent2 = getParent();
            PageStackView pageStack = null;
            while (true) {
                if (parent2 == null) {
                    break;
                } else if (parent2 instanceof PageStackView) {
                    pageStack = (PageStackView) parent2;
                    break;
                } else {
                    parent2 = parent2.getParent();
                }
            }
            if (pageStack != null) {
                AppItemView item = (AppItemView) c;
                AppEntry entry = new AppEntry();
                entry.name = this.queryText;
                entry.rating = item.getScore();
                entry.iconUrl = item.getTitle();
                entry.md5 = item.getIconUrl();
                entry.packageName = item.getDescription();
                // The entry's version holds the detail url built from this panel's report path and
                // the item's position, and appId holds the position itself.
                entry.version = AppDataManager.getDetailUrl(AppDataManager.getReportPath(this.sourceType), item.getPosition());
                entry.appId = item.getPosition();
                entry.versionCode = item.getState();
                entry.downloadUrl = item.getUrl();
                entry.fileSize = item.getThumbnailUrl();
                entry.installed = item.isCompleted();
                entry.updatable = item.isLoaded();
                entry.description = item.getFileId();
                entry.hidden = item.isPendingDownload();
                entry.enabled = item.isLocked();
                // true: the entry is handed to the page stack, false: the url is opened through the snapshot manager
                boolean internal = false;
                String search1;
                // Routing by item state: 0 caches the entry as pending under the item url and
                // opens that url; 2 and 5 go to the page stack; 1 goes to the page stack unless
                // the item has a non-blank file id for an installed plugin and no update, in which
                // case an app url for that file id is opened; any other state opens the item url.
                if (entry.versionCode == 0) {
                    search1 = item.getUrl();
                    AppEngine.getInstance().getAppRequestManager().getCache().putPendingEntry(search1, entry);
                } else if (entry.versionCode != 2 && entry.versionCode != 5) {
                    if (entry.versionCode == 1) {
                        internal = true;
                        String fileId = item.getFileId();
                        if (!TextUtils2.isBlank(fileId) && AppEngine.getInstance().getSnapshotManager().isPluginInstalled(fileId) && !entry.updatable) {
                            AppEngine.getInstance().openUrl("qb://app/" + fileId, (byte) 11, 33);
                            internal = false;
                        }
                        search1 = "";
                    } else {
                        search1 = item.getUrl();
                    }
                } else {
                    internal = true;
                    search1 = "";
                }
                // updatable sends the entry to the page stack even when internal is false;
                // otherwise a non-internal item is opened through the snapshot manager with its
                // position, the page description and its index label, and nothing is sent to the
                // page stack.
                if (!internal && !entry.updatable) {
                    SnapshotManager ssManager = AppEngine.getInstance().getSnapshotManager();
                    if (ssManager != null) {
                        ssManager.openUrlWithSource(search1, item.getPosition(), getPageDescription(), item.getIndexLabel());
                    }
                    return;
                }
                pageStack.onEvent(entry, this.sourceType);
            }
        }
    }
}
