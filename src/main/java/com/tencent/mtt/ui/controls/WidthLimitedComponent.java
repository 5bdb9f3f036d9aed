/*
 * Single callback, setLayoutWidth, that receives the width a parent has chosen for this component.
 */
package com.tencent.mtt.ui.controls;

/** A component that lays itself out for the width its parent gives it. */
public interface WidthLimitedComponent {
	void setLayoutWidth(int width);
}
