/*
 * Defines the capture loop's states, in declaration order.
 */
package com.tencent.mtt.barcode;

/** States of the capture loop driven by CaptureActivityHandler. */
enum CaptureState {
	PREVIEW, SUCCESS, DONE
}
