/*
 * Starts all controls of the wrapped view whenever the Completable it implements gets onComplete.
 */
package com.tencent.mtt.ui.view;

import com.tencent.mtt.engine.skin.Completable;

class MttCtrlViewListener implements Completable {

	final MttCtrlView view;

	MttCtrlViewListener( MttCtrlView view ) {
        this.view = view;
	}

	/**
	 * 启动所有控件
	 */
	@Override
    public void onComplete() {
		view.startControls();
	}
}
