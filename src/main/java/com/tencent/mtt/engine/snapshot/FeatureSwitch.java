/*
 * Reports every feature id as disabled, whatever the argument.
 */
package com.tencent.mtt.engine.snapshot;

public class FeatureSwitch {
	private static final int[] featureIds = new int[] { 9206 };
	public boolean isEnabled(int featureId) {
		// Currently always disabled.
		return false;
	}

}
