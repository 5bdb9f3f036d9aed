/*
 * One touch sample: position and event time in milliseconds.
 */
package com.tencent.mtt.engine.x5webview;

class TouchPoint {
	float x;
	float y;
	long time;
}
