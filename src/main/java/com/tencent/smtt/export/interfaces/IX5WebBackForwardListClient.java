/*
 * Notified when a history item is added, removed, or becomes current at an index.
 */
package com.tencent.smtt.export.interfaces;

public interface IX5WebBackForwardListClient {
	public void onNewHistoryItem (IX5WebHistoryItem item);
	public void onIndexChanged (IX5WebHistoryItem item, int index);
	public void onRemoveHistoryItem (IX5WebHistoryItem item); 
}
