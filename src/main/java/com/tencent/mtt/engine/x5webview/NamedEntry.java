/*
 * Pairs a label and an index with a BrowserCore; the constructor always overwrites the -1 default.
 */
package com.tencent.mtt.engine.x5webview;

import com.tencent.mtt.engine.BrowserCore;

class NamedEntry {
	public int index = -1;
	public String label;
	public BrowserCore payload;

	public NamedEntry(String label, int index, BrowserCore payload) {
		this.label = label;
		this.index = index;
		this.payload = payload;
	}
}
