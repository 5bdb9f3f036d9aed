/*
 * LinearLayout used as NavBar's button container. After each layout pass it asks the full-screen
 * controller to refresh its toolbar, so NavBar.controller must be set before this view is laid
 * out.
 */
package com.tencent.mtt.fullscreen;

import android.content.Context;
import android.widget.LinearLayout;

class NavBarLayout extends LinearLayout {

	final NavBar owner;

	NavBarLayout(NavBar owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		owner.controller.refreshToolbar();
	}
}
