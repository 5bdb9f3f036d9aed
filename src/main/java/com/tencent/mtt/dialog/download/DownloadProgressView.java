/*
 * Shows a panel with start and stop buttons and, while a user data sync runs, an animated progress
 * bar drawn between them. The view observes the user manager, and onSyncBegin, onSyncSuccess and
 * onSyncPaused set flags and post messages to ProgressHandler. That handler switches the panel
 * between its idle, running and paused states on the thread that created it. While the panel is
 * running, drawOverlay draws the bar and posts MSG_TICK, and each tick moves progressValue toward
 * 90 percent. On success the bar is drawn full, and one second later MSG_FINISHED returns the
 * panel to its paused state.
 */
package com.tencent.mtt.dialog.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Message;

import com.tencent.mtt.R;
import com.tencent.mtt.bookmark2.BookmarkDialog;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.LinearFlowLayout;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.userdata.Loadable;
import com.tencent.mtt.userdata.UserSettingManager;

public class DownloadProgressView extends LinearFlowLayout implements
        Loadable {
    /**
     * Kept in 0..1000 by setProgress. For example, 300 fills 30 percent of the track.
     */
    private int progress = 0; // progress bar value in tenths of a percent
    private int textSize;
    private int iconSize;
    private int progressTop;
    private int progressOffset;
    private int barHeight;
    private int barInset = 0;
    /**
     * -1 until drawOverlay schedules its first tick.
     */
    private long lastTickTime = -1;
    private TextControl startButton;
    private TextControl stopButton;
    private TextControl pausePanel;
    TextControl pauseIcon;
    boolean isRunning = false; // whether the progress indicator is running
    boolean isStopped = false; // whether the progress indicator is stopped
    boolean isPending = false; // whether a start request is pending
    private int rightWidth;
    private int leftWidth;
    private int iconColor;
    private UiComponent contentLayout;
    private Drawable barDrawable = null;
    private Drawable progressDrawable = null;
    BookmarkDialog host;
    /**
     * Simulated percent that starts at 30 and is raised by ticks up to 90. setProgress turns it
     * into tenths of a percent.
     */
    int progressValue = 30;
    private ProgressHandler handler = new ProgressHandler(this);
    private ClickListener clickListener = new ProgressClickListener(
            this);
    /**
     * Time of the last progressValue step. A tick steps only when more than 200 ms have passed
     * since then.
     */
    long lastUpdateTime = 0;
    /**
     * Set once MSG_FINISHED has been posted for a stopped bar, so drawOverlay posts it only once
     * until the handler clears the flag.
     */
    boolean isWaiting = false;
    private int buttonMargin = ResourceUtils
            .getDimen(R.dimen.downloadmgr_text_margin);

    public DownloadProgressView(Context context, BookmarkDialog dlg) {
        host = dlg;
        // Order matters. initViews reads the sizes and colors that loadResources fills in, and
        // checkState changes the buttons and panel that initViews creates.
        registerListener();
        setupLayout();
        loadResources();
        initViews();
        checkState();
    }

    /**
     * Compute the progress in tenths of a percent
     */
    private int computeProgress(long currentSize, long totalSize) {
        int ret = 95000;

        if (totalSize > 0 && currentSize > 0) {
            // Example: 30 of 100 gives 30 * 1000 / 100 = 300, which is 30.0 percent.
            ret = (int) (currentSize * 1000 / totalSize);
        } else if (totalSize <= 0) {
            // With no known total, the cast happens before the division, so 4000 gives 400. Values
            // above 95000 are capped here, and setProgress then clamps them to 1000.
            ret = (int) currentSize / 10;
            if (ret > 95000)
                ret = 95000;
        } else {
            // A known total with nothing received yet gives 0.
            ret = 0;
        }

        return ret;
    }

    /**
     * Set the progress, clamped to 0..1000
     */
    final void setProgress(long currentSize, long totalSize) {
        progress = computeProgress(currentSize, totalSize);

        // Clamping brings every result into the 0..1000 range that drawOverlay scales by. For
        // example, the 95000 cap becomes 1000, a full bar.
        if (progress < 0)
            progress = 0;

        if (progress > 1000)
            progress = 1000;
    }

    /**
     * Draw the progress bar background and its filled part
     */
    private void drawProgress(Canvas canvas, int fillWidth) {
        // Nothing is drawn without a background drawable. The top edge is progressTop plus three
        // progressOffset, so 20 and 4 give 32 px. The filled part shares the left, top and bottom
        // edges and ends fillWidth pixels from the left edge.
        if (barDrawable != null) {
            barDrawable.setBounds(leftWidth + barInset, progressOffset * 3
                    + progressTop, width - rightWidth - barInset, progressOffset
                    * 3 + progressTop + barHeight);
            tempRectF.set(leftWidth + barInset, progressOffset * 3
                    + progressTop, width - rightWidth - barInset,
                    progressOffset * 3 + progressTop + barHeight);
            barDrawable.draw(canvas);

            if (progressDrawable != null) {
                progressDrawable.setBounds(leftWidth + barInset, progressOffset
                        * 3 + progressTop, leftWidth + barInset + fillWidth,
                        progressOffset * 3 + progressTop + barHeight);
                tempRectF.set(leftWidth + barInset, progressOffset * 3
                        + progressTop, leftWidth + barInset + fillWidth,
                        progressOffset * 3 + progressTop + barHeight);
                progressDrawable.draw(canvas);
            }
        }
    }

    private void registerListener() {
        AppEngine.getInstance().getUserManager().addObserver(this);
    }

    private void loadResources() {
        iconSize = ResourceUtils
                .getDimen(R.dimen.downloadmgr_intro_height);
        textSize = ResourceUtils.getDimen(R.dimen.downloadmgr_text_size);
        barInset = ResourceUtils
                .getDimen(R.dimen.downloadmgr_progress_inset);
        progressTop = ResourceUtils
                .getDimen(R.dimen.downloadmgr_progress_height);
        progressOffset = ResourceUtils
                .getDimen(R.dimen.downloadmgr_progress_offset);
        barDrawable = ResourceUtils
                .getDrawable(R.drawable.downloadmgr_progress_bg);
        progressDrawable = ResourceUtils.getDrawable(R.drawable.downloadmgr_progress);
        // The bar height comes from the background drawable's intrinsic height.
        barHeight = barDrawable.getIntrinsicHeight();
        tempRectF = new RectF();

        iconColor = ResourceUtils.getColor(R.color.downloadmgr_intro_color);
    }

    private void setupLayout() {
        setStretchMode((byte) 1);
        int height = ResourceUtils.getDimen(R.dimen.downloadmgr_panel_height);
        setSize(2147483646, height);
        setBackgroundDrawable(ResourceUtils
                .getDrawable(R.drawable.downloadmgr_panel_bg));
    }

    private void initViews() {
        contentLayout = new UiComponent();
        contentLayout.setOrientation((byte) 0);
        int height = ResourceUtils.getDimen(R.dimen.downloadmgr_panel_height);
        contentLayout.setSize(2147483646,
                height);
        ResourceUtils.getString(R.string.downloadmgr_intro_text);
        String startText = ResourceUtils
                .getString(R.string.downloadmgr_start_text);
        String stopText = ResourceUtils
                .getString(R.string.downloadmgr_stop_text);
        startButton = new TextControl();
        startButton.setSize(2147483646,
                2147483646);
        startButton.setEnabled(true);
        startButton.setText(startText);
        startButton.setTextSize(textSize);
        startButton.setDisabledAlpha(80);
        startButton.setMargins(0, buttonMargin, 0, 0);
        startButton.setTextColor(ResourceUtils
                .getColor(R.color.downloadmgr_text_color));
        startButton.setPressedBackground(ResourceUtils
                .getDrawable(R.drawable.bookmark_btn_press));
        startButton.setDisabledTextColor(ResourceUtils
                .getColor(R.color.bookmark_disabled_text_color));
        // actionId tells ProgressClickListener which button was pressed: 1 here and 2 for
        // stopButton.
        startButton.actionId = 1;
        startButton.setClickListener(clickListener);
        
        pausePanel = new TextControl();
        pausePanel.setMargins(barInset, progressOffset, barInset, progressOffset);
        pausePanel.setOrientation((byte) 1);
        pausePanel.setSize(2147483646,
                2147483646);
        pausePanel.setMargins(0, buttonMargin, 0, 0);
        // Stays hidden until showRunningState makes it visible.
        pausePanel.setVisible(false);
        
        pauseIcon = new TextControl();
        pauseIcon.setSize(2147483646,
                progressTop);
        pauseIcon.setMargins(0, progressOffset, 0, progressOffset);
        pauseIcon.setTextSize(iconSize);
        pauseIcon.setTextColor(iconColor);
        pauseIcon.setTextResource(R.string.downloadmgr_doublequotes_text);
        pausePanel.addChild(pauseIcon);
        
        stopButton = new TextControl();
        stopButton.setSize(2147483646,
                2147483646);
        stopButton.setEnabled(true);
        stopButton.setText(stopText);
        stopButton.setTextSize(textSize);
        stopButton.setDisabledAlpha(80);
        stopButton.setMargins(0, buttonMargin, 0, 0);
        stopButton.setTextColor(ResourceUtils
                .getColor(R.color.downloadmgr_text_color));
        stopButton.setPressedBackground(ResourceUtils    
                .getDrawable(R.drawable.bookmark_btn_press));
        stopButton.setDisabledTextColor(ResourceUtils
                .getColor(R.color.bookmark_disabled_text_color));
        stopButton.actionId = 2;
        stopButton.setClickListener(clickListener);

        contentLayout.addChild(startButton);
        contentLayout.addChild(stopButton);
        addChild(contentLayout);
        layoutChildren();
    }

    /**
     * Hides the pause panel and redraws, leaving the run flags and the start button as they are.
     */
    final void showIdleState() {
        pausePanel.setVisible(false);
        layoutChildren();
        invalidateFull();
    }

    /**
     * Disables the start button for as long as the bar runs, then restarts the animation.
     */
    final void showRunningState() {
        pausePanel.setVisible(true);
        startButton.setEnabled(false);
        startProgress();
    }

    /**
     * Resets the bar to 300 tenths and progressValue to 30, and restarts the 200 ms step timer, so
     * every run starts from the same point.
     */
    private void startProgress() {
        pauseIcon.setTextResource(R.string.downloadmgr_doublequotes_text);
        setProgress(30, 100);
        isRunning = true;
        progressValue = 30;
        lastUpdateTime = System.currentTimeMillis();
        layoutChildren();
        invalidateFull();
    }
    
    /**
     * Hides the panel, enables start and clears both run flags, which stops drawOverlay from
     * drawing the bar or posting ticks.
     */
    final void showPausedState() {
        pausePanel.setVisible(false);
        startButton.setEnabled(true);
        stopProgress();
    }

    private void stopProgress() {
        isStopped = false;
        isRunning = false;
        layoutChildren();
    }

    /**
     * Removes the observer that the constructor added.
     */
    public void unregisterObserver() {
        AppEngine.getInstance().getUserManager().removeObserver(this);
    }

    /**
     * The drawables and the icon color are reloaded because drawProgress and pauseIcon use the
     * values resolved at load time.
     */
    @Override
    public void onSkinChanged(int skinMode) {
        super.onSkinChanged(skinMode);
        barDrawable = ResourceUtils
                .getDrawable(R.drawable.downloadmgr_progress_bg);
        progressDrawable = ResourceUtils.getDrawable(R.drawable.downloadmgr_progress);
        iconColor = ResourceUtils.getColor(R.color.downloadmgr_intro_color);
        startButton.setTextColor(ResourceUtils
                .getColor(R.color.downloadmgr_text_color));
        startButton.setPressedBackground(ResourceUtils
        		.getDrawable(R.drawable.bookmark_btn_press));
        startButton.setDisabledTextColor(ResourceUtils
                .getColor(R.color.bookmark_disabled_text_color));
        pauseIcon.setTextColor(iconColor);
        stopButton.setTextColor(ResourceUtils
                .getColor(R.color.downloadmgr_text_color));
        stopButton.setDisabledTextColor(ResourceUtils
                .getColor(R.color.downloadmgr_disabled_text_color));
        stopButton.setPressedBackground(ResourceUtils
                .getDrawable(R.drawable.bookmark_btn_press));
        stopButton.setDisabledTextColor(ResourceUtils
                .getColor(R.color.bookmark_disabled_text_color));
    }

    /**
     * Shows the running state only when the user manager exists, is busy and has a logged-in user.
     * Every other case, including a null manager, shows idle.
     */
    public void checkState() {
        UserSettingManager userDataMgr = AppEngine.getInstance()
                .getUserManager();

        if (userDataMgr != null && userDataMgr.isBusy()
                && userDataMgr.isLoggedIn()) {
            showRunningState();
        } else {
            showIdleState();
        }
    }

    @Override
    public void onSyncSuccess(int ac) {
        // A finished sync is ignored unless the bar is running. Otherwise the stopped message marks the
        // icon.
        if (isRunning) {
            // isStopped makes drawOverlay draw the full bar and post MSG_FINISHED. Clearing
            // isPending lets the next onSyncBegin post MSG_STARTED again.
            isStopped = true;
            isPending = false;
            Message msg = handler.obtainMessage(ProgressHandler.MSG_STOPPED);
            handler.sendMessage(msg);
        }
    }

    /**
     * Shows the error toast and finishes at once, without the one-second full-bar pause that a
     * success gets.
     */
    @Override
    public void onSyncPaused(int error) {
        ToastUtils.show(R.string.downloadmgr_error_text, 0);
        Message msg = handler.obtainMessage(ProgressHandler.MSG_FINISHED);
        handler.sendMessage(msg);
    }

    @Override
    public void onSyncBegin() {
        // isPending drops repeated begin callbacks until a success or MSG_FINISHED clears it.
        if (!isPending) {
            isPending = true;
            Message msg = handler.obtainMessage(ProgressHandler.MSG_STARTED);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onDataReloaded() {
    }

    @Override
    public void onUserChanged(String oldUser, String newUser) {
    }

    /**
     * Function to draw
     */
    @Override
    protected void drawContent(Canvas canvas) {
        super.drawContent(canvas);
    }

    /**
     * Draws the progress bar between the buttons and schedules the next
     * animation step
     */
    @Override
    protected void drawOverlay(Canvas canvas) {
        super.drawOverlay(canvas);
        // Both button widths are read on every draw because the track fills the space between
        // them.
        leftWidth = startButton.getWidth();
        rightWidth = stopButton.getWidth();

        if (isRunning && !isStopped) {
        	// The fill width is the track width times progress / 1000. For example, a 400 px track
        	// at progress 300 fills 120 px.
        	drawProgress(canvas, (int) ((width - leftWidth - rightWidth - barInset * 2) * progress / 1000.0F));
            // A tick is scheduled at most once per 10 ms of drawing, and the redraw that follows
            // each handled tick brings the next call here.
            if (lastTickTime == -1 || System.currentTimeMillis() - lastTickTime >= 10L) {
                lastTickTime = System.currentTimeMillis();

                long delay = System.currentTimeMillis() - lastTickTime;

                // On the first tick the parent becomes the handler's redraw target, so every
                // message handled afterwards invalidates it.
                if (handler.getContentView() == null) {
                    handler.setContentView(getParent());
                }

                // Schedule the next animation step
                Message msg = handler.obtainMessage(ProgressHandler.MSG_TICK);

                // The next tick is due 10 ms after lastTickTime, or 5 ms from now if that time has
                // already passed.
                if (delay < 10) {
                    handler.sendMessageDelayed(msg, 10 - delay);
                } else {
                    handler.sendMessageDelayed(msg, 5);
                }
            }
        } else {
            if (isStopped) {
            	// A stopped bar is drawn at full track width.
            	drawProgress(canvas, width - barInset * 2 - leftWidth - rightWidth);
                // The handler clears isWaiting when it handles MSG_FINISHED, and that message
                // moves the panel to the paused state one second later.
                if (!isWaiting) {
                    isWaiting = true;
                    Message msg = handler
                            .obtainMessage(ProgressHandler.MSG_FINISHED);
                    handler.sendMessageDelayed(msg, 1000);
                }
            }
        }
    }

	/**
	 * Stores progressValue in the settings so that syncProgress can resume from it.
	 */
	public void saveProgress() {
		AppEngine.getInstance().getSettings().setProgressValue(progressValue);
	}
	
	/**
	 * Keeps the larger of the stored and current values, then resets the stored one to 30. For
	 * example, stored 55 with current 30 leaves progressValue at 55 and the setting at 30.
	 */
	public void syncProgress() {
		int value = AppEngine.getInstance().getSettings().getProgressValue();
		if(value > progressValue) {
			progressValue = value;
		}
		AppEngine.getInstance().getSettings().setProgressValue(30);
	}
}
