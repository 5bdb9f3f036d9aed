package com.tencent.mtt.engine.connection;

/**
 * Callback that is handed a socket connection.
 */
public interface Initializer {

	/**
	 * Receives the connection itself, not the new state.
	 */
	void initialize(SocketConnection connection);
		
}
