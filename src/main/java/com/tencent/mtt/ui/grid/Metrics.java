/*
 * Plain holder of three public int fields, each starting at zero.
 */
package com.tencent.mtt.ui.grid;

public class Metrics {
	public int first  = 0;
	public int second = 0;
	public int third  = 0;
	
	public Metrics() {
	}
}
