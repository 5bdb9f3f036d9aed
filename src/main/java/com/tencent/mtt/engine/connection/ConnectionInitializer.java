package com.tencent.mtt.engine.connection;

final class ConnectionInitializer implements Initializer {
	@Override
	public void initialize(SocketConnection connection) {
		// Runs from startSession once connected is true; the handshake listens for the
		// connection's open, close and error events.
		HandshakeTask handshaker = new HandshakeTask(connection);
		connection.addListener(handshaker);
	}
}
