/*
 * Container component that starts with an empty child list, orientation 1 and a size just below
 * Integer.MAX_VALUE. It passes every state change on to each child in list order, and drops its
 * host reference before the rest of release runs.
 */
package com.tencent.mtt.ui.controls;

import java.util.Vector;

import com.tencent.mtt.ui.view.ControlHost;

public class ControlGroup extends UiComponent {
	protected ControlHost groupHost;

	public ControlGroup() {
		this(null);
	}

	public ControlGroup(ControlHost host) {
		groupHost = host;
		children = new Vector();
		setOrientation((byte) 1);
		setSize(2147483646, 2147483646);
	}

	@Override
	public void onStateChanged(int state) {
		int size = children.size();
		for (int i = 0; i < size; i++) {
			UiComponent c = children.get(i);
			c.onStateChanged(state);
		}

	}

	@Override
	public void release() {
		groupHost = null;
		super.release();
	}
}
