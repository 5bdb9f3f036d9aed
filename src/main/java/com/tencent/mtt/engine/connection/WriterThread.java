/*
 * Runs Receiver.writeLoop, passing itself so the loop can check it is current.
 */
package com.tencent.mtt.engine.connection;

class WriterThread extends Thread {
	
	final Receiver writer;
	
	WriterThread(Receiver writer) {
		super();
		this.writer = writer;
	}
	
	public void run() {
		writer.writeLoop(this);
	}

}
