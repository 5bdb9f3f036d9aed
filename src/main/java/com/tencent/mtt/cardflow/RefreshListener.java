/*
 * A single callback with no arguments: implementers learn only that the refresh has finished.
 */
package com.tencent.mtt.cardflow;

/** Told by a grid when all of its items have been refreshed. */
public interface RefreshListener {
	void notifyRefresh();
}
