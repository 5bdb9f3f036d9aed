/*
 * Single callback, layoutChildren, that a parent calls once it has set this component's size.
 */
package com.tencent.mtt.ui.controls;

/** A component that stretches its children itself once its parent has sized it. */
public interface StretchPanel {
	void layoutChildren();
}
