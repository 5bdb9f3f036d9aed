/*
 * Holds one word and an integer type tag that belong to a HotWordDialog. A history entry gives
 * type 1, a server hot-word record leaves type at 0, and the third constructor takes both values
 * directly.
 */
package com.tencent.mtt.hotword;

import MTT.HotWordInfo;

import com.tencent.mtt.engine.history.HistoryItem;

class HotWordItem {
	public String word = null;
	public int type = 0;
	final HotWordDialog owner;

	public HotWordItem(HotWordDialog hotworddialog, HistoryItem historyitem) {
		owner = hotworddialog;
		word = historyitem.getName();
		type = 1;
	}

	public HotWordItem(HotWordDialog hotworddialog, HotWordInfo hotwordinfo) {
		owner = hotworddialog;
		word = hotwordinfo.getHotWordName();
	}

	public HotWordItem(HotWordDialog hotworddialog, String s, int i) {
		owner = hotworddialog;
		word = s;
		type = i;
	}
}
