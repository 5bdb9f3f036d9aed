/*
 * Handles hit-test messages for a web view that it holds only through a weak reference, so once
 * the view is collected every message does nothing. A message needs a "url" entry in its data
 * unless its code is 505. Code 505 fills an action-sheet dialog taken from the page manager with
 * the hit result's image URL, the link and the image size, then shows it.
 */
package com.tencent.mtt.engine.x5webview;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.image.ImageFetcher;
import com.tencent.mtt.view.dialog2.ActionSheetDialog;
import com.tencent.smtt.export.interfaces.IX5WebView;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

final class HitTestHandler extends Handler {
	private WeakReference view;

	public HitTestHandler(WebView webView) {
		this.view = new WeakReference(webView);
	}

	public void handleMessage(Message msg) {
		WebView webView = (WebView) this.view.get();
		if (webView != null) {
			String href = (String) msg.getData().get("url");
			if ((href != null) || (msg.what == 505)) {
				// Codes 500, 501 and 503 skip the branch below but still reach the superclass
				// handler.
				if ((msg.what != 501) && (msg.what != 500) && (msg.what != 503)) {
					if (msg.what == 700) {
						msg.getData().get("title");
					} else if (msg.what == 505) {
						ActionSheetDialog dialog = (ActionSheetDialog) AppEngine.getInstance().getPageManager().getPageOrDialog(127);
						String imageURL = ((IX5WebView.HitTestResult) msg.obj).getExtra();
						long length = 0L;
						if (!TextUtils2.isBlank(imageURL))
							length = ImageFetcher.getImageSize(imageURL);
						if (length > 0L) {
							// The size is divided by 1024 and shown with up to two decimals; for
							// example, 2048 gives "2" and 1536 gives "1.5".
							DecimalFormat text = new DecimalFormat("#0.##");
							dialog.buildContent(imageURL, href,
									text.format(length / 1024.0F));
						} else {
							// A blank image URL or a size that is not positive shows "0".
							dialog.buildContent(imageURL, href, "0");
						}
						dialog.show();
					}
				}
				// Reached only by messages that passed the url-or-505 check.
				super.handleMessage(msg);
			}
		}
	}
}
