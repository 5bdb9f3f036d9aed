/*
 * Single-method callback that receives a string result.
 */
package com.tencent.mtt.engine;

public interface StringCallback
{
	public abstract void onResult(String s);
}
