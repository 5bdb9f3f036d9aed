/*
 * Receives info, warning and error messages, each with a numeric code.
 */
package com.tencent.mtt.engine.skin;

public interface StatusCallback {
	public void logInfo(int code, String info);

	public void logWarn(int code, String info);

	public void logError(int code, String info);
}
