/*
 * Reacts to image-save results on the Handler's thread. Message 1 shows a save-failed toast.
 * Message 2 writes the downloaded bytes in msg.obj to a file under the bundle's url. When the
 * bundle's share flag is set, it then shares the saved image with the page title and url.
 */
package com.tencent.qube.browser.history;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.share.ShareParams;
import com.tencent.qbx.R;

import java.io.File;

class ChromeMessageHandler extends Handler {

	final QubeWebChromeClient owner;

	ChromeMessageHandler(QubeWebChromeClient owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			ToastUtils.show(R.string.page_set_save_image_failed, Toast.LENGTH_SHORT);
		}
			break;
		case 2: {
			byte[] data = (byte[]) msg.obj;
			String downLoadUrl = null;
			File localfile = null;
			Bundle bundle = msg.getData();
			downLoadUrl = bundle.getString("url");

			// The share flag also goes to saveDownloadedImage, and a null file is allowed and
			// handled below.
			localfile = FileUtils.saveDownloadedImage(downLoadUrl, data, true, bundle.getBoolean("share"));

			if (bundle.getBoolean("share")) {
				String title = owner.webView.getWebView().getTitle();
				String baseUrl = owner.webView.getWebView().getUrl();
				if (localfile != null) {
					ShareParams params = new ShareParams(1);
					params.setImageUrl(localfile.getAbsolutePath()).setTitle(title).setUrl(baseUrl).setSummary(baseUrl);
					AppEngine.getInstance().share(params);
				} else {
					ShareParams params = new ShareParams(0);
					params.setTitle(title).setUrl(bundle.getString("url"));
					AppEngine.getInstance().share(params);
				}
			}
		}
			break;
		default:
			break;

		}
	}

}
