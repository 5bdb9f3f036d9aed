package com.tencent.mtt.engine.x5webview;

/**
 * Selects where and how page layers are composited.
 */
public enum CompositeMode {
	/**
	 * Use software composite mode on the main thread
	 */
	COMPOSITE_SOFTWARE_MAIN_THREAD,
	/**
	 * Use software composite mode on the webview core thread
	 */
	COMPOSITE_SOFTWARE_CORE_THREAD,
	/**
	 * Use hardware composite mode
	 */
	COMPOSITE_HARDWARE;
}
