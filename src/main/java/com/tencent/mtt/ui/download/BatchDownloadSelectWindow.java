/*
 * Builds a dialog for confirming a batch download. A scrolling list holds a container with a
 * title, a count summary, a line view, a label with a status text and a row of two buttons,
 * followed by a block whose background follows night mode. Callers supply the DownloadInfo list,
 * optional progress listeners and the auto-start flag through setters; startDownloads then turns
 * each DownloadInfo into a DownloadTask for the download manager. onSkinChanged reapplies the
 * colours and backgrounds set during construction, and dismiss records a statistic.
 */
package com.tencent.mtt.ui.download;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.dialog2.BaseDialog;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.download.DownloadInfo;
import com.tencent.mtt.engine.download.DownloadProgressListener;
import com.tencent.mtt.engine.download.GradientBarView;
import com.tencent.mtt.engine.task.DownloadTask;
import com.tencent.mtt.ui.controls.ScrollLoadList;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.TextPanel;
import com.tencent.mtt.ui.controls.UiComponent;

import java.util.ArrayList;

public class BatchDownloadSelectWindow extends BaseDialog {
    private ViewGroup container;
    private TextPanel summaryView;
    private UiComponent buttonRow;
    private ScrollLoadList titleView;
    private TextControl statusButton;
    private TextControl headerText;
    private final String windowName = "BatchDownloadSelectWindow";
    private Context context;
    /**
     * Colour for the summary and label texts; onSkinChanged re-reads it from resources.
     */
    private int labelStyle = ResourceUtils.getColor(R.color.download_batch_text);
    private int statusTextColor = ResourceUtils.getColor(R.color.download_file_size_text);
    private int listTextColor = ResourceUtils.getColor(R.color.download_dash_line);
    private UiComponent selectAllIcon;
    private DetachNotifyItem touchHandler;
    private TextControl infoLabel;

    /**
     * DownloadInfo entries to start; must be set before startDownloads runs.
     */
    private ArrayList downloadTasks;
    /**
     * Optional DownloadProgressListener entries matched to downloadTasks by index.
     */
    private ArrayList downloadRecords;
    /**
     * One dimension used both as the text size of the label row and buttons and, through
     * TextUtils2.asInt, as the label row's height.
     */
    private int itemHeight;
    private final int STATE_IDLE = 0;
    private final int STATE_ACTIVE = 1;
    private int leftPadding;
    private int rightPadding;

    private DashedLineView contentList;

    /**
     * Passed unchanged to every DownloadTask that startDownloads creates.
     */
    private boolean autoStart;
    private TextControl leftOption;
    /**
     * Restyled only when non-null; buildContent does not assign it.
     */
    private TextControl fallbackOption;
    private OptionClickListener clickListener;
    private TextControl rightOption;

    public BatchDownloadSelectWindow(Context context) {
        super(context);
        // The paddings and the click listener are set before buildContent because its margins and
        // both buttons use them.
        leftPadding = ResourceUtils.getDimension(R.dimen.batch_download_select_window_left_padding);
        rightPadding = ResourceUtils.getDimension(R.dimen.batch_download_select_window_right_padding);
        this.context = context;
        applyDefaultAnimation();
        dialogId = 122;
        clickListener = new OptionClickListener(this);
        buildContent();
    }

    /**
     * Creates every control once; the controls kept in fields are the ones onSkinChanged restyles
     * later.
     */
    private void buildContent() {
        contentView.setDefaultBackground();
        itemHeight = ResourceUtils.getDimension(R.dimen.app_item_view_small_text_size);
        container = new FrameLayout(context);
        setContentView(container);
        // contentView comes from BaseDialog and is wrapped in a FrameLayout that becomes the
        // dialog's content.
        container.addView(contentView);
        getWindow().addFlags(32);
        touchHandler = new DetachNotifyItem(this);
        contentView.addControl(touchHandler);
        titleView = new ScrollLoadList(contentView);
        titleView.setTopBounceEnabled(false);
        titleView.setBottomBounceEnabled(false);
        titleView.setSize(2147483646, 2147483646);
        titleView.setBackgroundColor(ResourceUtils.getColor(R.color.download_batch_bkg));
        // Nesting: touchHandler holds the scrolling list, which holds the container built below
        // and then the night-mode block.
        touchHandler.addChild(titleView);
        GradientBarView titleVerticalLineView = new GradientBarView();
        titleVerticalLineView.setOrientation((byte) 1);
        titleView.addChild(titleVerticalLineView);
        TextControl header = new TextControl();
        header.setText(ResourceUtils.getString(R.string.batch_download_title));
        header.setTextColor(ResourceUtils.getColor(R.color.theme_func_tab_text_normal));
        int headerHeight = ResourceUtils.getDimen(R.dimen.batch_download_select_window_header_height);
        header.setSize(2147483646, headerHeight);
        header.setTextSize(ResourceUtils.getDimension(R.dimen.app_item_view_desc_text_size));
        int headerPadding = ResourceUtils.getDimen(R.dimen.batch_download_select_window_header_padding);
        header.setIconGravity((byte) 2);
        header.setMargins(headerPadding, 0, 0, 0);
        header.setMargins(0, 0, 0, headerPadding);
        headerText = header;
        AppEngine.getInstance().getSkinManager().applyColorsToControl(header);
        titleVerticalLineView.addChild(header);
        int summaryHeight = ResourceUtils.getDimen(R.dimen.batch_download_select_window_summary_height);
        summaryView = new TextPanel();
        summaryView.setSize(2147483646, summaryHeight);
        summaryView.setTextColor(labelStyle);
        summaryView.setTextSize(ResourceUtils.getDimension(R.dimen.app_item_view_desc_text_size));
        int summaryPaddingTop = ResourceUtils.getDimen(R.dimen.batch_download_select_window_header_padding);
        // The summary uses rightPadding for both side margins, as the line view does.
        summaryView.setMargins(rightPadding, summaryPaddingTop, rightPadding, 0);
        titleVerticalLineView.addChild(summaryView);
        int lineHeight = ResourceUtils.getDimen(R.dimen.batch_download_select_window_line_height);
        int linePaddingTop = ResourceUtils.getDimen(R.dimen.batch_download_select_window_line_padding_top);
        contentList = new DashedLineView();
        contentList.setSize(2147483646, lineHeight);
        contentList.setMargins(rightPadding, linePaddingTop, rightPadding, 0);
        contentList.setLineColor(listTextColor);
        titleVerticalLineView.addChild(contentList);
        buttonRow = new UiComponent();
        buttonRow.setOrientation((byte) 0);
        titleVerticalLineView.addChild(buttonRow);
        infoLabel = new TextControl();
        infoLabel.setSelectedTextSize(itemHeight);
        infoLabel.setTextResource(R.string.download_select_save_to);
        infoLabel.setTextColor(labelStyle);
        infoLabel.setMargins(rightPadding, 0, 0, 0);
        // The label is exactly as wide as its text measured at the standard control text size.
        short labelWidth = TextUtils2.measureLength(infoLabel.getText(), ResourceUtils.getDimen(R.dimen.text_control_text_size));
        infoLabel.setSize(labelWidth, TextUtils2.asInt(itemHeight));
        buttonRow.addChild(infoLabel);
        int rowPaddingTop = ResourceUtils.getDimen(R.dimen.batch_download_select_window_row_padding_top);
        statusButton = new TextControl();
        // Width stays 0 until setStatusText measures the real text.
        statusButton.setSize(0, TextUtils2.asInt(itemHeight));
        statusButton.setTextColor(statusTextColor);
        statusButton.setSelectedTextSize(itemHeight);
        statusButton.setIconGravity((byte) 0);
        statusButton.setMargins(0, 0, rightPadding, 0);
        buttonRow.addChild(statusButton);
        buttonRow.setSize(2147483646, TextUtils2.asInt(itemHeight));
        buttonRow.setMargins(0, rowPaddingTop, 0, 0);
        int optionPaddingTop = ResourceUtils.getDimen(R.dimen.batch_download_select_window_option_padding_top);
        final int rowPaddingBottom = ResourceUtils.getDimen(R.dimen.batch_download_select_window_row_padding_bottom);
        int optionHeight = ResourceUtils.getDimen(R.dimen.batch_download_select_window_option_height);
        int optionWidth = ResourceUtils.getDimen(R.dimen.batch_download_select_window_option_width);
        int optionGap = ResourceUtils.getDimen(R.dimen.batch_download_select_window_option_gap);
        // The row covers the button plus its top and bottom margins; for example, height 40, top
        // 12 and bottom 16 give 68.
        int optionRowHeight = optionHeight + optionPaddingTop + rowPaddingBottom;
        UiComponent optionRow = new UiComponent();
        optionRow.setSize(2147483646, optionRowHeight);
        // Equal spacers are placed on both sides of the button group.
        UiComponent leftSpace = new UiComponent();
        leftSpace.setSize(2147483646, 2147483646);
        optionRow.addChild(leftSpace);
        UiComponent optionGroup = new UiComponent();
        optionRow.addChild(optionGroup);
        // Two buttons plus one gap, since each button takes half the gap as its inner margin;
        // width 100 and gap 10 give 210, with 5 on each side of the split.
        int groupWidth = optionWidth * 2 + optionGap * 1;
        int groupHeight = 2147483646;
        optionGroup.setSize(groupWidth, groupHeight);
        // The group reserves leftPadding on both sides and the option paddings above and below,
        // which optionRowHeight also counts.
        optionGroup.setMargins(leftPadding, optionPaddingTop, leftPadding, rowPaddingBottom);
        optionGroup.setOrientation((byte) 0);
        titleVerticalLineView.addChild(optionRow);
        UiComponent rightSpace = new UiComponent();
        rightSpace.setSize(2147483646, 2147483646);
        optionRow.addChild(rightSpace);
        TextControl leftButton = new TextControl();
        leftButton.setSize(optionWidth, optionHeight);
        leftButton.setBackgroundRes(R.drawable.theme_dialog_btn_green_bkg_normal);
        leftButton.setClipEnabled(true);
        leftButton.setIcon(ResourceUtils.getBitmap(R.drawable.common_btn_pressed_mask));
        leftButton.setTextResource(R.string.download_select_download);
        leftButton.setSelectedTextSize(itemHeight);
        leftButton.setTextColor(ResourceUtils.getColor(R.color.theme_btn_light_text_normal));
        leftButton.setMargins(0, 0, optionGap / 2, 0);
        // actionId 0 and 1 tell OptionClickListener which button was pressed.
        leftButton.actionId = 0;
        leftButton.setClickListener(clickListener);
        leftOption = leftButton;
        optionGroup.addChild(leftButton);
        TextControl rightButton = new TextControl();
        rightButton.setSize(optionWidth, optionHeight);
        rightButton.setBackgroundRes(R.drawable.theme_dialog_btn_grey_bkg_normal);
        rightButton.setClipEnabled(true);
        rightButton.setIcon(ResourceUtils.getBitmap(R.drawable.common_btn_pressed_mask));
        rightButton.setTextResource(R.string.download_select_cancel);
        rightButton.setSelectedTextSize(itemHeight);
        rightButton.setTextColor(ResourceUtils.getColor(R.color.theme_btn_dark_text_normal));
        rightButton.setMargins(optionGap / 2, 0, 0, 0);
        rightButton.actionId = 1;
        rightButton.setClickListener(clickListener);
        rightOption = rightButton;
        optionGroup.addChild(rightButton);
        // The height is the sum of the header, the summary with its top margin, the line's top
        // margin, the label row with its top margin and the option row with both margins.
        titleVerticalLineView.setSize(2147483646, summaryHeight + headerHeight + summaryPaddingTop + linePaddingTop + rowPaddingTop + TextUtils2.asInt(itemHeight) + optionPaddingTop + rowPaddingBottom + optionHeight);
        AppEngine.getInstance().getSkinManager().applyToControl(titleVerticalLineView);
        titleVerticalLineView.setFadingEdge(false);

        int selectAllHeight = ResourceUtils.getDimen(R.dimen.batch_download_select_window_select_all_height);
        UiComponent selectAll = new UiComponent();
        selectAll.setSize(2147483646, selectAllHeight);
        // Background is picked by night mode here and again in clearRefocus.
        if (AppEngine.getInstance().getSettings().isNightMode()) {
            selectAll.setBackgroundRes(R.drawable.download_gradient_roundcorner_bkg);
        } else {
            selectAll.setBackgroundRes(R.drawable.download_color_roundcorner_bkg);
        }

        // Kept so onSkinChanged can swap its background.
        selectAllIcon = selectAll;
        titleView.addChild(selectAll);
    }

    /**
     * Creates one DownloadTask per DownloadInfo with null as the third argument, adds it to the
     * download manager, then counts one statistic after the loop. downloadTasks must not be null,
     * but there may be fewer listeners than tasks.
     */
    final void startDownloads() {
        for (int i = 0; i < downloadTasks.size(); ++i) {
            DownloadTask task = new DownloadTask(((DownloadInfo) downloadTasks.get(i)).url, ((DownloadInfo) downloadTasks.get(i)).fileName, null, ((DownloadInfo) downloadTasks.get(i)).totalSize, ((DownloadInfo) downloadTasks.get(i)).userAgent, autoStart);
            AppEngine.getInstance().getDownloadManager().addTask(task, false);
            // Progress 2 goes only to a listener that exists at the same index.
            if (downloadRecords != null && i < downloadRecords.size() && downloadRecords.get(i) != null) {
                ((DownloadProgressListener) downloadRecords.get(i)).onProgress(2);
            }
        }

        EngineManager.getInstance().getStatCollector().countBehavior(204);
    }

    public void setStatusText(String text) {
        // Width is measured from the new status text.
        short width = TextUtils2.measureLength(text, ResourceUtils.getDimen(R.dimen.text_control_text_size));
        statusButton.setSize(width, TextUtils2.asInt(itemHeight));
        statusButton.setText(text);
        // A status equal, ignoring case, to the unknown-size string is hidden instead of shown.
        if (AppEngine.getInstance().getContext().getString(R.string.file_size_unknown).equalsIgnoreCase(text)) {
            statusButton.setVisible(false);
        } else {
            statusButton.setVisible(true);
        }
    }

    public void setDownloadTasks(ArrayList list) {
        downloadTasks = list;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    /**
     * Formats count into the summary pattern, for example 3; an empty result falls back to the
     * batch_download_none text.
     */
    public void setSummaryCount(int count) {
        String summary = ResourceUtils.getFormattedString(R.string.batch_download_summary, new Object[]{Integer.valueOf(count)});
        if (!TextUtils.isEmpty(summary)) {
            summaryView.setText(summary);
        } else {
            summaryView.setTextFromResource(R.string.batch_download_none);
        }

    }

    public void setDownloadRecords(ArrayList records) {
        downloadRecords = records;
    }

    /**
     * Reapplies resource colours, button backgrounds and pressed-state icons to the controls kept
     * in fields.
     */
    @Override
    public void onSkinChanged(int theme) {
        super.onSkinChanged(theme);
        titleView.setBackgroundColor(ResourceUtils.getColor(R.color.download_batch_bkg));
        AppEngine.getInstance().getSkinManager().applyColorsToControl(headerText);
        headerText.setTextColor(ResourceUtils.getColor(R.color.theme_func_tab_text_normal));
        labelStyle = ResourceUtils.getColor(R.color.download_batch_text);
        summaryView.setTextColor(labelStyle);
        infoLabel.setTextColor(labelStyle);
        statusButton.setTextColor(labelStyle);
        leftOption.setBackgroundRes(R.drawable.theme_dialog_btn_green_bkg_normal);
        leftOption.setClipEnabled(true);
        leftOption.setIcon(ResourceUtils.getBitmap(R.drawable.common_btn_pressed_mask));
        leftOption.setTextColor(ResourceUtils.getColor(R.color.func_btn_done_text));
        if (fallbackOption != null) {
            fallbackOption.setBackgroundRes(R.drawable.theme_dialog_btn_grey_bkg_normal);
            fallbackOption.setClipEnabled(true);
            fallbackOption.setIcon(ResourceUtils.getBitmap(R.drawable.common_btn_pressed_mask));
            fallbackOption.setTextColor(ResourceUtils.getColor(R.color.download_btn_to_net_text));
        }
        rightOption.setBackgroundRes(R.drawable.theme_dialog_btn_grey_bkg_normal);
        rightOption.setClipEnabled(true);
        rightOption.setIcon(ResourceUtils.getBitmap(R.drawable.common_btn_pressed_mask));
        rightOption.setTextColor(ResourceUtils.getColor(R.color.download_btn_to_net_text));
        // Picks the same night-mode background that buildContent chose.
        if (AppEngine.getInstance().getSettings().isNightMode()) {
            selectAllIcon.setBackgroundRes(R.drawable.download_gradient_roundcorner_bkg);
        } else {
            selectAllIcon.setBackgroundRes(R.drawable.download_color_roundcorner_bkg);
        }

    }

    public void refresh() {}

    @Override
    public void dismiss() {
        // The statistic is counted after the base dismissal.
        super.dismiss();
        EngineManager.getInstance().getStatCollector().countBehavior(107);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
