/*
 * Asks the user to confirm a download, showing an editable file name, the file size and the result
 * of a safety analysis of the download URL. onWindowShown resets the safety area to its default
 * text and icon. When safety checking is enabled, it then calls onCancel, which looks up the
 * analysis for taskInfo.url and fills in the icon, tips, advice and note. If no analysis task
 * exists yet, onCancel asks SoftAnalyseManager to start one, at most once per window. A receiver
 * for updated security info is registered in onStart and unregistered in onStop, so those two
 * calls must stay paired.
 */
package com.tencent.mtt.ui.window;

import MTT.SoftAnalyseInfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.analyse.DownloadTask;
import com.tencent.mtt.engine.analyse.SoftAnalyseManager;
import com.tencent.mtt.engine.download.DownloadTaskInfo;
import com.tencent.mtt.ui.BrowserTitleBar;
import com.tencent.mtt.ui.ToolBar;
import com.tencent.mtt.util.base.StringUtils;

public class DownloadConfirmWindow extends MttFunctionWindow implements MttWindowEventListener
{
    EditText fileNameEdit;
    private TextView fileSizeView;
    private Button okButton, cancelButton;
    /**
     * Must be set before the window is shown with safety checking on, because onCancel reads its
     * url field.
     */
    DownloadTaskInfo taskInfo;
    /**
     * Passed as the page URL when an analysis is requested; it stays empty unless something else
     * sets it.
     */
    private String pageUrl = "";
    private ButtonClickListener listener;
    private TextView safeTipsView;
    private TextView safeSettingView;
    private ImageView safeIconView;
    private ImageView dotLineView;
    private RelativeLayout safeAdviceLayout;
    private TextView safeAdviceView;
    private RelativeLayout safeNoteLayout;
    TextView safeNoteView;
    private String tempText = "";
    private Context context;
    boolean expanded = false;
    /**
     * Guards requestAnalysis so that repeated showings of one window never request the analysis
     * twice.
     */
    private boolean analysisRequested = false;
    /**
     * Once found, the analysis result is cached and reused by later calls to onCancel.
     */
    private SoftAnalyseInfo safeInfo = null;
    /**
     * Created with a reference to this window so it can reach it when a security-info broadcast
     * arrives.
     */
    private BroadcastReceiver securityReceiver = new SecurityInfoReceiver(this);
    private TextView safeInfoTitleView;
    ImageView safeDispIcon;

    public DownloadConfirmWindow(Context context)
    {
        super(context);
        this.context = context;
        getWindow().setWindowAnimations(R.style.downloadConfirmAnimation);
        // Keeps the keyboard from opening on its own, even though the dialog contains the file
        // name field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        
        windowId = 16;

        listener = new ButtonClickListener(this);

        setContentView(R.layout.downloadconfirmdialog);
        
        fileNameEdit = (EditText)findViewById(R.id.etFilename);
        fileSizeView = (TextView)findViewById(R.id.tvFileSize);
        okButton = (Button)findViewById(R.id.btnOk);
        cancelButton = (Button)findViewById(R.id.btnCancel);

        okButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
        
        // 安全检测信息
        safeTipsView = (TextView) findViewById(R.id.tvSafeTips);
        // 安全设置
        safeSettingView = (TextView) findViewById(R.id.tvSafeSetting);
        safeSettingView.setOnClickListener(listener);
        // 分割线
        dotLineView = (ImageView) findViewById(R.id.ivDotline);
        
        // 安全检测信息
        safeTipsView = (TextView) findViewById(R.id.tvSafeTips);
        // The initial tips text follows the setting at construction time; onWindowShown sets it
        // again on each show.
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
        safeNoteLayout = (RelativeLayout) findViewById(R.id.rlSafeNote);
        safeNoteView = (TextView) findViewById(R.id.tvSafeNote);
        
        // 安全详情
        safeInfoTitleView = (TextView) findViewById(R.id.tvSafeInfoTitle);
        safeInfoTitleView.setOnClickListener(listener);
        safeDispIcon = (ImageView) findViewById(R.id.ivSafeDispIcon);

        // Detail rows start hidden; onCancel reveals only the ones that have content.
        hideDetails();
    }
    
    private void collapseArrow() {
        expanded = false;
        safeDispIcon.setImageResource(R.drawable.arrow_down);
    }
    
    @Override
    public void onAttach()
    {
        super.onAttach();
    }
    
    /**
     * Loads and renders the safety analysis. It needs taskInfo to be non-null; with an empty URL
     * it only collapses the arrow.
     */
    public void onCancel()
    {
        collapseArrow();
        String url = taskInfo.url;
        if (!StringUtils.isEmpty(url)) {
            if (safeInfo == null) {
                SoftAnalyseManager softManager = AppEngine.getInstance()
                        .getSoftAnalyseManager();
                // The URL maps to a DownloadTask, and that task's taskId maps to the analysis.
                // When there is no task yet, an analysis is requested instead and nothing more is
                // rendered on this call.
                DownloadTask task = softManager.getDownloadTask(url);
                if (task != null) {
                    SoftAnalyseInfo tmpSafeInfo = softManager
                            .getAnalyseInfo(task.taskId);
                    if (tmpSafeInfo != null) {
                        safeInfo = tmpSafeInfo;
                    }
                } else if (!analysisRequested) {
                    analysisRequested = true;
                    AppEngine.getInstance().getSoftAnalyseManager()
                            .requestAnalysis(url, pageUrl, 1, null);
                }
            }
            if (safeInfo != null) {
                // A negative safeType leaves the icon that onWindowShown set. Values 0 to 3 pick
                // the unknown, safety, prudent and hazard icons, and any larger value falls back
                // to unknown, so a safeType of 5 shows the unknown icon.
                if (safeInfo.safeType >= 0) {
                    switch (safeInfo.safeType) {
                    case 0:
                        safeIconView.setImageResource(R.drawable.unknown);
                        break;
                    case 1:
                        safeIconView.setImageResource(R.drawable.safety);
                        break;
                    case 2:
                        safeIconView.setImageResource(R.drawable.prudent);
                        break;
                    case 3:
                        safeIconView.setImageResource(R.drawable.hazard);
                        break;
                    default:
                        safeIconView.setImageResource(R.drawable.unknown);
                        break;
                    }
                }

                // Each field is shown only when it is non-empty; otherwise its row keeps whatever
                // visibility it already had.
                if (!StringUtils.isEmpty(safeInfo.safeTips)) {
                    dotLineView.setVisibility(View.VISIBLE);
                    safeTipsView.setText(safeInfo.safeTips);
                    // The tips color is looked up from the manager by safeType, so each safety
                    // level keeps one color.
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

    @Override
    public void onEvent(int eventId)
    {
    }

    @Override
    public void updateSize(int width, int height)
    {
        super.updateSize(width, height);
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

    /**
     * Hides the divider, advice and note rows but leaves the tips text and the icon as they are.
     */
    public void hideDetails() {
        dotLineView.setVisibility(View.GONE);
        safeAdviceLayout.setVisibility(View.GONE);
        
        safeNoteLayout.setVisibility(View.GONE);
        safeNoteView.setVisibility(View.GONE);
    }
    @Override
    public void onActive()
    {
        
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
        // Both branches first restore the default tips text, color and icon, so an earlier
        // result's icon and color do not linger. Only the enabled branch then loads the analysis.
        if (AppEngine.getInstance().getSettings().isSafeCheckEnabled()) {
            safeTipsView.setText(context.getString(R.string.download_confirm_safesetting_on_tips));
            safeTipsView.setTextColor(0xff3e5162);
            safeIconView.setImageResource(R.drawable.download_safe_icon);
            onCancel();
        } else {
            safeTipsView.setText(context.getString(R.string.download_confirm_safesetting_off_tips));
            safeTipsView.setTextColor(0xff3e5162);
            safeIconView.setImageResource(R.drawable.download_safe_icon);
            hideDetails();
        }
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        // 获取安全信息的广播监听
        IntentFilter filter = new IntentFilter();
        filter.addAction("i.update_security_info");
        // 注册广播监听
        if (securityReceiver != null) {
            AppEngine.getInstance().getContext()
                    .registerReceiver(securityReceiver, filter);
        }
    }
    
    @Override
    protected void onStop()
    {
        // 注销广播监听
        if (securityReceiver != null) {
            // Android throws IllegalArgumentException when unregistering a receiver that is not
            // registered, so onStop must only follow a matching onStart.
            AppEngine.getInstance().getContext()
                    .unregisterReceiver(securityReceiver);
        }
        super.onStop();
    }
}
