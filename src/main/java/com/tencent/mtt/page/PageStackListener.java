/*
 * Address bar tied to the page stack view that creates it, with a release step that does nothing.
 */
package com.tencent.mtt.page;

import com.tencent.mtt.toolbar.AddressBar;

class PageStackListener extends AddressBar {

	final PageStackView owner;

	PageStackListener(PageStackView owner) {
		this.owner = owner;
	}

	@Override
	public void release() {
	}

}
