/*
 * Callbacks that SocketConnection fires when its socket connects or when a connect step fails.
 */
package com.tencent.mtt.engine.connection;

public interface ConnectionListener {
	public void onConnected();

	public void onError(Exception error);
}
