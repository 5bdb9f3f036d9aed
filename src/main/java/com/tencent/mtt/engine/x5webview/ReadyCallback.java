/*
 * Callback with one hook, onReady, for signalling readiness.
 */
package com.tencent.mtt.engine.x5webview;

public interface ReadyCallback {
		void onReady();
	}
