/*
 * Thread that runs the Dispatcher's readLoop, passing itself as the argument.
 */
package com.tencent.mtt.engine.connection;

class ReaderThread extends Thread {
	
	final Dispatcher connection;
	
	ReaderThread(Dispatcher connection) {
		super();
		this.connection = connection;
	}
	
	public void run() {
		connection.readLoop(this);
	}
}
