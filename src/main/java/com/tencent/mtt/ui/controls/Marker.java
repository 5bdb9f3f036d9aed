/*
 * Declares an empty interface with no methods.
 */
package com.tencent.mtt.ui.controls;

public interface Marker
{
}
