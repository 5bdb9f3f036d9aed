/*
 * Index-based read access to history: size, current index and items by position.
 */
package com.tencent.smtt.export.interfaces;

public interface IX5WebBackForwardList {

	public abstract int getCurrentIndex();
	public abstract int getSize();
	public abstract IX5WebHistoryItem getCurrentItem();
	public abstract IX5WebHistoryItem getItemAtIndex(int index);
}
