/*
 * Keeps an ordered list of Completable listeners with no nulls or duplicates.
 */
package com.tencent.mtt.engine.skin;

import java.util.ArrayList;

public class ListenerRegistry {

	private ArrayList listeners = new ArrayList();

	/**
	 * Returns the live list itself, so a caller's changes alter the registry.
	 */
	public ArrayList getListeners() {
		return this.listeners;
	}

	public void removeListener(Completable completable) {
		if (completable == null || this.listeners.size() <= 0
				|| !this.listeners.contains(completable)) {
			return;
		}
		this.listeners.remove(completable);
	}

	public void addListener(Completable completable) {
		// contains() compares with equals(), so an equal listener is also skipped.
		if (completable == null || this.listeners.contains(completable)) {
			return;
		}
		this.listeners.add(completable);
	}
}
