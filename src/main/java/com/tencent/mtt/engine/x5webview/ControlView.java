/*
 * Hosts one UiComponent inside a MttCtrlNormalView for a TabPageView, and setContent swaps it out.
 * An outgoing HomePage has its listeners cleared before it is removed and detached from its host.
 * An incoming HomePage gets the TabPageView as both of its listeners after it is added and
 * layout-locked.
 */
package com.tencent.mtt.engine.x5webview;

import android.content.Context;
import android.view.MotionEvent;

import com.tencent.mtt.home.HomePage;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.view.ControlHost;
import com.tencent.mtt.ui.view.MttCtrlNormalView;

class ControlView extends MttCtrlNormalView {
	UiComponent content;

	final TabPageView outer;

	public ControlView(TabPageView tabPageView, Context context) {
		super(context);
		outer = tabPageView;
	}

	public void setContent(UiComponent component) {
		if (this.content != null) {
			if ((this.content instanceof HomePage))
				((HomePage) this.content).setListeners(null, null);
			removeControl(this.content);
			this.content.setControlHost((ControlHost) null);
		}
		this.content = component;
		if (this.content != null) {
			addControl(this.content);
			this.content.setLayoutLocked(true);
			if ((this.content instanceof HomePage))
				((HomePage) this.content).setListeners(outer,
						outer);
		}
		// Runs after both the removal and the addition, so layout is refreshed even when the new
		// component is null and the view is left empty.
		layoutControls();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}
}
