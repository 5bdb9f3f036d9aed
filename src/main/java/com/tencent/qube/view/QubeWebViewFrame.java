/*
 * Holds the view that shows a page, together with the current page, and passes that page on
 * whenever the view is a QubeWebView. The XML constructor inflates a layout whose image
 * onFinishInflate looks up. With the one-argument constructor nothing is inflated, so image stays
 * null.
 */
package com.tencent.qube.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.mtt.R;
import com.tencent.qube.browser.history.PageHost;

/**
 * Qube 中web 容器
 */
public class QubeWebViewFrame extends FrameLayout {
	public ImageView image = null;
	/**
	 * Set and added by QubeWebViewContainer.attachWebView.
	 */
	public View view = null;
	private PageHost page = null;

	public QubeWebViewFrame(Context context) {
		super(context);
	}

	public QubeWebViewFrame(Context context, AttributeSet attrs) {
		super(context,attrs);
		LayoutInflater.from(context).inflate(R.layout.qube_webview_frame, this);
		
	}

	public void setPage(PageHost page) {
		this.page = page;

		if (view != null && (view instanceof QubeWebView)) {
			((QubeWebView)view).setPage(page);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		image = (ImageView)findViewById(R.id.webview_frame_image);
	}
}
