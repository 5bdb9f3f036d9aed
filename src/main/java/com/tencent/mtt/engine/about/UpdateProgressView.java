/*
 * Update button that doubles as a download progress bar. setState binds an icon and string
 * resource for each of states 100 to 104. State 101 also starts the UpdateHandler poll and makes
 * drawContent paint the track, fill and text itself. Download events arrive through TaskListener:
 * completion is forwarded as message 101 to the handler, and failure sets state 103 directly.
 * taskName and taskManager must be set before polling, since the handler looks the task and its
 * status up by taskName.
 */
package com.tencent.mtt.engine.about;

import android.graphics.Canvas;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.TaskListener;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.d.appinfo.AppInfoBinder;

public class UpdateProgressView extends TextControl implements TaskListener {
    /**
     * Values 100 to 104; 101 switches drawing to the progress bar and starts polling.
     */
    int state = 100;
    /**
     * Download url used to find the task and matched case-insensitively in handleTaskResult.
     */
    String taskName;
    /**
     * Asked for the download status once the task is no longer active.
     */
    AppDetailPage taskManager;
    private Drawable fillDrawable;
    /**
     * Subtracted from the available width before scaling by progress.
     */
    private int barWidth;
    private Drawable trackDrawable;
    Handler updateHandler = new UpdateHandler(this);
    /**
     * Always within 0 to 100, because it is set only through scheduleLongPress.
     */
    private int progress = 0;

    public UpdateProgressView() {
        loadResources();
        setFocusable(false);
    }

    /**
     * Draws the track over the whole area, then the fill over a width scaled by progress, then the
     * icon and text clipped to the content. When the focusable flag is off, bounds are inset by
     * left, top and the right and bottom margins; otherwise the full width and height are used.
     */
    private void applyClip(Canvas canvas){
        // For example, width 200, left 10 and marginRight 10 give right = 180.
        int right = this.width - this.left - this.marginRight;
        int bottom = this.height - this.top - this.marginBottom;
        if(!this.focusable){
            tempRect.set(this.left, this.top, right, bottom);
            this.trackDrawable.setBounds(this.left, this.top, right + this.left, bottom +this.top);
        }else{
            tempRect.set(0,0, this.width, this.height);
            this.trackDrawable.setBounds(0, 0, this.width, this.height);
        }
        this.trackDrawable.draw(canvas);
        int offset;
        if(!this.focusable){
            // Integer math truncates: (180 − 20)·50/100 = 80, and at progress 33 it gives 5280/100
            // = 52.
            offset = (right - this.barWidth) *this.progress/100;
        }else{
            offset = (this.width - this.barWidth) * this.progress / 100;
        }

        if(!this.focusable){
            tempRect.set(this.left, this.top, this.left + offset, this.top + bottom);
        }else{
            tempRect.set(0,0, offset , this.height);
        }
        // Below 100% the fill drawable is drawn; at 100% the track drawable is drawn over the
        // filled rectangle instead.
        if(this.progress < 100){
            this.fillDrawable.setBounds(tempRect);
            this.fillDrawable.draw(canvas);
        }else{
            this.trackDrawable.setBounds(tempRect);
            this.trackDrawable.draw(canvas);
        }


        int off = this.textOffset;
        saveForDraw(canvas);
        tempRect.set(this.left, this.top, this.width - this.left, this.height - this.top);
        // The clip lasts only until canvas.restore at the end.
        canvas.clipRect(tempRect, Region.Op.INTERSECT);
        int off2 = drawIcon(canvas, this.paint, this.left, this.top, off);

        this.paint.setUnderlineText(this.underline);
        drawText(canvas, paint, this.left, this.top, off2);
        canvas.restore();
    }



    /**
     * Called on the handler thread through message 101. Only a task whose url matches taskName,
     * ignoring case, counts: a cancelled one resets the button to 104, a completed one to 102.
     */
    void handleTaskResult(BaseTask baseTask) {
        // The listener is removed in both matched cases. A completion also sets action 1001 and
        // posts a redraw, while a cancel keeps the old action id.
        String url = baseTask.getUrl();
        if (baseTask.isCancelled() && !TextUtils2.isBlank(url) && url.equalsIgnoreCase(this.taskName)) {
            AppEngine.getInstance().getDownloadManager().removeListener(this);
            setState(104);
            setClickableEnabled(true);
            return;
        }
        if (!TextUtils2.isBlank(url) && url.equalsIgnoreCase(this.taskName)) {
            setState(102);
            this.actionId = 1001;
            setClickableEnabled(true);
            postInvalidate();
            AppEngine.getInstance().getDownloadManager().removeListener(this);
        }
    }

    private void loadResources() {
        // Drawables loaded at construction; onStateChanged loads them again.
        this.barWidth = ResourceUtils.getInteger(R.integer.about_update_indicator_width);
        this.trackDrawable = ResourceUtils.getDrawable(R.drawable.page_progress_bg);
        this.fillDrawable = ResourceUtils.getDrawable(R.drawable.ic_page_progress);
    }

    public void setState(int state2) {
        // The state is stored first; unknown values are only stored and bind nothing.
        this.state = state2;
        switch (this.state) {
            case 100:
                AppInfoBinder.bindIconWithText(this, R.drawable.ic_I_refresh, ResourceUtils.getColor(R.color.about_update_color), ResourceUtils.getString(R.string.soft_update_control));
                return;
            case 101:
                setTextResource(R.string.soft_downloading_status);
                // Clears queued polls and sends one at once, so entering 101 always restarts a
                // single poll chain.
                this.updateHandler.removeMessages(100);
                this.updateHandler.sendEmptyMessage(100);
                return;
            case 102:
                AppInfoBinder.bindIconWithText(this, R.drawable.ic_page_progress, ResourceUtils.getColor(R.color.about_update_color), ResourceUtils.getString(R.string.soft_complete_download_install_control));
                return;
            case 103:
                AppInfoBinder.bindIconWithText(this, R.drawable.ic_I_refresh, ResourceUtils.getColor(R.color.about_update_color), ResourceUtils.getString(R.string.soft_resuming_download_control));
                return;
            case 104:
                AppInfoBinder.bindIconWithText(this, R.drawable.ic_I_refresh, ResourceUtils.getColor(R.color.about_update_color), ResourceUtils.getString(R.string.soft_auto_download_apk_control));
                return;
            default:
                return;
        }
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // Only state 101 uses the custom progress drawing; every other state uses the base
        // drawing.
        if (101 == this.state) {
            applyClip(canvas);
        } else {
            super.drawContent(canvas);
        }
    }

    public void setTaskManager(AppDetailPage taskManager) {
        this.taskManager = taskManager;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void scheduleLongPress(int progress2) {
        // Out-of-range values such as −1 or 101 are ignored and the previous progress is kept.
        if (progress2 >= 0 && progress2 <= 100) {
            this.progress = progress2;
        }
    }

    @Override
    public void onStateChanged(int state2) {
        // Skipped in 101, because setState(101) would restart polling and reset the downloading
        // text.
        if (101 != this.state) {
            setState(this.state);
        }
        this.trackDrawable = ResourceUtils.getDrawable(R.drawable.page_progress_bg);
        this.fillDrawable = ResourceUtils.getDrawable(R.drawable.ic_page_progress_fill);
        setTextColor(ResourceUtils.getColor(R.color.about_update_color));
        super.onStateChanged(state2);
    }

    @Override
    public void onTaskCompleted(BaseTask obj) {
        // Handing the task to the handler makes handleTaskResult run on the handler's thread
        // instead of the caller's.
        Message message = new Message();
        message.what = 101;
        message.obj = obj;
        this.updateHandler.sendMessage(message);
    }

    @Override
    public void onTaskCreated(BaseTask obj) {
    }

    @Override
    public void onTaskFailed(BaseTask task) {
        // Applied directly, not through the handler; it gives the same result as download status 5
        // in UpdateHandler.
        setState(103);
        this.actionId = 1004;
        setClickableEnabled(true);
    }

    @Override
    public void onTaskProgress(BaseTask task) {
    }

    @Override
    public void onTaskStarted(BaseTask task) {
    }
}
