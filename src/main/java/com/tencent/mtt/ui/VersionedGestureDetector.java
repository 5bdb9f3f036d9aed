/*
 * An abstract class with no members.
 */
package com.tencent.mtt.ui;

public abstract class VersionedGestureDetector {

}
