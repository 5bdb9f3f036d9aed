package com.tencent.mtt.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.base.util.UrlResources;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.security.DownloadTask;
import com.tencent.mtt.engine.security.SoftAnalyseManager;
import com.tencent.mtt.ui.window.BrowserWindow;

public class SecurityWariningBar extends LinearLayout implements View.OnClickListener{

	private WarningTextView warningText;
	private ImageView closeButton;
	private SecurityWariningBar$SecruityWariningBarListener listener;
	
	/**
	 * Last task that was displayed. It is null until the first display and is kept after hiding.
	 */
	private DownloadTask securityInfo = null;
	
	public SecurityWariningBar(Context context){
		this(context,null);
	}
	
	public SecurityWariningBar(Context context,AttributeSet attr){
		super(context, attr);
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setPadding(4, 2, 4, 2);
		
		WarningTextView textView = new WarningTextView(this,context);
		// Weight 1 lets the message take all width left over by the close button.
		LinearLayout.LayoutParams params1 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
		textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.url_security_warning_icon, 0, 0, 0);
		textView.setCompoundDrawablePadding(4);
		textView.setOnClickListener(this);
		textView.setTextColor(context.getResources().getColor(R.color.url_securitybar_text_color));
		this.addView(textView, params1);
		
		ImageView closeButton = new ImageView(context);
		LinearLayout.LayoutParams params5 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		closeButton.setImageResource(R.drawable.url_security_warning_close);
		closeButton.setOnClickListener(this);
		closeButton.setPadding(4, 0, 4, 0);
		this.addView(closeButton, params5);
		warningText = textView;
		this.closeButton = closeButton;
	}
	
	//跳转到安全详情页面
	private void openSecurityDetail(){
		// A detail page loads only when the URL is non-empty and not internal, the analyse
		// manager's query returns details, and the current tab is a BrowserWindow. This
		// dereferences securityInfo at once, so callers must pass a non-null task, as onClick
		// does.
		if(!TextUtils.isEmpty(securityInfo.url) && !UrlResources.isInternalUrl(securityInfo.url)){
			DownloadTask info = AppEngine.getInstance().getSoftAnalyseManager().query(securityInfo.url);
			if(info != null && info.details != null && info.details.length > 0){
				if(AppEngine.getInstance().getPageManager().getPageView().getCurrentTab() instanceof BrowserWindow){
					if(securityInfo != null && !TextUtils.isEmpty(securityInfo.url)){
						String url = "security://"+securityInfo.url;
						AppEngine.getInstance().loadUrl(url);
					}
				}
			}
		}
	}
	
	public void notifyShown(){
		if(listener!=null){
			listener.onShown(this);
		}
	}
	
	public void setSecurityInfo(DownloadTask info){
		//安全信息有效时才显示
		boolean hide = true;
		// The bar is wanted only for a non-null task with shouldShow set and a level other than 0
		// or -1. Hiding keeps the previous securityInfo.
		if(info != null && (info.shouldShow && info.level != 0 && info.level != -1)){
			hide = false;
		}
		
		if(hide){
			hideBar();
		}else{
			int resId;
			// Level 1 gets the danger icon. Levels 2 and 3 get the close button and the warning
			// text state, so a level-1 bar has no close button.
			resId = info.level == 1 ? R.drawable.url_security_warning_danager_icon : R.drawable.url_security_warning_icon; 
			warningText.setText(info.message);
			warningText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
			
			boolean betray = (info.level == 3 || info.level == 2) ? true : false;

			closeButton.setVisibility(betray ? View.VISIBLE : View.GONE);
			warningText.setWarningState(betray);
			
			// The listener is called before securityInfo is replaced, so during onShown the field
			// still holds the previous task.
			notifyShown();	
			this.securityInfo = info;
		}
	}
	
	public void setListener(SecurityWariningBar$SecruityWariningBarListener l){
		listener = l;
	}
	
	/**
	 * Only notifies; making the bar disappear is left to the listener.
	 */
	public void hideBar(){
		if(listener!=null){
			listener.onHidden(this);
		}
	}
	@Override
	public void onClick(View v) {
		if(v == closeButton){
			hideBar();
			if(securityInfo != null){
				SoftAnalyseManager manager = AppEngine.getInstance().getSoftAnalyseManager();
				// Clearing shouldShow means a later setSecurityInfo with this task hides the bar.
				securityInfo.shouldShow = false;
				manager.update(securityInfo);
			}
		}else if(v == warningText){
			// Level-1 warnings never open the detail page.
			if(securityInfo != null && securityInfo.level != 1){
				openSecurityDetail();
			}
		}
	}
}
