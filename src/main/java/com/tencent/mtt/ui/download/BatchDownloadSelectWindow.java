package com.tencent.mtt.ui.download;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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

/**
 * Dialog listing files for batch download, with summary text, a status line and two option
 * buttons.
 */
public class BatchDownloadSelectWindow extends BaseDialog {
    private ViewGroup container;
    private TextPanel summaryView;
    private UiComponent buttonRow;
    private ScrollLoadList titleView;
    private TextControl statusButton;
    private TextControl headerText;
    private final String windowName = "BatchDownloadSelectWindow";
    private Context context;
    private int labelStyle = ResourceUtils.getColor(2131492963);
    private int statusTextColor = ResourceUtils.getColor(2131492964);
    private int listTextColor = ResourceUtils.getColor(2131492965);
    private UiComponent selectAllIcon;
    private DetachNotifyItem touchHandler;
    private TextControl infoLabel;

    private ArrayList downloadTasks;
    private ArrayList downloadRecords;
    private int itemHeight;
    private final int STATE_IDLE = 0;
    private final int STATE_ACTIVE = 1;
    private int leftPadding;
    private int rightPadding;

    private DashedLineView contentList;

    private boolean autoStart;
    private TextControl leftOption;
    private TextControl fallbackOption;
    private OptionClickListener clickListener;
    private TextControl rightOption;

    public BatchDownloadSelectWindow(Context context) {
        super(context);
        leftPadding = ResourceUtils.getDimension(2131362262);
        rightPadding = ResourceUtils.getDimension(2131362287);
        this.context = context;
        applyDefaultAnimation();
        dialogId = 122;
        clickListener = new OptionClickListener(this);
        buildContent();
    }

    private void buildContent() {
        // The content view is moved into a new FrameLayout so it becomes this window's root child.
        contentView.setDefaultBackground();
        itemHeight = ResourceUtils.getDimension(2131362044);
        container = new FrameLayout(context);
        setContentView(container);
        container.addView(contentView);
        getWindow().addFlags(32);
        touchHandler = new DetachNotifyItem(this);
        contentView.addControl(touchHandler);
        titleView = new ScrollLoadList(contentView);
        titleView.setTopBounceEnabled(false);
        titleView.setBottomBounceEnabled(false);
        titleView.setSize(2147483646, 2147483646);
        titleView.setBackgroundColor(ResourceUtils.getColor(2131492966));
        touchHandler.addChild(titleView);
        // Vertical bar holding header, summary, dashed line, status row and option row; its height
        // is their sum.
        GradientBarView titleVerticalLineView = new GradientBarView();
        titleVerticalLineView.setOrientation((byte) 1);
        titleView.addChild(titleVerticalLineView);
        TextControl header = new TextControl();
        header.setText(ResourceUtils.getString(2131165709));
        header.setTextColor(ResourceUtils.getColor(2131492901));
        int headerHeight = ResourceUtils.getDimen(2131362305);
        header.setSize(2147483646, headerHeight);
        header.setTextSize(ResourceUtils.getDimension(2131362047));
        int headerPadding = ResourceUtils.getDimen(2131362440);
        header.setIconGravity((byte) 2);
        header.setMargins(headerPadding, 0, 0, 0);
        header.setMargins(0, 0, 0, headerPadding);
        headerText = header;
        AppEngine.getInstance().getSkinManager().applyColorsToControl(header);
        titleVerticalLineView.addChild(header);
        int summaryHeight = ResourceUtils.getDimen(2131362286);
        summaryView = new TextPanel();
        summaryView.setSize(2147483646, summaryHeight);
        summaryView.setTextColor(labelStyle);
        summaryView.setTextSize(ResourceUtils.getDimension(2131362047));
        int summaryPaddingTop = ResourceUtils.getDimen(2131362440);
        summaryView.setMargins(rightPadding, summaryPaddingTop, rightPadding, 0);
        titleVerticalLineView.addChild(summaryView);
        int lineHeight = ResourceUtils.getDimen(2131362291);
        int linePaddingTop = ResourceUtils.getDimen(2131362293);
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
        infoLabel.setTextResource(2131165708);
        infoLabel.setTextColor(labelStyle);
        infoLabel.setMargins(rightPadding, 0, 0, 0);
        // Label width comes from measuring its text so the status control can take the rest of the
        // row.
        short labelWidth = TextUtils2.measureLength(infoLabel.getText(), ResourceUtils.getDimen(2131361937));
        infoLabel.setSize(labelWidth, TextUtils2.asInt(itemHeight));
        buttonRow.addChild(infoLabel);
        int rowPaddingTop = ResourceUtils.getDimen(2131362276);
        statusButton = new TextControl();
        // Zero width until setStatusText sizes it.
        statusButton.setSize(0, TextUtils2.asInt(itemHeight));
        statusButton.setTextColor(statusTextColor);
        statusButton.setSelectedTextSize(itemHeight);
        statusButton.setIconGravity((byte) 0);
        statusButton.setMargins(0, 0, rightPadding, 0);
        buttonRow.addChild(statusButton);
        buttonRow.setSize(2147483646, TextUtils2.asInt(itemHeight));
        buttonRow.setMargins(0, rowPaddingTop, 0, 0);
        int optionPaddingTop = ResourceUtils.getDimen(2131362277);
        final int rowPaddingBottom = ResourceUtils.getDimen(2131362289);
        int optionHeight = ResourceUtils.getDimen(2131362279);
        int optionWidth = ResourceUtils.getDimen(2131362288);
        int optionGap = ResourceUtils.getDimen(2131362290);
        // The option row is tall enough for the buttons plus their top and bottom padding.
        int optionRowHeight = optionHeight + optionPaddingTop + rowPaddingBottom;
        UiComponent optionRow = new UiComponent();
        optionRow.setSize(2147483646, optionRowHeight);
        // Flexible spacers on both sides centre the fixed-width option group.
        UiComponent leftSpace = new UiComponent();
        leftSpace.setSize(2147483646, 2147483646);
        optionRow.addChild(leftSpace);
        UiComponent optionGroup = new UiComponent();
        optionRow.addChild(optionGroup);
        // Two buttons with one gap between them; half the gap sits on each button's inner side.
        int groupWidth = optionWidth * 2 + optionGap * 1;
        int groupHeight = 2147483646;
        optionGroup.setSize(groupWidth, groupHeight);
        optionGroup.setMargins(leftPadding, optionPaddingTop, leftPadding, rowPaddingBottom);
        optionGroup.setOrientation((byte) 0);
        titleVerticalLineView.addChild(optionRow);
        UiComponent rightSpace = new UiComponent();
        rightSpace.setSize(2147483646, 2147483646);
        optionRow.addChild(rightSpace);
        TextControl leftButton = new TextControl();
        leftButton.setSize(optionWidth, optionHeight);
        leftButton.setBackgroundRes(2130837797);
        leftButton.setClipEnabled(true);
        leftButton.setIcon(ResourceUtils.getBitmap(2130837566));
        leftButton.setTextResource(2131165706);
        leftButton.setSelectedTextSize(itemHeight);
        leftButton.setTextColor(ResourceUtils.getColor(2131492881));
        leftButton.setMargins(0, 0, optionGap / 2, 0);
        // actionId tells OptionClickListener which button was pressed: 0 for left, 1 for right.
        leftButton.actionId = 0;
        leftButton.setClickListener(clickListener);
        leftOption = leftButton;
        optionGroup.addChild(leftButton);
        TextControl rightButton = new TextControl();
        rightButton.setSize(optionWidth, optionHeight);
        rightButton.setBackgroundRes(2130837798);
        rightButton.setClipEnabled(true);
        rightButton.setIcon(ResourceUtils.getBitmap(2130837566));
        rightButton.setTextResource(2131165707);
        rightButton.setSelectedTextSize(itemHeight);
        rightButton.setTextColor(ResourceUtils.getColor(2131492882));
        rightButton.setMargins(optionGap / 2, 0, 0, 0);
        rightButton.actionId = 1;
        rightButton.setClickListener(clickListener);
        rightOption = rightButton;
        optionGroup.addChild(rightButton);
        // Must equal the sum of child heights and paddings above; changing any child height needs
        // this updated too.
        titleVerticalLineView.setSize(2147483646, summaryHeight + headerHeight + summaryPaddingTop + linePaddingTop + rowPaddingTop + TextUtils2.asInt(itemHeight) + optionPaddingTop + rowPaddingBottom + optionHeight);
        AppEngine.getInstance().getSkinManager().applyToControl(titleVerticalLineView);
        titleVerticalLineView.setFadingEdge(false);

        int selectAllHeight = ResourceUtils.getDimen(2131362294);
        UiComponent selectAll = new UiComponent();
        selectAll.setSize(2147483646, selectAllHeight);
        // Background is picked by night mode here and again in clearRefocus.
        if (AppEngine.getInstance().getSettings().isNightMode()) {
            selectAll.setBackgroundRes(2130837590);
        } else {
            selectAll.setBackgroundRes(2130837583);
        }

        selectAllIcon = selectAll;
        titleView.addChild(selectAll);
    }

    /**
     * Requires setDownloadTasks first; a null list throws.
     */
    final void startDownloads() {
        for (int i = 0; i < downloadTasks.size(); ++i) {
            DownloadTask task = new DownloadTask(((DownloadInfo) downloadTasks.get(i)).url, ((DownloadInfo) downloadTasks.get(i)).fileName, null, ((DownloadInfo) downloadTasks.get(i)).totalSize, ((DownloadInfo) downloadTasks.get(i)).userAgent, autoStart);
            AppEngine.getInstance().getDownloadManager().addTask(task, false);
            // Records are matched to tasks by index; missing or null records are skipped.
            if (downloadRecords != null && i < downloadRecords.size() && downloadRecords.get(i) != null) {
                ((DownloadProgressListener) downloadRecords.get(i)).onProgress(2);
            }
        }

        EngineManager.getInstance().getStatCollector().countBehavior(204);
    }

    public void setStatusText(String text) {
        // Width is measured from the new status text.
        short width = TextUtils2.measureLength(text, ResourceUtils.getDimen(2131361937));
        statusButton.setSize(width, TextUtils2.asInt(itemHeight));
        statusButton.setText(text);
        // The status line is hidden when the text equals one resource string, ignoring case.
        if (AppEngine.getInstance().getContext().getString(2131165200).equalsIgnoreCase(text)) {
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

    public void setSummaryCount(int count) {
        String summary = ResourceUtils.getFormattedString(2131165710, new Object[]{Integer.valueOf(count)});
        // Falls back to a fixed resource text when formatting yields an empty string.
        if (!TextUtils.isEmpty(summary)) {
            summaryView.setText(summary);
        } else {
            summaryView.setTextFromResource(2131165712);
        }

    }

    public void setDownloadRecords(ArrayList records) {
        downloadRecords = records;
    }

    @Override
    public void onSkinChanged(int theme) {
        super.onSkinChanged(theme);
        titleView.setBackgroundColor(ResourceUtils.getColor(2131492966));
        AppEngine.getInstance().getSkinManager().applyColorsToControl(headerText);
        headerText.setTextColor(ResourceUtils.getColor(2131492901));
        labelStyle = ResourceUtils.getColor(2131492963);
        summaryView.setTextColor(labelStyle);
        infoLabel.setTextColor(labelStyle);
        // After a theme change the status text uses the label colour rather than its initial
        // colour.
        statusButton.setTextColor(labelStyle);
        leftOption.setBackgroundRes(2130837797);
        leftOption.setClipEnabled(true);
        leftOption.setIcon(ResourceUtils.getBitmap(2130837566));
        leftOption.setTextColor(ResourceUtils.getColor(2131492978));
        if (fallbackOption != null) {
            fallbackOption.setBackgroundRes(2130837798);
            fallbackOption.setClipEnabled(true);
            fallbackOption.setIcon(ResourceUtils.getBitmap(2130837566));
            fallbackOption.setTextColor(ResourceUtils.getColor(2131492953));
        }
        rightOption.setBackgroundRes(2130837798);
        rightOption.setClipEnabled(true);
        rightOption.setIcon(ResourceUtils.getBitmap(2130837566));
        rightOption.setTextColor(ResourceUtils.getColor(2131492953));
        if (AppEngine.getInstance().getSettings().isNightMode()) {
            selectAllIcon.setBackgroundRes(2130837590);
        } else {
            selectAllIcon.setBackgroundRes(2130837583);
        }

    }

    public void refresh() {}

    @Override
    public void dismiss() {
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
