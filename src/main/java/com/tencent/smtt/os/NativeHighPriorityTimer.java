/*
 * Models a one-shot timer as a pending message in a HighPriorityHandler. start queues a
 * normal-priority message carrying this timer, stop removes it, and isActive reports whether it is
 * still queued. When the handler dequeues the message, fired calls into native code only if
 * mNativePtr is non-zero; the Java code here only ever sets it to zero.
 */
package com.tencent.smtt.os;

import android.os.Message;

public class NativeHighPriorityTimer
{
	private int mNativePtr;
	private HighPriorityHandler mHandler;
	
	final static int TIMER_MSGID = -100;
	
	public NativeHighPriorityTimer(HighPriorityHandler handler)
	{
		mHandler = handler;
		mNativePtr = 0;
	}
			
	public void start()
	{
		// Calling start twice queues two messages, so the timer fires twice unless stop is called,
		// which removes every copy.
		Message msg = Message.obtain(null, TIMER_MSGID, this);
		mHandler.sendMessage(msg);
	}
	
	public void stop()
	{
		mHandler.removeMessages(TIMER_MSGID, this);
	}
	
	public boolean isActive(){
		return mHandler.hasMessage(TIMER_MSGID, this);
	}
	
	public void fired()
	{
		if (mNativePtr != 0)
		{
			nativeFired();
		}
	}
	
	
	
	private native void nativeFired();
	
} // class
