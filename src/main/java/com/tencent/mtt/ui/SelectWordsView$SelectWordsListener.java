/*
 * Callbacks from the word-selection overlay: a corner handle was pressed, or copy, search or share
 * was chosen with the text.
 */
package com.tencent.mtt.ui;

public interface SelectWordsView$SelectWordsListener {

	//锚点改变，一般是选择范围在拖动两端的锚点滑动change了.
	void onAnchorChanged(byte anchorFlag);

	//点击了复制
	public void onCopy(String txt);
	
	//点击了搜一下
	public void onSearch(String txt);
	
	//点击了分享
	public void onShare(String txt);
}
