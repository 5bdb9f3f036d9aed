/*
 * Receives the transition dialog's show, cancel and complete steps, in that order when a snapshot
 * was drawn.
 */
package com.tencent.mtt.home;

public interface TransitionListener {
	public void onShow();
	public void onCancel();
	public void onComplete();
}
