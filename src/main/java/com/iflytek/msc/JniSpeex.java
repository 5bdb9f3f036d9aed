/*
 * Declares static native Speex encode and decode calls, plus init, fini and debug-log calls. Each
 * returns an int, and Encode, Decode and both Fini calls take an int handle as their first
 * argument.
 */
package com.iflytek.msc;

import com.tencent.mtt.engine.AppServices;
import com.tencent.smtt.core.util.LibraryLoader;

public class JniSpeex {

	static{
		// Runs once when the class initializes, so the library is loaded before any native method
		// can run; the app context must already be available.
		LibraryLoader.loadLibrary(AppServices.getInstance().getContext(), "speex");
	}
	
	public static native int Encode(int encHandle, byte[] wave_buffer, int len, int dot_len, short bitsPerSample,
			JniSpeexOut out);
	public static native int EncodeInit(int quality, JniSpeexOut out);
	public static native int EncodeFini(int speexHandle);
	public static native int Decode(int encHandle, byte[] wave_buffer, int len, int dot_len, JniSpeexOut out);
	public static native int DecodeInit(int quality, JniSpeexOut out);
	public static native int DecodeFini(int speexHandle);
	public static native int DebugLog(boolean bEnable);
}
