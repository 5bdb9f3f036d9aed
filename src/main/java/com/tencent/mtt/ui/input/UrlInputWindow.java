/*
 * Address input dialog with window id 6, whose submit behaviour depends on the action code read
 * from the dialog's extras in onStart. Blank text shows an invalid-address toast. The texts
 * cmd:ls, cmd:st and cmd:sr, in any case, show a message dialog and act on start-page data or the
 * quick-link setting. Other text is either passed back to dialog 6 for editing (action 102) or
 * opened by handleInput (action 101). Stat 46 is reported only when no path returned early.
 */
package com.tencent.mtt.ui.input;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.common.ui.ToastHelper;
import com.tencent.mtt.common.util.IconCache;
import com.tencent.mtt.common.util.Logger;
import com.tencent.mtt.common.util.StringUtils;
import com.tencent.mtt.common.util.UrlResources;
import com.tencent.mtt.engine.AppContext;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.network.RequestHeaders;

//网址输入窗口
public class UrlInputWindow extends InputWindow {
	
	private String pendingUrl;
	
	/**
	 * Zero until onStart reads it; Bundle.getInt also gives 0 when the extras have no action, and
	 * then submit opens nothing.
	 */
	private int actionCode = 0;

	public UrlInputWindow(Context context) {
		super(context);

	}

	@Override
	public void onSubmit(String text, android.os.Bundle bundle) {
		// Whitespace-only text counts as empty.
		if (StringUtils.isEmpty(text) || StringUtils.isEmpty(text.trim())) {
			ToastHelper.show(R.string.invalidurl, 0);
			return;
		}
		if (text != null && text.length() > 0) {
			if ("cmd:ls".equals(text.toLowerCase())) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(inputView.getContext());
				
				String str = IconCache.getStartPageData();
				dialog.setTitle("导航数据");
				dialog.setMessage(str);
				AlertDialog alert= dialog.create();
				alert.show();
				// The start-page data is saved under startpage after it is shown.
				IconCache.saveData(str, "startpage");
				return;
			} else if ("cmd:st".equals(text.toLowerCase())) {
				AppEngine.getInstance().getSettings().setQuickLinkTestEnv(true);
				
				AlertDialog.Builder dialog = new AlertDialog.Builder(inputView.getContext());
				dialog.setTitle("提示");
				dialog.setMessage("获取快链图标使用【测试环境】！");
				AlertDialog alert= dialog.create();
				alert.show();
				return;
			} else if ("cmd:sr".equals(text.toLowerCase())) {
				AppEngine.getInstance().getSettings().setQuickLinkTestEnv(false);
				
				AlertDialog.Builder dialog = new AlertDialog.Builder(inputView.getContext());
				dialog.setTitle("提示");
				dialog.setMessage("获取快链图标使用【正式环境】！");
				AlertDialog alert= dialog.create();
				alert.show();
				return;
			} else {
                if (actionCode == 102) {
                    //将编辑后的地址传给当前窗口使用
                    Bundle urlBundle = new Bundle();
                    // Edited text goes to dialog 6, the id this window uses, with action 103
                    // instead of being loaded here.
                    urlBundle.putString("url", text);
                    urlBundle.putInt("action", 103);
                    AppEngine.getInstance().getUIManager().showDialog(6, urlBundle);
                } else if (actionCode == 101) {
                    handleInput(text);
				}
            }
		}
		
		AppContext.getInstance().getStatManager().report(46);
	}

	private void handleInput(String originalValue) {
		if (TextUtils.isEmpty(originalValue))
			return;
		
		//由输入控制打开相应正式版中无用的功能
		if ("*#06#".equalsIgnoreCase(originalValue)) {
			 // The debug codes *#06# and *#05# match case-insensitively and toggle logging and the
			 // header flag instead of loading anything.
			 toggleLogEnabled();
		 } else if ("*#05#".equalsIgnoreCase(originalValue)) {
			 toggleHeaderDebug();
	    } else if (UrlResources.isInternalUrl(originalValue)) {
			// Addresses that UrlResources recognises as internal open through openInternalUrl;
			// everything else goes to loadUrl.
			AppEngine.getInstance().openInternalUrl(originalValue);
		} else {
		    AppEngine.getInstance().loadUrl(originalValue, (byte) 4);
		}
		// The dialog closes after every non-empty input, debug codes included.
		AppEngine.getInstance().getUIManager().closeDialog(6);
	}

	private void toggleLogEnabled() {
		if (Logger.isEnabled()) {
			Logger.setEnabled(false);
			ToastHelper.show(StringUtils.getString(R.string.close_log_succeed), Toast.LENGTH_SHORT);
		} else {
			Logger.setEnabled(true);
			ToastHelper.show(StringUtils.getString(R.string.open_log_succeed), Toast.LENGTH_SHORT);
		}
	}
	
	private void toggleHeaderDebug() {
		// Flips a static flag, so the change holds for the rest of the process, and the toast
		// reports the new state.
		RequestHeaders.qHeaderEnabled = !RequestHeaders.qHeaderEnabled;
		if (RequestHeaders.qHeaderEnabled) {
			ToastHelper.show(StringUtils.getString(R.string.q_header_opened), Toast.LENGTH_SHORT);
		} else {
			ToastHelper.show(StringUtils.getString(R.string.q_header_closed), Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		windowId = 6;
		setInputMode(0);
		setTitle(R.string.addresshint);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Without extras, pendingUrl and actionCode keep the values from the previous start.
		if (extras!= null) {
			pendingUrl = extras.getString("url");
			actionCode = extras.getInt("action");
			if (pendingUrl != null) {
				// Prefilled text is fully selected so typing replaces it; a null url clears the
				// field.
				inputView.setText(pendingUrl);
				inputView.selectAll();
			} else {
				inputView.setText(null);
			}
		}
	}

}
