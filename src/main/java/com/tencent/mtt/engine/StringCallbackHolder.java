/*
 * Holds a StringCallback and passes it to a subclass hook when it is set.
 */
package com.tencent.mtt.engine;

public abstract class StringCallbackHolder
{
	public StringCallback callback;

	public abstract void applyCallback(StringCallback stringcallback);

	/**
	 * The field is stored first, so applyCallback can also read it.
	 */
	void setCallback(StringCallback stringcallback)
	{
		callback = stringcallback;
		applyCallback(callback);
	}

}
