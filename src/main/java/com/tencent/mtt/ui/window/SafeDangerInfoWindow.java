/*
 * Security warning dialog for a downloaded file, with window id 18. The constructor inflates the
 * layout, attaches one ClickHandler to both buttons, the settings link and the title, and sets the
 * tips text from the safe-download setting. It also colors the danger word red and hides the
 * detail sections through onCancel. onWindowShown picks the state: with safe download on,
 * showSoftAnalyseInfo looks up the analysis record for fileUrl and reveals a section for each
 * non-empty field; with it off, the window resets to the off text and safe icon. The window also
 * implements its own event listener with empty callbacks.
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
import com.tencent.mtt.common.util.StringUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.download.DownloadTask;
import com.tencent.mtt.engine.download.SoftAnalyseManager;
import com.tencent.mtt.ui.BrowserTitleBar;
import com.tencent.mtt.ui.ToolBar;

/**
 * 安全信息提示窗口
 * 
 */
public class SafeDangerInfoWindow extends MttFunctionWindow implements MttWindowEventListener {

	/**
	 * Set from outside this class; while it is empty, showSoftAnalyseInfo shows nothing.
	 */
	String fileUrl = "";// 当前安全检测文件的URL
	long timestamp;
	private Button okButton;// 确定按钮
	private Button cancelButton;// 取消按钮
	private TextView safeSettingLink;// 安全下载设置链接
	private TextView titleView;// 安全信息显示链接
	private TextView fileNameView;// 被检测的文件名
	private TextView tipsView;// 安全提示信息
	TextView noteView;// 备注信息
	private RelativeLayout adviceLayout;// 安全意见提示
	private TextView adviceView;// 安全意见
	private ImageView statusIcon;// 安全状态图标
	private TextView dangerTipsView;// 文字警告
	private ImageView dotLine;// 点状分割线
	ImageView arrowIcon;// 箭头图标
	private RelativeLayout noteLayout;
	/**
	 * Reset to false by collapseTips, which also points the arrow down.
	 */
	boolean expanded = false;
	/**
	 * Cached once found and never cleared, so later calls reuse it even if fileUrl changes.
	 */
	private SoftAnalyseInfo analyseInfo = null;

	private ClickHandler clickListener;

	private SpannableStringBuilder summary = new SpannableStringBuilder();
	
	/**
	 * The field initializer runs after the super constructor and before the constructor body, so
	 * the tips code below can use it.
	 */
	private Context appContext = AppEngine.getInstance().getAppContext();
	
	public SafeDangerInfoWindow(Context context) {

		super(context);
		getWindow().setWindowAnimations(R.style.downloadConfirmAnimation);
		// Replaces the base class's -1, and is the id used for listener callbacks and back-key
		// closing.
		this.windowId = 18;

		clickListener = new ClickHandler(this);

		// Content must be set before the findViewById lookups below, or they return null.
		setContentView(R.layout.safe_danger_info_window);

		okButton = (Button) this.findViewById(R.id.btnOk);
		cancelButton = (Button) this.findViewById(R.id.btnCancel);

		okButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		

		safeSettingLink = (TextView) this.findViewById(R.id.tvSafeSetting);
		safeSettingLink.setOnClickListener(clickListener);
		
		titleView = (TextView) this.findViewById(R.id.tvSafeInfoTitle);
		titleView.setOnClickListener(clickListener);

		arrowIcon = (ImageView) this.findViewById(R.id.ivSafeDispIcon);
		fileNameView = (TextView) this.findViewById(R.id.tvFileName);
		dotLine = (ImageView) this.findViewById(R.id.ivDotline);
		tipsView = (TextView) this.findViewById(R.id.tvSafeTips);
		// This is the initial text only; onWindowShown overwrites it from the setting and analysis
		// data.
		if (AppEngine.getInstance().getSettings()
				.isSafeDownloadEnabled()) {
			tipsView.setText(appContext.getString(R.string.download_confirm_safesetting_on_tips));
		} else {
			tipsView.setText(appContext.getString(R.string.download_confirm_safesetting_off_tips));
		}
		
		statusIcon = (ImageView) this.findViewById(R.id.ivSafeIcon);
		
		adviceLayout = (RelativeLayout) this.findViewById(R.id.rlSafeAdvice);
		adviceView = (TextView) this.findViewById(R.id.tvSafeAdvice);
		noteLayout = (RelativeLayout)this.findViewById(R.id.rlSafeNote);
		noteView = (TextView) this.findViewById(R.id.tvSafeNote);
		
		dangerTipsView = (TextView)this.findViewById(R.id.tvDangerTips);
		// The layout text must contain the danger string: otherwise indexOf returns -1 and setSpan
		// rejects the negative start. For example, a match at index 10 with length 4 colors
		// characters 10 to 13, with the end index 14 exclusive.
		String txt = dangerTipsView.getText().toString();
		String safe = context.getString(R.string.download_security_danger);
		int start = txt.indexOf(safe);
		int len = safe.length();
		int end = start + len;
		summary.append(txt);
		summary.setSpan(new ForegroundColorSpan(0xFFDD6060),start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		dangerTipsView.setText(summary);
		
		// Starts with every detail section hidden until analysis data reveals them.
		onCancel();
	}

	private void collapseTips() {
		expanded = false;
		arrowIcon.setImageResource(R.drawable.arrow_down);
	}
	/**
	 * Hides the dotted line, advice and note. tipsView stays visible, and showSoftAnalyseInfo
	 * reveals each part separately.
	 */
	public void onCancel() {
		dotLine.setVisibility(View.GONE);
		adviceLayout.setVisibility(View.GONE);
		noteView.setVisibility(View.GONE);
		noteLayout.setVisibility(View.GONE);
	}


	@Override
	public void onWindowShowing(int windowId) {

	}

	/**
	 * 当需要动态更改窗口大小时调用
	 * 
	 * @param width
	 * @param height
	 */
	@Override
	public void updateSize(final int width, final int height) {
		super.updateSize(width, height);
		
	}

	@Override
	public void onWindowStopped(int windowId, Bundle data) {
	}
	
	@Override
	public void setTitleBar(BrowserTitleBar title) {
	}

	@Override
	public void attachToolBar(ToolBar toolbar) {
	}

	/**
	 * The arrow is collapsed before the early return, so an empty fileUrl still resets it but
	 * leaves section visibility unchanged.
	 */
	public void showSoftAnalyseInfo() {
		collapseTips();
		
		String fileUrl = this.fileUrl;
		
		if(StringUtils.isEmpty(fileUrl)){
			return;
		}
		
		if(analyseInfo == null){
			// The lookup goes from the download task for the URL to its analyseKey and then to the
			// analysis record. A null at either step leaves analyseInfo null, so nothing is
			// revealed.
			SoftAnalyseManager softAnalyseManager = AppEngine.getInstance().getSoftAnalyseManager();
			DownloadTask dtask = softAnalyseManager.getDownloadTask(fileUrl);
			if(dtask != null){
				SoftAnalyseInfo info = softAnalyseManager.getAnalyseInfo(dtask.analyseKey);
				if(info != null){
					analyseInfo = info;
				}
			}
		}
		
		if(analyseInfo != null){
			// Each non-empty field reveals only its own section; the tips color comes from the
			// manager's color for the record's level.
			if(!StringUtils.isEmpty(analyseInfo.tips)){
				dotLine.setVisibility(View.VISIBLE);
				tipsView.setText(analyseInfo.tips);
				tipsView.setTextColor(AppEngine.getInstance().getSoftAnalyseManager().getLevelColor(analyseInfo.level));
			}
			if(!StringUtils.isEmpty(analyseInfo.advice)){
				adviceLayout.setVisibility(View.VISIBLE);
				adviceView.setText(analyseInfo.advice);
			}
			if(!StringUtils.isEmpty(analyseInfo.note)){
				// Eight leading spaces indent the first line of the note.
				noteView.setText("        " + analyseInfo.note);
				noteLayout.setVisibility(View.VISIBLE);
			}
			
		}
	}
	
	@Override
	public void onDetachView() {
	}

	@Override
	public void onAttachView() {
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onPauseView() {
	}

	@Override
	public void onResumeView() {
	}

	@Override
	public void onWindowShown() {
		// onWindowShown is the base hook this window overrides; the safe-download setting is read
		// at that moment, not cached from construction.
		if (AppEngine.getInstance().getSettings()
				.isSafeDownloadEnabled()) {
			statusIcon.setImageResource(R.drawable.hazard);
			showSoftAnalyseInfo();
		} else {
			tipsView.setText(appContext.getString(R.string.download_confirm_safesetting_off_tips));
			// When safe download is off, any earlier analysis color is replaced with a fixed
			// color, and onCancel hides the revealed sections again.
			tipsView.setTextColor(0xFF3E5162);
			statusIcon.setImageResource(R.drawable.download_safe_icon);
			onCancel();
		}
	}

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
         // Unlike the base class, the animation toggling here does not depend on
         // animationsEnabled; the animation set in the constructor is cleared on focus loss and
         // restored with a delay.
         if (hasFocus) {
             restoreAnimationsDelayed();
         } else {
             getWindow().setWindowAnimations(0);
         }

        super.onWindowFocusChanged(hasFocus);
    }

}
