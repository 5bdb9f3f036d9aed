/*
 * Hook on icon taps; returning true makes onClick ignore the tap.
 */
package com.tencent.mtt.cardflow;

public interface ItemFilter {

	abstract public boolean accept(AppIconView item);
}
