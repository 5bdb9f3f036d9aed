package com.tencent.mtt.engine.connection;

final class ConnectionInitializer implements Initializer {
	@Override
	public void initialize(SocketConnection connection) {
		// Runs from startSession once connected is true; the handshake becomes the first packet
		// handler.
		HandshakeTask handshaker = new HandshakeTask(connection);
		connection.setHandler(handshaker);
	}
}
