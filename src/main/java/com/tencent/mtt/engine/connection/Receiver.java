package com.tencent.mtt.engine.connection;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Writes queued PushResponse data on a daemon thread. The queue holds at most 500 packets in fair
 * order.
 */
class Receiver {

	private SocketConnection session;

	private OutputStream output;

	private Thread thread;

	private boolean closed;

	/**
	 * Time of the last successful write.
	 */
	private long lastWriteTime = System.currentTimeMillis();

	private final BlockingQueue queue = new ArrayBlockingQueue(500, true);

	/**
	 * Creates a new packet writer with the specified connection.
	 *
	 * @param connection the connection.
	 */
	protected Receiver(SocketConnection connection) {
		this.session = connection;
		start();
	}

	/**
	 * Waits on the queue monitor until a packet arrives or the writer closes. Returns null only
	 * once closed.
	 */
	private PushResponse takeNextPacket() {
		PushResponse pkt = null;

		while (!closed) {
			pkt = (PushResponse) queue.poll();

			if (pkt != null) {
				break;
			}

			try {
				synchronized (queue) {
					queue.wait();
				}
			} catch (Exception e) {
				// Ignore.
			}
		}
		return pkt;
	}

	/** Packet writer main loop */
	final void writeLoop(Thread name) {
		try {

			PushResponse packet = null;
			// The thread check stops an older writer thread once start has replaced it.
			while (!closed && thread == name ) {
				packet = takeNextPacket();
				if (packet != null) {
					synchronized (output) {
						output.write(packet.getData());
						output.flush();
						// Updated only after the write and flush both succeed.
						lastWriteTime = System.currentTimeMillis();
					}

				}
			}
			// Once the loop ends, unsent packets are dropped, then the output is flushed and
			// closed with errors ignored.
			queue.clear();

			try {
				output.flush();
			} catch (Exception ex) {
			} finally {
				try {
					output.close();
				} catch (Exception ex) {
				}
			}

		} catch (IOException e) {
			// The first write failure marks the writer closed and reports through the dispatcher,
			// which disconnects the session.
			if (!closed) {
				closed = true;				
				session.getDispatcher().notifyError(e);
			}
		} catch (Exception e) {
                e.printStackTrace();
		}
	}

	void reset() {
	}

	/**
	 * Starts the packet writer thread.
	 */
	protected void start() {
		output = session.getOutput();
		closed = false;

		thread = new WriterThread(this);

		thread.setName("Packet Writer (" + session.getId() + ")");
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Closes the packet writer and wakes up the waiting writer thread.
	 */
	public void close() {
		closed = true;

		// Wakes takeNextPacket so the writer sees closed and exits.
		synchronized (queue) {
			queue.notifyAll();
		}
	}
}
