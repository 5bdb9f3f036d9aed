/*
 * Look of a dialog button; applyButtonStyle treats anything except RED and GREEN as grey.
 */
package com.tencent.mtt.view.dialog;

public enum ButtonStyle
{
  RED, GREEN, GREY;
}
