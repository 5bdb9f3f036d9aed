/*
 * Shows a warning dialog for installing a download judged dangerous, with OK, cancel,
 * safety-setting and safety-detail controls all routed to one DangerClickListener. The constructor
 * colors the danger word inside the warning text and starts with every detail row hidden.
 * setDownloadUrl stores the URL and runs onWindowShown. When safety checking is on, onWindowShown
 * fills in the analysis details through showSafeInfo; when it is off, it resets the tips, icon and
 * detail rows. The analysis result is fetched from SoftAnalyseManager by URL and kept in safeInfo,
 * so later refreshes reuse it.
 */
package com.tencent.mtt.ui.window;

import MTT.SoftAnalyseInfo;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.analyse.DownloadTask;
import com.tencent.mtt.engine.analyse.SoftAnalyseManager;
import com.tencent.mtt.ui.BrowserTitleBar;
import com.tencent.mtt.ui.ToolBar;
import com.tencent.mtt.util.base.StringUtils;

public class DangerInstallWindow extends MttFunctionWindow implements MttWindowEventListener
{
    /**
     * Empty until setDownloadUrl is called; while it stays empty, showSafeInfo shows no analysis
     * details.
     */
    private String downloadUrl = "";
    // 安全详情是否展开
    boolean expanded = false;
    /**
     * Cached analysis result; once it is non-null it is never looked up again, so later calls to
     * showSafeInfo render the same info.
     */
    private SoftAnalyseInfo safeInfo = null;
    /**
     * Holds the warning text so that one range of it can be colored; it is filled once in the
     * constructor.
     */
    private SpannableStringBuilder titleText = new SpannableStringBuilder();
    /**
     * Application context from AppEngine, used for string lookups in onWindowShown; inside the
     * constructor, the context parameter shadows it.
     */
    Context context = AppEngine.getInstance().getContext();
    
    private Button okButton;
    private Button cancelButton;
    private TextView safeSettingView;
    private TextView safeInfoTitleView;
    private TextView safeTipsView;
    TextView safeNoteView;
    ImageView safeDispIcon;
    private ImageView safeIconView;
    private ImageView dotLineView;
    private RelativeLayout safeAdviceLayout;
    private RelativeLayout safeNoteLayout;
    private TextView safeAdviceView;
    private TextView dangerTipsView;
    private DangerClickListener listener;
    String fileName;
    String referUrl;

    public DangerInstallWindow(Context context)
    {
        super(context);
        
        getWindow().setWindowAnimations(R.style.downloadConfirmAnimation);
        windowId = 19;
        // One listener instance handles every clickable view in the dialog, so it is given a
        // reference back to this window.
        listener = new DangerClickListener(this);
        setContentView(R.layout.danger_install_window);
        
        okButton = (Button) findViewById(R.id.btnOk);
        cancelButton = (Button) findViewById(R.id.btnCancel);
        okButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
       
        // 安全设置
        safeSettingView = (TextView) findViewById(R.id.tvSafeSetting);
        safeSettingView.setOnClickListener(listener);
        // 安全详情
        safeInfoTitleView = (TextView) findViewById(R.id.tvSafeInfoTitle);
        safeInfoTitleView.setOnClickListener(listener);
        safeDispIcon = (ImageView) findViewById(R.id.ivSafeDispIcon);
        // 分割线
        dotLineView = (ImageView) findViewById(R.id.ivDotline);
        
        // 安全检测信息
        safeTipsView = (TextView) findViewById(R.id.tvSafeTips);
        // The initial tips text reflects the safety-check setting at construction time;
        // onWindowShown sets it again each time the window is shown.
        if (AppEngine.getInstance().getSettings().isSafeCheckEnabled()) {
            safeTipsView.setText(this.context.getString(R.string.download_confirm_safesetting_on_tips));
        } else {
            safeTipsView.setText(this.context.getString(R.string.download_confirm_safesetting_off_tips));
        }
        // 安全检测图标
        safeIconView = (ImageView) findViewById(R.id.ivSafeIcon);
        
        // 安全建议
        safeAdviceLayout = (RelativeLayout) findViewById(R.id.rlSafeAdvice);
        safeAdviceView = (TextView) findViewById(R.id.tvSafeAdvice);  
        
        // 安全备注
        safeNoteView = (TextView) findViewById(R.id.tvSafeNote);
        safeNoteLayout = (RelativeLayout) findViewById(R.id.rlSafeNote);
        
        // 危险提示
        dangerTipsView = (TextView) findViewById(R.id.tvDangerTips);
        // Only the first occurrence of the danger string inside the layout's warning text is
        // colored, so the text must contain that string. For example, if it starts at index 4 and
        // is 2 characters long, the span covers 4 to 6 with the end exclusive.
        String srcString = dangerTipsView.getText().toString();
        String safe = context.getString(R.string.download_security_danger);
        int start = srcString.indexOf(safe);
        int end = start + safe.length();
        titleText.append(srcString);
        titleText.setSpan(new ForegroundColorSpan(0xffdd6060), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dangerTipsView.setText(titleText);

        // The divider, advice and note rows start hidden until showSafeInfo finds content for
        // them.
        onCancel();
    }

    /**
     * Resets the expand flag and the arrow to the collapsed look; the detail rows themselves are
     * not hidden here.
     */
    private void collapseArrow() {
        expanded = false;
        safeDispIcon.setImageResource(R.drawable.arrow_down);
    }

    /**
     * Hides the divider, the advice row, the note row and the note text; it does not touch the
     * tips text or the icon.
     */
    public void onCancel() {
        dotLineView.setVisibility(View.GONE);
        safeAdviceLayout.setVisibility(View.GONE);
        safeNoteView.setVisibility(View.GONE);
        safeNoteLayout.setVisibility(View.GONE);
    }
    
    @Override
    public void onEvent(int eventId)
    {

    }

    @Override
    public void updateSize(int width, int height)
    {
        super.updateSize(width, height);
        // Forces the window decor to redraw after the base class applies the new size.
        getWindow().getDecorView().invalidate();
    }
    
    @Override
    public void onEventData(int eventId, Bundle extra)
    {
        
    }
    
    @Override
    public void onTitleBarChanged(BrowserTitleBar titleBar)
    {
    }

    @Override
    public void onToolBarChanged(ToolBar toolBar)
    {
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    
    /**
     * Shows whichever analysis fields are non-empty and leaves the others as they were, so it
     * relies on onCancel having hidden them first. With an empty URL it only collapses the arrow.
     */
    public void showSafeInfo() {
        collapseArrow();
        String url = downloadUrl;
        if (!StringUtils.isEmpty(url)) {
            if (safeInfo == null) {
                // The analysis is reached in two steps: the URL maps to a DownloadTask, and that
                // task's taskId maps to the SoftAnalyseInfo. If either step returns null, safeInfo
                // stays null and nothing is shown.
                SoftAnalyseManager softManager = AppEngine.getInstance()
                        .getSoftAnalyseManager();
                DownloadTask task = softManager.getDownloadTask(url);
                if (task != null) {
                    SoftAnalyseInfo tmpSafeInfo = softManager
                            .getAnalyseInfo(task.taskId);
                    if (tmpSafeInfo != null) {
                        safeInfo = tmpSafeInfo;
                    }
                }
            }
            if (safeInfo != null) {
                if (!StringUtils.isEmpty(safeInfo.safeTips)) {
                    dotLineView.setVisibility(View.VISIBLE);
                    safeNoteLayout.setVisibility(View.VISIBLE);
                    safeTipsView.setText(safeInfo.safeTips);
                    // The tips color is looked up from the manager by safeType, so the same safety
                    // level always gets the same color.
                    safeTipsView.setTextColor(AppEngine.getInstance()
                            .getSoftAnalyseManager()
                            .getSafeColor(safeInfo.safeType));
                }

                if (!StringUtils.isEmpty(safeInfo.safeAdvice)) {
                    safeAdviceLayout.setVisibility(View.VISIBLE);
                    safeAdviceView.setText(safeInfo.safeAdvice);
                }
                if (!StringUtils.isEmpty(safeInfo.safeNote)) {
                    // The eight leading spaces indent the first line of the note.
                    safeNoteView.setText("        " + safeInfo.safeNote);
                    safeNoteLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setReferUrl(String referUrl) {
        this.referUrl = referUrl;
    }

    @Override
    public void onActive()
    {
        
    }

    /**
     * Refreshes the dialog at once, so the window's views must already exist. Calling it again
     * with a new URL refreshes the view, but an already cached safeInfo is kept.
     */
    public void setDownloadUrl(String url)
    {
        downloadUrl = url;
        onWindowShown();
    }

    @Override
    public void onInactive()
    {
        
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
    }
    
    @Override
    public void onSkinChanged()
    {
        
    }

    @Override
    public void onNightModeChanged()
    {
        
    }

    @Override
    public void onWindowShown()
    {
        // With safety checking on, the hazard icon is shown and the details are filled from the
        // analysis. With it off, the default tips text, color and icon are restored and all
        // details are hidden.
        if (AppEngine.getInstance().getSettings().isSafeCheckEnabled()) {
            safeIconView.setImageResource(R.drawable.hazard);
            showSafeInfo();
        } else {
            safeTipsView.setText(context.getString(R.string.download_confirm_safesetting_off_tips));
            safeTipsView.setTextColor(0xff3e5162);
            safeIconView.setImageResource(R.drawable.download_safe_icon);
            onCancel();
        }
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
    }
}
