/*
 * Wraps a packet's byte array without copying it; equals is true only for the same instance, which
 * matches the constant hashCode.
 */
package com.tencent.mtt.engine.connection;

public class PushResponse {

	byte[] data;
	
	public PushResponse(byte[] data) {
		this.data = data; 
	}
	
	public byte[] getData() {
		return data;
	}
	
	@Override
	public boolean equals(Object o) {
		boolean ret = false;
		if (this == o) {
			ret = true;
		} else if (o == null || getClass() != o.getClass()) {
			return false;
		}
		
		return ret;		
	}

	@Override
	public int hashCode() {
		return 0;
	}
}
