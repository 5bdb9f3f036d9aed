/*
 * Builds and keeps up to date a two-group list of download rows, one group for tasks in progress
 * and one for finished tasks, inside an EmptyStateList, using the task lists of the app's
 * DownloadManager. The layout is positional. Index 0 holds the in-progress group header and index
 * 1 its empty-state tip, followed by the in-progress rows, then the finished group header, its tip
 * and the finished rows. Task events reach refreshList, moveTaskToFinished and refreshAfterFailure
 * through TaskEventForwarder and MessageHandler, and RefreshTask calls refreshList from a timer
 * thread. The enabled flag inherited from ToggleFlag switches every row between its edit form and
 * its normal form.
 */
package com.tencent.mtt.ui.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.dialog.download.CollapsibleItem;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.download.DownloadManager;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.DownloadTask;
import com.tencent.mtt.engine.task.TaskListener;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.EmptyStateList;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.controls.ComponentFilter;
import com.tencent.mtt.ui.view.ControlHost;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.Vector;

public class DownloadManagerController extends ToggleFlag implements ComponentFilter, ClickListener {

    private final String tag = "DownloadManagerController";
    /**
     * Package-visible so RefreshTask can ask it about pending tasks; the public refresh methods
     * return early when it is null.
     */
    DownloadManager downloadManager;

    /**
     * Created with Handler's no-argument constructor, so messages posted by TaskEventForwarder are
     * handled on the thread that built this controller.
     */
    Handler handler = new MessageHandler(this);

    /**
     * Null whenever no periodic refresh is running; startRefreshTimer creates it at most once and
     * cancelRefreshTimer clears it again.
     */
    private Timer refreshTimer;
    /**
     * Tags set on the two empty-state tip controls so that findHeader can find them again among
     * the list children.
     */
    private final String downloadingZeroKey = "downloading_zero";
    private final String downloadedZeroKey = "downloaded_zero";
    private SelectionListener listener = null;

    /**
     * Despite its name, this holds the in-progress empty-state tip control, and downloadedHeader
     * holds the finished one; both are reassigned on every group refresh and recoloured in
     * onSkinChanged.
     */
    private TextControl downloadingHeader;
    private TextControl downloadedHeader;
    /**
     * Expansion of the two groups saved by saveGroupStates before a forced rebuild and put back by
     * restoreGroupStates afterwards.
     */
    private boolean downloadingExpanded = true;
    private boolean downloadedExpanded = false;
    /**
     * Set by refreshList and raised by the group refreshes whenever rows or headers are created or
     * removed; when it is true at the end of refreshList, the whole list is laid out and redrawn.
     */
    private boolean needsRebuild;
    /**
     * False when the last save found no group headers, which tells refreshList to skip restoring
     * the expansion flags.
     */
    private boolean stateSaved = false;
    private boolean pending = false;
    private EmptyStateList listView;
    private TaskListener taskListener = new TaskEventForwarder(this);
    private ControlHost hostView;

    /**
     * Registers the task listener before building the list, so events raised during or after the
     * first refresh are delivered to the handler.
     */
    public DownloadManagerController(Context context, ControlHost hostView) {
        this.hostView = hostView;
        downloadManager = AppEngine.getInstance().getDownloadManager();
        downloadManager.addListener(taskListener);
        initView();
    }

    public EmptyStateList getListView() {
        return listView;
    }

    /**
     * The first refresh creates both group headers and their tips, and updateGroupVisibility then
     * chooses which group starts expanded; that step needs the headers to exist first.
     */
    private void initView() {
        listView = new EmptyStateList(hostView);
        listView.setSize(Integer.MAX_VALUE - 1, Integer.MAX_VALUE - 1);
        listView.setState(EmptyStateList.STATE_NO_SEARCH_RESULT);

        refreshList(false);
        updateGroupVisibility();
    }

    private void cancelRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * Counts task rows by mode. With selected true it counts AppCenterItem children whose
     * isNormalMode() is true; with false it counts the rest. Other child types, such as headers
     * and tips, are never counted.
     */
    private int countTasks(boolean selected) {
        int downloadingCount = 0;
        int downloadedCount = 0;
        List children = listView.getChildren();
        Iterator it = children.iterator();
        while (it.hasNext()) {
            UiComponent item = (UiComponent) it.next();
            if (item instanceof AppCenterItem) {
                if (((AppCenterItem) item).isNormalMode()) {
                    if (selected) {
                        downloadedCount++;
                    }
                } else {
                    if (!selected) {
                        downloadingCount++;
                    }
                }
            }
        }
        if (!selected) {
            return downloadingCount;
        } else {
            return downloadedCount;
        }
    }

    /**
     * Removes every AppCenterItem in normal mode, and only if countTasks(true) finds at least one.
     */
    private void removeCompletedItems() {
        if (countTasks(true) > 0) {
            List children = listView.getChildren();
            if (children != null && children.size() > 0) {
                ArrayList objectsToRemove = new ArrayList();

                // Matching rows are gathered in a separate list first and removed afterwards, so
                // the children list is not changed while it is being indexed.
                for (int i = 0, count = children.size(); i < count; i++) {
                    UiComponent item = (UiComponent) children.get(i);
                    if (item != null && item instanceof AppCenterItem) {
                        if (((AppCenterItem) item).isNormalMode()) {
                            objectsToRemove.add((AppCenterItem) item);
                        }
                    }
                }

                if (objectsToRemove.size() > 0) {
                    for (int i = 0, oCount = objectsToRemove.size(); i < oCount; i++) {
                        listView.removeChild((UiComponent) objectsToRemove.get(i));
                    }
                    // Layout runs once, and only if something was removed.
                    listView.layoutChildren();
                }
            }
        }
    }

    /**
     * Mirror of removeCompletedItems for rows whose isNormalMode() is false, guarded by
     * countTasks(false).
     */
    private void removeActiveItems() {
        if (countTasks(false) > 0) {
            List children = listView.getChildren();
            if (children != null && children.size() > 0) {
                ArrayList objectsToRemove = new ArrayList();

                for (int i = 0, count = children.size(); i < count; i++) {
                    UiComponent item = (UiComponent) children.get(i);
                    if (item != null && item instanceof AppCenterItem) {
                        if (!((AppCenterItem) item).isNormalMode()) {
                            objectsToRemove.add((AppCenterItem) item);
                        }
                    }
                }

                if (objectsToRemove.size() > 0) {
                    for (int i = 0, oCount = objectsToRemove.size(); i < oCount; i++) {
                        listView.removeChild((UiComponent) objectsToRemove.get(i));
                    }
                    listView.layoutChildren();
                }
            }
        }
    }

    /**
     * Scans every child without stopping early, so when several TextControls carry the same tag
     * the last one wins. Returns null when none matches.
     */
    private TextControl findHeader(String tag) {
        List children = listView.getChildren();
        TextControl header = null;
        for (UiComponent item : (List<UiComponent>) children) {
            if (item == null || !(item instanceof TextControl)) {
                continue;
            }
            TextControl childAsNode = (TextControl) item;
            if (childAsNode == null || !tag.equals(childAsNode.getTag())) {
                continue;
            }
            header = childAsNode;
        }
        return header;
    }

    /**
     * Returns the last child marked as the finished group, or null before refreshDownloadedGroup
     * has created it.
     */
    private AppCenterListArrowItem findDownloadedHeader() {
        List children = listView.getChildren();
        AppCenterListArrowItem header = null;
        for (UiComponent item : (List<UiComponent>) children) {
            if (item == null || !(item instanceof AppCenterListArrowItem)) {
                continue;
            }
            AppCenterListArrowItem childAsNode = (AppCenterListArrowItem) item;
            if (childAsNode == null || !childAsNode.isDownloadedGroup()) {
                continue;
            }
            header = childAsNode;
        }
        return header;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns null at once for a null or resumable task. Otherwise it returns the first row whose
     * task has the same id, or null when no row does.
     */
    private AppCenterItem findTaskItem(DownloadTask item) {
        if (item == null || item.isResumable()) {
            return null;
        }

        AppCenterItem appCenterItem = null;
        List children = listView.getChildren();
        for (UiComponent child : (Vector<UiComponent>) children) {
            if (child instanceof AppCenterItem) {
                AppCenterItem targetItem = (AppCenterItem) child;
                DownloadTask target = targetItem.getInfo();
                if (target != null && target.getTaskId() == item.getTaskId()) {
                    appCenterItem = targetItem;
                    break;
                }
            }
        }
        return appCenterItem;
    }

    /**
     * Moves the row of a completed task from the in-progress group to the finished group without
     * rebuilding the list. If findTaskItem gives no row, the list is left as it is and only the
     * dialog menu and layout are refreshed.
     */
    public synchronized void moveTaskToFinished(BaseTask task) {
        if (downloadManager == null) {
            return;
        }

        AppCenterItem targetItem = findTaskItem((DownloadTask) task);
        int downloadingCount = 0;

        // The manager's current in-progress list sets both the header count and the insertion
        // index used below.
        List downloadingTasks = downloadManager.getDownloadingTasks(false);
        if (downloadingTasks != null && downloadingTasks.size() > 0) {
            downloadingCount = downloadingTasks.size();
        }

        if (targetItem != null) {
            AppCenterListArrowItem header = getDownloadingGroup();
            header.setText(ResourceUtils.getFormattedString(R.string.dm_downloading, downloadingCount));
            header.setVisible(true);
            // The row has to leave both the list and the group's sub-items, or the group would
            // still show and hide it.
            listView.removeChild(targetItem);
            header.removeSubItem(targetItem);

            TextControl zeroTip = findHeader(downloadingZeroKey);
            zeroTip.setVisible(false);

            // With no tasks left in progress, the empty tip shows only if the group is expanded,
            // and a full relayout is flagged.
            if (downloadingTasks == null || downloadingTasks.size() <= 0) {
                if (header.isExpanded()) {
                    zeroTip.setVisible(true);
                }
                removeCompletedItems();
                needsRebuild = true;
            }

            // The finished header count comes from the manager's finished list, which is expected
            // to already include this task.
            header = findDownloadedHeader();
            List finishedTasks = downloadManager.getFinishedTasks(false);
            header.setVisible(true);
            header.setText(ResourceUtils.getFormattedString(R.string.dm_downloaded, finishedTasks.size()));

            zeroTip = findHeader(downloadedZeroKey);
            zeroTip.setVisible(false);
            header.addSubItem(targetItem);

            // A row moved into a collapsed group stays hidden until the group is expanded.
            if (header.isExpanded()) {
                targetItem.setVisible(true);
            } else {
                targetItem.setVisible(false);
            }

            targetItem.setCompactMode(true);
            targetItem.setTaskId(((DownloadTask) task).getTotalSize());

            // Example: with 2 tasks in progress and countTasks(false) returning 0, the index is 6.
            // That slot comes after the in-progress header (0), its tip (1), two rows (2, 3), the
            // finished header (4) and its tip (5).
            listView.addChild(targetItem, downloadingCount + countTasks(false) + 4);

            if (finishedTasks == null || finishedTasks.size() <= 0) {
                if (header.isExpanded()) {
                    zeroTip.setVisible(true);
                }
                removeActiveItems();
                needsRebuild = true;
            }
        }

        // Only a DownloadManagerDialog listener gets its menu updated; other SelectionListener
        // types are skipped.
        if (listener != null && listener instanceof DownloadManagerDialog) {
            ((DownloadManagerDialog) listener).updateMenuForList();
        }
        if (listView != null) {
            listView.layoutChildren();
            listView.postInvalidate();
        }
    }

    /**
     * Shows or hides each group's sub-items to match that group's expanded flag. It does nothing
     * unless both headers exist.
     */
    private void applyGroupStates() {
        AppCenterListArrowItem downloadingHeader = getDownloadingGroup();
        AppCenterListArrowItem downloadedHeader = findDownloadedHeader();
        if (downloadingHeader == null || downloadedHeader == null) {
            return;
        }
        if (downloadingHeader.isExpanded()) {
            downloadingHeader.showSubItems();
        } else {
            downloadingHeader.hideSubItems();
        }

        if (downloadedHeader.isExpanded()) {
            downloadedHeader.showSubItems();
        } else {
            downloadedHeader.hideSubItems();
        }
    }

    /**
     * Writes the saved flags back onto the new headers; it is skipped when either header is
     * missing.
     */
    private void restoreGroupStates() {
        AppCenterListArrowItem downloadingHeader = getDownloadingGroup();
        AppCenterListArrowItem downloadedHeader = findDownloadedHeader();
        if (downloadingHeader == null || downloadedHeader == null) {
            return;
        }
        downloadingHeader.setExpanded(downloadingExpanded);
        downloadedHeader.setExpanded(downloadedExpanded);
    }

    /**
     * Must run while the old headers are still in the list, which is why refreshList calls it
     * before clearing.
     */
    private void saveGroupStates() {
        AppCenterListArrowItem downloadingHeader = getDownloadingGroup();
        AppCenterListArrowItem downloadedHeader = findDownloadedHeader();
        if (downloadingHeader == null || downloadedHeader == null) {
            stateSaved = false;
            return;
        }
        downloadingExpanded = downloadingHeader.isExpanded();
        downloadedExpanded = downloadedHeader.isExpanded();
        stateSaved = true;
    }

    /**
     * Returns true as soon as any task in the list is not resumable. It returns false for a null
     * list, an empty list or a list whose tasks are all resumable.
     */
    private boolean allTasksFinished(List tasks) {
        if (tasks != null) {
            Iterator it = tasks.iterator();
            while (it.hasNext()) {
                DownloadTask task = (DownloadTask) it.next();
                if (!task.isResumable()) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Expands at most one group. The in-progress group takes precedence when it has a
     * non-resumable task, then the finished group; otherwise both are collapsed.
     */
    private void updateGroupVisibility() {
        List tasks = downloadManager.getDownloadingTasks(false);
        ArrayList finished = downloadManager.getFinishedTasks(false);

        boolean downloading = allTasksFinished(tasks);
        boolean downloaded = allTasksFinished(finished);

        if (downloading) {
            applyDownloadingExpanded(true);
            applyDownloadedExpanded(false);
        } else if (downloaded) {
            applyDownloadingExpanded(false);
            applyDownloadedExpanded(true);
        } else {
            applyDownloadedExpanded(false);
            applyDownloadingExpanded(false);
        }
    }

    /**
     * Sub-item visibility is changed first and the header's expanded flag second, so the two agree
     * once the method returns.
     */
    private void applyDownloadedExpanded(boolean expanded) {
        AppCenterListArrowItem downloadedHeader = findDownloadedHeader();
        if (downloadedHeader == null) {
            return;
        }
        if (expanded) {
            downloadedHeader.showSubItems();
        } else {
            downloadedHeader.hideSubItems();
        }
        downloadedHeader.setExpanded(expanded);
    }

    private void applyDownloadingExpanded(boolean expanded) {
        AppCenterListArrowItem downloadingItem = getDownloadingGroup();
        if (downloadingItem == null) {
            return;
        }
        if (expanded) {
            downloadingItem.showSubItems();
        } else {
            downloadingItem.hideSubItems();
        }
        downloadingItem.setExpanded(expanded);
    }

    /**
     * Only index 0 is checked. Any other child there, or a finished-group header, yields null.
     */
    private AppCenterListArrowItem getDownloadingGroup() {
        UiComponent c = listView.getChildAt(0);
        if (c != null && c instanceof AppCenterListArrowItem) {
            AppCenterListArrowItem item = (AppCenterListArrowItem) c;
            if (!item.isDownloadedGroup()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Row icons and pressed colours are reapplied only while enabled, that is, while rows are in
     * edit form.
     */
    public void onSkinChanged(int skin) {
        if (isEnabled() && listView != null) {
            Bitmap xBmp = ResourceUtils.getBitmap(R.drawable.control_x);
            int pressedColor = ResourceUtils
                               .getColor(R.color.dm_bg_common_selected);
            for (int i = 0; i < listView.getChildCount(); i++) {
                UiComponent item = listView.getChildAt(i);
                if (item instanceof AppCenterItem) {
                    ((AppCenterItem) item).setIconBitmap(xBmp);
                    ((AppCenterItem) item).setPressedColor(pressedColor);
                }
            }
        }
        // The tips are recoloured whatever the enabled state, and a non-forced refresh follows to
        // pick up the new resources.
        downloadingHeader.setTextColor(ResourceUtils.getColor(R.color.block_sub_title));
        downloadedHeader.setTextColor(ResourceUtils.getColor(R.color.block_sub_title));
        refreshList(false);
    }

    /**
     * Synchronized because the timer thread and the handler thread both call it. A forced rebuild
     * clears the list and recreates every header, tip and row; otherwise only counts and row info
     * are updated and missing rows are added.
     */
    public synchronized void refreshList(boolean forceRebuild) {
        if (downloadManager == null) {
            return;
        }

        if (forceRebuild) {
            // Expansion is read from the old headers before clear() drops them.
            saveGroupStates();
            listView.clear();
        }
        // Reset here, so a flag left over from an earlier call cannot trigger a relayout; the
        // group refreshes may set it again.
        needsRebuild = forceRebuild;
        refreshDownloadingGroup();
        refreshDownloadedGroup();

        // New headers start with default expansion, so the saved flags are restored before
        // applyGroupStates reads them.
        if (forceRebuild && stateSaved) {
            restoreGroupStates();
        }

        // Layout and redraw run only when the structure changed; plain progress updates rely on
        // repainting single rows.
        if (needsRebuild) {
            applyGroupStates();
            listView.layoutChildren();
            listView.postInvalidate();
        }
    }

    /**
     * Ensures the in-progress header sits at index 0 and its tip at index 1, updates the count
     * text, and adds or updates a row for each in-progress task.
     */
    private void refreshDownloadingGroup() {
        AppCenterListArrowItem mDownloadingItem = null;
        TextControl mDownloadingZeroTip = null;
        int downloadingSize = 0;
        List tasks = downloadManager.getDownloadingTasks(false);
        if (tasks != null && tasks.size() > 0) {
            downloadingSize = tasks.size();
        }

        mDownloadingItem = getDownloadingGroup();

        // Creating a header changes the list structure, so a relayout is flagged.
        if (mDownloadingItem == null) {
            mDownloadingItem = new AppCenterListArrowItem();
            listView.addChild(mDownloadingItem, 0);
            // The header handles its own clicks, separately from this controller's onClick.
            mDownloadingItem.setClickListener(mDownloadingItem);
            mDownloadingItem.setDownloadedGroup(false);
            mDownloadingItem.setShowTopLine(false);
            mDownloadingItem.setScrollOffset(0);
            mDownloadingItem.setScrollHost(listView);
            mDownloadingItem.setSize(Integer.MAX_VALUE - 1,
                                     ResourceUtils.getDimension(R.dimen.dm_list_item_group_height));
            needsRebuild = true;
        }

        mDownloadingItem.setText(ResourceUtils.getFormattedString(
                                     R.string.dm_downloading, downloadingSize));
        mDownloadingItem.setVisible(true);

        // The tip is created once at index 1 and linked to the header as its toggle control.
        mDownloadingZeroTip = findHeader(downloadingZeroKey);
        if (mDownloadingZeroTip == null) {
            mDownloadingZeroTip = new TextControl();
            mDownloadingZeroTip.setSize(Integer.MAX_VALUE - 1, ResourceUtils.getDimension(R.dimen.groups_header_height));
            mDownloadingZeroTip.setTextResource(R.string.dm_no_downloading);
            mDownloadingZeroTip.setTag(downloadingZeroKey);
            mDownloadingZeroTip.setBottomLine(true);
            mDownloadingZeroTip.setLineMargin(0);
            mDownloadingZeroTip.setTextColor(ResourceUtils.getColor(R.color.block_sub_title));
            mDownloadingZeroTip.setTextSize(ResourceUtils.getDimension(R.dimen.block_sub_title_text_size));

            listView.addChild(mDownloadingZeroTip, 1);
            mDownloadingItem.setToggleControl(mDownloadingZeroTip);
        }
        downloadingHeader = mDownloadingZeroTip;// save to member field
        // Hidden by default; it shows again only when the group is empty and expanded.
        mDownloadingZeroTip.setVisible(false);

        if (tasks != null && tasks.size() > 0) {
            for (int i = 0; i < downloadingSize; i++) {
                DownloadTask task = (DownloadTask) tasks.get(i);
                if (task == null) {
                    continue;
                }
                boolean newAdded = false;
                // A resumable task never matches an existing row, so a new row is created for it
                // on each pass.
                AppCenterItem targetItem = findTaskItem(task);
                if (targetItem == null) {
                    targetItem = new AppCenterItem();
                    targetItem.setLongPressAction(this);
                    targetItem.setClickListener(this);
                    mDownloadingItem.addSubItem(targetItem);
                    // Example: when countTasks(true) returns 0, the new row goes to index 2, right
                    // below the header and its tip.
                    listView.addChild(targetItem, countTasks(true) + 2);
                    targetItem.setSize(Integer.MAX_VALUE - 1, ResourceUtils.getDimension(R.dimen.groups_header_height));

                    targetItem.setInfo(task, true);
                    targetItem.setCompactMode(false);
                    newAdded = true;
                }
                // Runs for every task on every pass, so existing rows pick up current task data.
                targetItem.setInfo(task, false);
                // repaint existing items that are still loading
                if (!newAdded && !needsRebuild && targetItem.isLoading()) {
                    targetItem.postInvalidate();
                }
            }
        } else {
            // Same empty handling as in moveTaskToFinished: show the tip if expanded, drop the
            // matching rows and flag a relayout.
            if (mDownloadingItem.isExpanded()) {
                mDownloadingZeroTip.setVisible(true);
            }
            removeCompletedItems();
            needsRebuild = true;
        }
    }

    /**
     * Places the finished header and tip after the in-progress rows and adds a row for each
     * finished task that has none yet; existing finished rows are not updated here.
     */
    private void refreshDownloadedGroup() {
        AppCenterListArrowItem mDownloadedItem = null;
        TextControl mDownloadedZeroTip = null;

        int downloadingSize = 0;
        List tasks = downloadManager.getDownloadingTasks(false);
        if (tasks != null && tasks.size() > 0) {
            downloadingSize = tasks.size();
        }

        ArrayList finishedTasks = downloadManager.getFinishedTasks(false);

        mDownloadedItem = findDownloadedHeader();

        if (mDownloadedItem == null) {
            mDownloadedItem = new AppCenterListArrowItem();
            // Both branches give 2 when nothing is in progress. Example: with 3 tasks in progress
            // the header goes to index 5, after header (0), tip (1) and rows (2 to 4), and its tip
            // goes to 6.
            listView.addChild(mDownloadedItem,
                                downloadingSize == 0 ? 2 : downloadingSize + 2);
            mDownloadedItem.setDownloadedGroup(true);
            mDownloadedItem.setClickListener(mDownloadedItem);
            mDownloadedItem.setScrollHost(listView);
            mDownloadedItem.setShowTopLine(false);
            mDownloadedItem.setScrollOffset(0);
            mDownloadedItem.setSize(Integer.MAX_VALUE - 1,
                                    ResourceUtils.getDimension(R.dimen.dm_list_item_group_height));
            needsRebuild = true;
        }

        mDownloadedItem.setVisible(true);
        mDownloadedItem.setText(ResourceUtils.getFormattedString(
                                    R.string.dm_downloaded, finishedTasks.size()));

        mDownloadedZeroTip = findHeader(downloadedZeroKey);
        if (mDownloadedZeroTip == null) {
            mDownloadedZeroTip = new TextControl();
            mDownloadedZeroTip.setSize(Integer.MAX_VALUE - 1, ResourceUtils.getDimension(R.dimen.groups_header_height));
            mDownloadedZeroTip.setTextResource(R.string.dm_no_downloaded);
            mDownloadedZeroTip.setTag(downloadedZeroKey);

            mDownloadedZeroTip.setBottomLine(true);
            mDownloadedZeroTip.setLineMargin(0);
            mDownloadedZeroTip.setTextColor(ResourceUtils.getColor(R.color.block_sub_title));
            mDownloadedZeroTip.setTextSize(ResourceUtils.getDimension(R.dimen.block_sub_title_text_size));
            listView.addChild(mDownloadedZeroTip,
                                downloadingSize == 0 ? 3 : downloadingSize + 3);
            mDownloadedItem.setToggleControl(mDownloadedZeroTip);
        }
        downloadedHeader = mDownloadedZeroTip;// save to member field
        mDownloadedZeroTip.setVisible(false);

        if (finishedTasks != null && finishedTasks.size() > 0) {
            if (finishedTasks != null && finishedTasks.size() > 0) {
                DownloadTask task;
                AppCenterItem targetItem;
                for (int i = 0, count = finishedTasks.size(); i < count; i++) {
                    task = (DownloadTask) finishedTasks.get(i);
                    if (task == null) {
                        continue;
                    }
                    // New finished rows flag a relayout right away, unlike new in-progress rows.
                    targetItem = findTaskItem(task);
                    if (targetItem == null) {
                        needsRebuild = true;
                        targetItem = new AppCenterItem();
                        targetItem.setLongPressAction(this);
                        targetItem.setClickListener(this);
                        mDownloadedItem.addSubItem(targetItem);
                        // Example: 3 in progress with countTasks(false) returning 0 places the row
                        // at index 7, directly after the finished tip at 6.
                        listView.addChild(targetItem, countTasks(false)
                                            + downloadingSize + 4);
                        targetItem.setCompactMode(true);
                        targetItem.setSize(Integer.MAX_VALUE - 1,
                                           ResourceUtils.getDimension(R.dimen.groups_header_height));
                        targetItem.setInfo(task, true);
                    }
                }
            }
        } else {
            // An empty finished list shows the tip only when the group is expanded, removes the
            // rows counted by countTasks(false) and flags a relayout.
            if (mDownloadedItem.isExpanded()) {
                mDownloadedZeroTip.setVisible(true);
            }
            removeActiveItems();
            needsRebuild = true;
        }
    }

    /**
     * Leaves the rows as they are and only updates the dialog menu, lays out and redraws, so the
     * failed task's row shows its current state.
     */
    public synchronized void refreshAfterFailure(BaseTask task) {
        if (downloadManager == null) {
            return;
        }

        if (listener != null && listener instanceof DownloadManagerDialog) {
            ((DownloadManagerDialog) listener).updateMenuForList();
        }
        if (listView != null) {
            listView.layoutChildren();
            listView.postInvalidate();
        }
    }

    /**
     * After the inherited flag is set, every task row is switched to its edit form.
     */
    @Override
    public void enable() {
        super.enable();
        if (listView != null) {
            // Read as a dimension resource and passed to setLeftOffset.
            int lpColor = ResourceUtils
                          .getDimension(R.dimen.dm_click_hightlight_color);
            Bitmap xBmp = ResourceUtils.getBitmap(R.drawable.control_x);
            int pressedColor = ResourceUtils
                               .getColor(R.color.dm_bg_common_selected);
            // Applies the long-press colour, icon and pressed colour to every task row, then
            // expands it into its edit form (check box and delete icon).
            for (int i = 0; i < listView.getChildCount(); i++) {
                UiComponent item = listView.getChildAt(i);
                if (item instanceof AppCenterItem) {
                    ((AppCenterItem) item).setLeftOffset(lpColor);
                    ((AppCenterItem) item).setIconBitmap(xBmp);
                    ((AppCenterItem) item).setPressedColor(pressedColor);
                    ((AppCenterItem) item).expandContent();
                }
            }
        }
    }

    /**
     * Returns true and passes the item to the listener, except while the dialog is editing, when
     * it returns true without passing it on. Returns false when no listener is set. A non-null
     * listener is always cast to DownloadManagerDialog.
     */
    @Override
    public boolean onItemLongClick(UiComponent item) {

        boolean result = true;
        if (listener != null) {
            boolean editing = ((DownloadManagerDialog) listener).isEditing();
            if (editing) {
                return result;
            }

            listener.onItemChanged(item);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Undoes enable by collapsing every task row back to its normal form.
     */
    @Override
    public void disable() {
        super.disable();
        if (listView != null) {
            for (int i = 0; i < listView.getChildCount(); i++) {
                UiComponent item = listView.getChildAt(i);
                if (item instanceof AppCenterItem) {
                    ((AppCenterItem) item).collapseContent();
                }
            }
        }
    }

    /**
     * Uses a daemon timer whose first run is 1 second after the call and then every second. A
     * second call while a timer exists does nothing.
     */
    public void startRefreshTimer() {
        if (refreshTimer == null) {
            refreshTimer = new Timer("DownloadRefreshTimer", true);
            refreshTimer.schedule(new RefreshTask(this), 1000, 1000);
        }
    }

    /**
     * Registers the task listener again and turns manager polling on; the refresh timer is not
     * started here.
     */
    public void onShow() {
        downloadManager.addListener(taskListener);
        downloadManager.setPolling(true);
    }

    public void onHide() {
        // The listener is removed here and registered again in onShow, so showing the same
        // controller again brings task events back.
        downloadManager.removeListener(taskListener);
        // The timer is dropped, so periodic refresh resumes only after startRefreshTimer is called
        // again.
        cancelRefreshTimer();
        downloadManager.setPolling(false);
    }

    /**
     * While enabled, a click toggles the clicked control's expansion, and the control must be a
     * CollapsibleItem. Otherwise only task rows respond, by resuming their animation.
     */
    @Override
    public void onClick(ClickableControl control) {
        if (isEnabled()) {
            ((CollapsibleItem) control).toggleExpanded();
        } else if (control instanceof AppCenterItem) {
            ((AppCenterItem) control).resumeAnimation();
        }
    }

    protected void onRelease() {

    }

}
