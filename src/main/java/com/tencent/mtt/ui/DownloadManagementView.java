/*
 * Shows downloads from the downloads content provider through two cursors. One cursor holds
 * unfinished or failed rows and the other completed rows; both include only visible rows and put
 * the newest first. startRefresh opens the cursors, registers a content observer and posts a
 * refresh task after 500 ms, and releaseResources undoes all three, so onResume and onPause must
 * alternate. Rows are bound from the unfinished cursor, and the dialogs here confirm deleting one
 * task, confirm clearing groups of tasks, or show a task's details. Column indices are read once
 * from the completed cursor and reused for both cursors, which holds because both queries share
 * one projection.
 */
package com.tencent.mtt.ui;

import android.app.Dialog;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.base.utils.IconCache;
import com.tencent.mtt.base.utils.StringUtils;
import com.tencent.mtt.base.widget.ToastHelper;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.download.DownloadTask;
import com.tencent.mtt.engine.download.DownloadTaskListener;
import com.tencent.mtt.engine.manager.DownloadManager;
import com.tencent.mtt.providers.downloads.DownloadNotifier;
import com.tencent.mtt.providers.downloads.Downloads;
import com.tencent.mtt.ui.dialog.MttAlertDialog$MttAlertDlgBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DownloadManagementView extends RelativeLayout implements DownloadTaskListener {

    private DownloadItemListener itemListener = new DownloadItemListener(this);
    /**
     * Last value passed to onWindowFocusChanged; hasWindowFocus reports this field instead of the
     * framework's own state.
     */
    private boolean windowFocused = false;


    /**
     * Holds the delete or detail dialog last shown so dismissDialog can close it; the clear dialog
     * is never stored here.
     */
    Dialog dialog;
    MttListView listView;
    View emptyView;
    DownloadAdapter adapter;
    ImageView backButton;
    ImageView clearButton;

    Context context;
    Handler handler = new Handler();
    private Runnable refreshTask = new DownloadRefreshTask(this);

    /**
     * Rows with status in [100, 200) or [400, 600). Both cursors are replaced on every
     * startRefresh and closed by releaseResources.
     */
    Cursor unfinishedCursor;
    Cursor completedCursor;
    /**
     * Filled by initCursors from completedCursor and used on unfinishedCursor too, which is valid
     * only because queryDownloads gives both cursors the same nine-column projection.
     */
    int idColumn;
    int uriColumn;
    int lastModColumn;
    int hintColumn;
    int statusColumn;
    int speedColumn;
    int totalBytesColumn;
    int currentBytesColumn;
    int dataColumn;
    /**
     * Registered on Downloads.CONTENT_URI, including descendant URIs, in initCursors; removed in
     * releaseResources.
     */
    private ContentObserver observer = new DownloadObserver(this, new Handler());

    DownloadManager downloadManager;

    public DownloadManagementView(Context context_) {
        super(context_);
        this.context = context_;
        // Opens both cursors and registers the observer before any view exists; the posted refresh
        // task first runs 500 ms later.
        startRefresh();

        // Load subviews
        LayoutInflater.from(getContext()).inflate(R.layout.download_explorer, this);

        // Setup host view
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        setLayoutParams(lp);
        TypedValue tv = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.home_BG, tv, true);
        this.setBackgroundResource(tv.resourceId);

        listView = (MttListView) findViewById(R.id.download_list);
        adapter = new DownloadAdapter(this, context_);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemListener);
        listView.setOnItemLongClickListener(itemListener);
        listView.setItemsCanFocus(true);


        emptyView = findViewById(R.id.no_download_sign);

        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(itemListener);

        clearButton = (ImageView) findViewById(R.id.clear);
        clearButton.setOnClickListener(itemListener);

        // prompt if there is no downloading item
        if (adapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            clearButton.setEnabled(false);
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            clearButton.setEnabled(true);
        }

        downloadManager = AppEngine.getInstance().getDownloadManager();

        listView.setDividerHeight(2);
        listView.setDivider(getContext().getResources().getDrawable(R.drawable.favorite_divider_line));
        TypedValue alphaTv = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.night_alpha, alphaTv, true);
        float alpha = alphaTv.getFloat();
        // The theme's night_alpha float is scaled to 0..255 and rounded, e.g. 0.5 gives
        // Math.round(127.5) = 128.
        backButton.setAlpha(Math.round(alpha * 255));
        clearButton.setAlpha(Math.round(alpha * 255));

    }


    /**
     * Error statuses are tested before the switch, so any status that Downloads.isStatusError
     * accepts gets the failure icon. Statuses 191 and 193 share the pause icon, and any status not
     * listed falls back to icon_favorite.
     */
    private int getStatusIconRes(int status) {
        int res = 0;
        if (Downloads.isStatusError(status)) {
            res = R.drawable.download_failure_icon;
        } else {
            switch (status) {
                case 190:
                    res = R.drawable.download_wait_icon;
                    break;
                case 191:
                case 193:
                    res = R.drawable.download_pause_icon;
                    break;
                case 192:
                    res = R.drawable.download_icon_going;
                    break;
                case 200:
                    res = R.drawable.download_complete_icon;
                    break;
                default:
                    res = R.drawable.icon_favorite;
            }
        }
        return res;
    }


    /**
     * Returns thousandths when both sizes are known, e.g. 500 of 2000 bytes gives 1000*500/2000 =
     * 250. With an unknown total (zero or negative), the downloaded bytes are divided by 3072 and
     * the result is capped at 95000, so 3,072,000 bytes gives 1000. A known total with no bytes
     * yet gives 0.
     */
    private int getProgressPercent(long currentBytes, long totalBytes) {
        int percent = 0;
        if (totalBytes > 0 && currentBytes > 0) {
            percent = (int) ((1000L * currentBytes) / totalBytes);
        } else if (totalBytes <= 0) {
            // total size unknown: estimate from the downloaded bytes, capped
            percent = (int) currentBytes;
            percent = percent / 3072;
            percent = (percent > 95000) ? 95000 : percent;
        }
        return percent;
    }


    /**
     * Buckets the time since lastTime as now (under a minute), whole minutes, hours, days, and
     * beyond 30 days whole 30-day months. Integer division floors each count, so 9,000,000 ms (2.5
     * hours) shows 2 hours.
     */
    private String formatElapsedTime(long lastTime) {
        long timeInMillis = System.currentTimeMillis();
        long ellapsed = timeInMillis - lastTime;
        if (ellapsed < 60000) {
            return context.getString(R.string.date_now);
        } else if (ellapsed < 3600000) {
            return context.getString(R.string.date_minute, Long.valueOf(ellapsed / (60000)));
        } else if (ellapsed < 86400000) {
            return context.getString(R.string.date_hour,
                                     Long.valueOf(ellapsed / (3600000)));
        } else if (ellapsed < 2592000000L) {
            return context.getString(R.string.date_day,
                                     Long.valueOf(ellapsed / (86400000)));
        } else {
            return context.getString(R.string.date_month,
                                     Long.valueOf(ellapsed / 2592000000L));
        }
    }

    /**
     * Builds a quoted comparison such as status>='100' for the selection strings below.
     */
    private String buildStatusClause(String operator, int value) {
        StringBuilder sb = new StringBuilder();
        sb.append("status");
        sb.append(operator);
        sb.append("'");
        sb.append(value);
        sb.append("'");
        return sb.toString();
    }

    /**
     * Puts the separator only between items, e.g. [a, b] with " OR " gives "a OR b". Each item is
     * cast to String, and an empty source gives "".
     */
    private String joinWithSeparator(String separator, Iterable source) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Object item : source) {
            if (!first) {
                sb.append(separator);
            }
            sb.append((String) item);
            first = false;
        }
        return sb.toString();
    }

    /**
     * The OK listener receives the row position, the path and the checkbox itself, so the
     * delete-with-file choice is read when OK is pressed rather than now. The dialog is stored in
     * the dialog field.
     */
    private void showDeleteDialog(int position, String filePath) {
        MttAlertDialog$MttAlertDlgBuilder builder = new MttAlertDialog$MttAlertDlgBuilder(context);
        builder.setTitleAndIcon(R.string.delete, R.drawable.dialog_select_icon);

        View content = LayoutInflater.from(context).inflate(R.layout.download_delete_confirm_content, null, false);
        builder.setBodyView(content);

        // Content message
        TextView message = (TextView) content.findViewById(R.id.delete_confirm_message);
        message.setText(R.string.download_delete_confirm_message);
        CheckBox deleteWithFile = (CheckBox) content.findViewById(R.id.delete_with_file);

        builder.setOkButton(R.string.ok, new DeleteConfirmListener(this, filePath, deleteWithFile, position));
        builder.setCancelButton(R.string.cancel, null);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Same night_alpha scaling as the constructor, applied to one row icon; the icon is
     * invalidated so the new alpha is drawn.
     */
    private void applyNightAlpha(ImageView icon) {
        TypedValue alphaTv = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.night_alpha, alphaTv, true);
        float alpha = alphaTv.getFloat();
        icon.setAlpha(Math.round(alpha * 255));
        icon.invalidate();
    }

    /**
     * Binds one row from the unfinished cursor at position id; if the cursor cannot move there,
     * the holder is left unchanged. The icon and progress drawable change only when the status
     * differs from the one cached in the holder, while sizes, speed and progress are rewritten on
     * every call.
     */
    private void bindItemView(DownloadViewHolder viewHolder, int id) {
        if (unfinishedCursor.moveToPosition(id)) {
            int currentStatus = unfinishedCursor.getInt(statusColumn);
            if (viewHolder.status != currentStatus) {
                viewHolder.status = currentStatus;
                viewHolder.statusIcon.setImageResource(getStatusIconRes(currentStatus));
                this.applyNightAlpha(viewHolder.statusIcon);
                updateProgressBar(viewHolder.progressBar, viewHolder.status, viewHolder);
            }
            long currntBytes = unfinishedCursor.getLong(currentBytesColumn);
            viewHolder.currentSizeText.setText(StringUtils.formatSize(currntBytes));
            long totalBytes = unfinishedCursor.getLong(totalBytesColumn);
            viewHolder.totalSizeText.setText(StringUtils.formatSize(totalBytes));
            float speed = unfinishedCursor.getFloat(speedColumn);
            viewHolder.speedText.setText(StringUtils.formatSpeed(speed));

            viewHolder.progressBar.setProgress(getProgressPercent(currntBytes, totalBytes));
            // Speed is visible only for status 192 on a row that is not completed; completed rows
            // also get a disabled progress bar.
            if (!Downloads.isStatusCompleted(viewHolder.status)) {
                if (viewHolder.status == 192) {
                    viewHolder.speedText.setVisibility(VISIBLE);
                } else {
                    viewHolder.speedText.setVisibility(GONE);
                }
                viewHolder.progressBar.setEnabled(true);
            } else {
                viewHolder.speedText.setVisibility(GONE);
                viewHolder.progressBar.setEnabled(false);
            }
        }

    }

    /**
     * The timestamp is formatted as yyyy-MM-dd with the default locale and time zone; the dialog
     * is stored so dismissDialog can close it.
     */
    final void showTaskDetailDialog(CharSequence filename, CharSequence formatSize, String location,
                                    long lastMod) {
        MttAlertDialog$MttAlertDlgBuilder builder = new MttAlertDialog$MttAlertDlgBuilder(context);
        builder.setTitleAndIcon(R.string.task_detail, R.drawable.dialog_select_icon);
        View bodyView = LayoutInflater.from(context)
                        .inflate(R.layout.download_task_detail_content, null, false);
        builder.setBodyView(bodyView);

        TextView filenameText = (TextView) bodyView.findViewById(R.id.filename);
        TextView sizeText = (TextView) bodyView.findViewById(R.id.size);
        TextView pathText = (TextView) bodyView.findViewById(R.id.path);
        TextView dateText = (TextView) bodyView.findViewById(R.id.date);

        filenameText.setText(filename);
        sizeText.setText(formatSize);
        pathText.setText(location);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        CharSequence dateStr = format.format(new Date(lastMod));
        dateText.setText(dateStr);

        builder.setOkButton(R.string.ok, null);
        dialog = builder.create();
        dialog.show();
    }

    final DownloadTaskListener getEventListener() {
        return this;
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException if a column is missing from the
     * projection used by queryDownloads.
     */
    private void initCursors() {
        getContext().getContentResolver()
        .registerContentObserver(Downloads.CONTENT_URI, true, observer);

        unfinishedCursor = queryUnfinishedDownloads();
        completedCursor = queryCompletedDownloads();

        idColumn = completedCursor.getColumnIndexOrThrow("_id");
        hintColumn = completedCursor.getColumnIndexOrThrow("hint");
        statusColumn = completedCursor.getColumnIndexOrThrow("status");
        totalBytesColumn = completedCursor.getColumnIndexOrThrow("total_bytes");
        currentBytesColumn = completedCursor.getColumnIndexOrThrow("current_bytes");
        dataColumn = completedCursor.getColumnIndexOrThrow("_data");
        lastModColumn = completedCursor.getColumnIndexOrThrow("lastmod");
        uriColumn = completedCursor.getColumnIndexOrThrow("uri");
        speedColumn = completedCursor.getColumnIndexOrThrow("speed");
    }

    /**
     * Each checkbox is disabled, and its label greyed with the theme's download_info_text_color,
     * when its cursor is empty; otherwise it starts checked. Both checkboxes go to the listener so
     * their state is read on OK. This dialog is not stored in the dialog field, so dismissDialog
     * does not reach it.
     */
    final void showClearDialog() {
        MttAlertDialog$MttAlertDlgBuilder builder = new MttAlertDialog$MttAlertDlgBuilder(context);
        builder.setTitleAndIcon(R.string.clear_download_task, R.drawable.dialog_select_icon);

        View bodyView = LayoutInflater.from(context)
                        .inflate(R.layout.download_clear_confirm_content, null, false);
        builder.setBodyView(bodyView);

        // Content message
        CheckBox clearDownloading = (CheckBox) bodyView.findViewById(R.id.clear_downloading);
        TextView clearDownloadingText = (TextView) bodyView.findViewById(R.id.clear_downloading_text);
        TextView clearDownloadedText = (TextView) bodyView.findViewById(R.id.clear_downloaded_text);
        CheckBox clearDownloaded = (CheckBox) bodyView.findViewById(R.id.clear_downloaded);

        if (unfinishedCursor.getCount() <= 0) {
            clearDownloading.setEnabled(false);
            TypedValue tv = new TypedValue();
            getContext().getTheme().resolveAttribute(R.attr.download_info_text_color, tv, true);
            clearDownloadingText.setTextColor(getContext().getResources().getColor(tv.resourceId));
        } else {
            clearDownloading.setChecked(true);
        }

        if (completedCursor.getCount() <= 0) {
            clearDownloaded.setEnabled(false);
            TypedValue tv = new TypedValue();
            getContext().getTheme().resolveAttribute(R.attr.download_info_text_color, tv, true);
            clearDownloadedText.setTextColor(getContext().getResources().getColor(tv.resourceId));
        } else {
            clearDownloaded.setChecked(true);
        }

        builder.setOkButton(R.string.ok, new ClearConfirmListener(this, clearDownloading, clearDownloaded));
        builder.setCancelButton(R.string.cancel, null);
        builder.create().show();
    }


    /**
     * Walks the unfinished cursor, skips status 200 rows, and removes each remaining task from the
     * task store by its uri column. Their ids are collected into one selection such as "( _id =
     * '7') OR ( _id = '4')", so a single provider call deletes them all. The delete runs only if
     * at least one row matched, and notifications are updated even when the cursor is empty.
     */
    final void cancelUnfinishedTasks() {
        if (unfinishedCursor.moveToFirst()) {
            String realFileName = null;
            StringBuffer whereClause = new StringBuffer();
            boolean firstClause = true;

            while (unfinishedCursor.isAfterLast() == false) {
                int status = unfinishedCursor.getInt(statusColumn);
                if (status != 200) {

                    if (firstClause) {
                        firstClause = false;
                    } else {
                        whereClause.append(" OR ");
                    }
                    whereClause.append("( ");
                    whereClause.append("_id");
                    whereClause.append(" = '").append(unfinishedCursor.getLong(idColumn));
                    whereClause.append("')");
                    realFileName = unfinishedCursor.getString(uriColumn);
                    AppEngine.getInstance().getDownloadService().getTaskStore().removeTask(realFileName);
                }
                unfinishedCursor.moveToNext();
            }
            if (!firstClause) {
                getContext().getContentResolver()
                .delete(Downloads.CONTENT_URI, whereClause.toString(), null);
            }
        }

        DownloadNotifier.updateNotifications(getContext());
    }

    /**
     * Mirrors cancelUnfinishedTasks for status 200 rows of the completed cursor, but does not
     * update notifications.
     */
    final void clearCompletedTasks() {
        if (completedCursor.moveToFirst()) {
            String realFileName = null;
            StringBuffer whereClause = new StringBuffer();
            boolean firstClause = true;
            while (completedCursor.isAfterLast() == false) {
                int status = completedCursor.getInt(statusColumn);
                if (status == 200) {
                    if (firstClause) {
                        firstClause = false;
                    } else {
                        whereClause.append(" OR ");
                    }
                    whereClause.append("( ");
                    whereClause.append("_id");
                    whereClause.append(" = '").append(completedCursor.getLong(idColumn));
                    whereClause.append("')");
                    realFileName = completedCursor.getString(uriColumn);
                    AppEngine.getInstance().getDownloadService().getTaskStore().removeTask(realFileName);
                }
                completedCursor.moveToNext();
            }

            if (!firstClause) {
                getContext().getContentResolver()
                .delete(Downloads.CONTENT_URI, whereClause.toString(), null);
            }

        }
    }

    /**
     * Returns true when IconCache reports an SD card; otherwise shows a long toast and returns
     * false.
     */
    final boolean checkSdCard() {
        if (IconCache.hasSdCard()) {
            return true;
        }
        ToastHelper.show(R.string.sdcard_not_exist, Toast.LENGTH_LONG);
        return false;
    }

    /**
     * Both cursor queries pass through here, which keeps their projection, and so the shared
     * column indices, identical; rows come newest first by _id.
     */
    public Cursor queryDownloads(String whereClause) {
        return context.getContentResolver().query(Downloads.CONTENT_URI,
               new String[] { "_id", "hint", "status", "total_bytes",
                              "current_bytes", "_data", "lastmod", "uri", "speed"
                            }, whereClause.toString(), null,
               "_id DESC");
    }

    /**
     * Expects releaseResources to have run since the previous call, because it opens new cursors
     * and registers the observer again without closing or unregistering earlier ones.
     */
    protected void startRefresh() {
        initCursors();
        handler.postDelayed(refreshTask, 500);
    }

    /**
     * Picks the error or normal layered drawable by status. If either drawable still has empty
     * bounds, the other's bounds are copied into it and onto its layers 0 and 1, so a swapped-in
     * drawable is not drawn at zero size. The bar's progress/max is then scaled to a level in
     * 0..10000 (250 of 1000 gives 2500) on the progress layer, or on the whole drawable when it
     * has none. The LayerDrawable casts throw ClassCastException for any other drawable type.
     */
    public void updateProgressBar(ProgressBar downloadBar, int newStatus, DownloadViewHolder itemHolder) {
        if (Downloads.isStatusError(newStatus)) {
            downloadBar.setProgressDrawable(itemHolder.errorProgressDrawable);
        } else {
            downloadBar.setProgressDrawable(itemHolder.normalProgressDrawable);
        }

        if (itemHolder.normalProgressDrawable.getBounds().isEmpty()) {
            itemHolder.errorProgressDrawable.copyBounds(itemHolder.normalProgressDrawable.getBounds());
            ((LayerDrawable) itemHolder.normalProgressDrawable).getDrawable(0)
            .setBounds(((LayerDrawable) itemHolder.errorProgressDrawable).getDrawable(0).getBounds());
            ((LayerDrawable) itemHolder.normalProgressDrawable).getDrawable(1)
            .setBounds(((LayerDrawable) itemHolder.errorProgressDrawable).getDrawable(1).getBounds());
        } else if (itemHolder.errorProgressDrawable.getBounds().isEmpty()) {
            itemHolder.normalProgressDrawable.copyBounds(itemHolder.errorProgressDrawable.getBounds());
            ((LayerDrawable) itemHolder.errorProgressDrawable).getDrawable(0)
            .setBounds(((LayerDrawable) itemHolder.normalProgressDrawable).getDrawable(0).getBounds());
            ((LayerDrawable) itemHolder.errorProgressDrawable).getDrawable(1)
            .setBounds(((LayerDrawable) itemHolder.normalProgressDrawable).getDrawable(1).getBounds());
        }

        int progress = downloadBar.getProgress();
        int max = downloadBar.getMax();
        float scale = max > 0 ? (float) progress / (float) max : 0;
        Drawable dr = downloadBar.getProgressDrawable();
        Drawable d = null;
        if (dr instanceof LayerDrawable) {
            d = ((LayerDrawable) dr).findDrawableByLayerId(android.R.id.progress);
        }
        if (d == null) {
            d = dr;
        }
        d.setLevel((int) (scale * 10000));

    }


    /**
     * Returns everything before the last slash: "/sdcard/a.txt" gives "/sdcard", "/a" gives "", a
     * path with no slash gives "", and null gives null.
     */
    public String getParentPath(String filePath) {
        if (null == filePath) {
            return null;
        }
        int index = filePath.lastIndexOf('/');
        return (index >= 0 ? filePath.substring(0, index) : "");
    }


    /**
     * Undoes startRefresh: stops observing, cancels any pending refresh and closes both cursors.
     */
    protected void releaseResources() {
        getContext().getContentResolver().unregisterContentObserver(observer);
        handler.removeCallbacks(refreshTask);
        if (completedCursor != null) {
            completedCursor.close();
        }
        if (unfinishedCursor != null) {
            unfinishedCursor.close();
        }
    }

    @Override
    public void onDataChanged(DownloadTask task) {
        adapter.refresh();
    }

    /**
     * Selection is "(status='200') AND (visibility='0')".
     */
    public Cursor queryCompletedDownloads() {
        StringBuilder sb = new StringBuilder()
        .append("(").append("status").append("=")
        .append("'").append(200).append("')")
        .append(" AND ").append("(").append("visibility").append("='")
        .append(0).append("')");
        return queryDownloads(sb.toString());
    }

    /**
     * Produces "((status>='100' AND status<'200') OR (status>='400' AND status<'600')) AND
     * (visibility='0')". The outer parenthesis opens in the first element and closes in the
     * second, so the OR groups before the AND; adding or removing an element breaks that balance.
     */
    public Cursor queryUnfinishedDownloads() {
        List<String> unfinishedStatusClause = new ArrayList<String>();

        unfinishedStatusClause.add("((" + buildStatusClause(">=", 100) + " AND "
                                   + buildStatusClause("<", 200) + ")");

        unfinishedStatusClause.add("(" + buildStatusClause(">=", 400) + " AND "
                                   + buildStatusClause("<", 600) + "))");

        StringBuilder sb = new StringBuilder()
        .append(joinWithSeparator(" OR ", unfinishedStatusClause)).append(" AND ")
        .append("(").append("visibility").append("='").append(0).append("')");
        return queryDownloads(sb.toString());
    }


    public void dismissDialog() {
        // The field is cleared only when the dialog was showing; a stored dialog that is no longer
        // showing stays referenced.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void onResume() {
        startRefresh();
    }

    public void onPause() {
        releaseResources();
    }

    @Override
    public boolean hasWindowFocus() {
        return windowFocused;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Gaining focus cancels the download notifications through DownloadNotifier.
        if (hasWindowFocus) {
            DownloadNotifier.cancelNotifications();
        }
        windowFocused = hasWindowFocus;
    }

}
