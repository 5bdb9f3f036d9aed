/*
 * A span that holds a Link, passes the link's title to the base URLSpan as its URL string, and
 * paints the text in the paint's link colour.
 */
package com.tencent.mtt.ui.home;

import android.text.TextPaint;

import com.tencent.mtt.ui.Link;

public class URLSpan extends android.text.style.URLSpan {
	private Link link;
	private LinkTextView linkView;

	public URLSpan(LinkTextView linkView, Link link) {
		super(link.getTitle());
		this.linkView = linkView;
		this.link = link;
	}

	public Link getLink() {
		return link;
	}

	public String getLinkUrl() {
		return link.getUrl();
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(ds.linkColor);
	}

}
