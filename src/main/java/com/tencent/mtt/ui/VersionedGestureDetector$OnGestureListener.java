/*
 * An empty interface with no methods.
 */
package com.tencent.mtt.ui;

public interface VersionedGestureDetector$OnGestureListener 
{

}
