/*
 * Forwards each value it receives to the JNIBus singleton, posted under the message string fixed
 * at construction.
 */
package com.tencent.smtt.webkit.tbus;

import android.webkit.ValueCallback;

import com.tencent.smtt.util.tbus.JNIBus;

public class TBusValueCallback implements ValueCallback<Object> {

	private String msg;
	
	public TBusValueCallback(String msg){
		this.msg = msg;
	}
	
	@Override
	public void onReceiveValue(Object value) {
		JNIBus jniBus = JNIBus.getInstance();
		jniBus.post(msg,value);
	}

	
	
}
