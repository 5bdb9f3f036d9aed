/*
 * UiComponent subclass that adds nothing and inherits all its behavior unchanged.
 */
package com.tencent.mtt.ui.controls;

public class SimpleControl extends UiComponent {
}
