/*
 * Opens a TCP socket from the stored config and runs a session on it. startSession either builds
 * the Receiver and Dispatcher and runs each registered Initializer, or, on a later session,
 * restarts the existing pair and notifies the dispatcher. disconnect keeps that pair for reuse,
 * while destroy drops it so the next session rebuilds it and runs the initializers again.
 */
package com.tencent.mtt.engine.connection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

public class SocketConnection {
	/**
	 * Initializers are shared by all instances. The copy-on-write set lets registration happen
	 * while startSession iterates it, and adding the same object twice has no effect.
	 */
	private static final Set listeners = new CopyOnWriteArraySet();
	/**
	 * Source of ids: each new connection takes the next value, starting at 0.
	 */
	private static AtomicInteger instanceCount = new AtomicInteger(0);
	private int id;
	private String host = null;
	private int port = 0;
	private Socket socket = null;
	/**
	 * Volatile, so isConnected sees the latest value written by startSession or disconnect on
	 * another thread.
	 */
	private volatile boolean connected = false;
	private Receiver receiver = null;
	private Dispatcher dispatcher = null;
	private OutputStream output = null;
	private InputStream input = null;
	/**
	 * Kept so that startSession can pass it to a Dispatcher created after setHandler was called.
	 */
	private PacketHandler handler = null;
	private ConnectionListener listener = null;

	private ConnectionConfig config = null;
	private boolean closed = false;

	static {
		register(new ConnectionInitializer());
	}

	public SocketConnection() {
		this.id = instanceCount.getAndIncrement();
		this.config = new ConnectionConfig();
	}

	private void doConnect(ConnectionConfig config) throws Exception {
		try {
			this.host = config.getHost();
			this.port = config.getPort();

			try {
				this.socket = new Socket();
				InetSocketAddress address = new InetSocketAddress(this.host, this.port);

				if(this.socket != null) {
					// Waits at most the connect timeout. The read timeout then limits each
					// blocking read on the input stream.
					this.socket.connect(address, config.getConnectTimeout());
					this.socket.setSoTimeout(config.getReadTimeout());
					this.input = this.socket.getInputStream();
					this.output = this.socket.getOutputStream();
					if(this.listener != null) {
						this.listener.onConnected();
					}
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				if(this.listener != null) {
					this.listener.onError(ex);
				}
				
				throw ex;
			} catch (Exception ex) {
				ex.printStackTrace();
				if(this.listener != null) {
					this.listener.onError(ex);
				}
				
				throw ex;
			}

			try {
				this.startSession();
			} catch (Exception ex) {
				if(this.listener != null) {
					this.listener.onError(ex);
				}
				
				throw ex;
			}
		} catch (Throwable error) {
			throw error;
		}

	}

	public static void register(Initializer listener) {
		listeners.add(listener);
	}

	private void startSession() {
		// Both objects still exist only if a previous session ran and destroy has not been called
		// since. In that case they are restarted instead of rebuilt.
		boolean inited = dispatcher != null && receiver != null;
		
		try {
			if (inited) {
				receiver.start();
				dispatcher.start();
			} else {
				receiver = new Receiver(this);
				dispatcher = new Dispatcher(this);
			}
			
			if (handler != null) {
				setHandler(handler);
			}

			// Set before the dispatcher is notified or the initializers run, so isConnected
			// already returns true inside those calls.
			connected = true;
			
			if (inited) {
				dispatcher.notifyReady();
			} else {
				// Initializers run only for a newly built Dispatcher, so a reconnect does not add
				// a second HandshakeTask.
				for (Object listener : listeners) {
					((Initializer) listener).initialize(this);
				}
			}
		} catch (Exception e) {
			// On any failure, everything opened so far is closed, close errors are swallowed and
			// the fields are nulled. The next attempt therefore builds a new Receiver and
			// Dispatcher.
			e.printStackTrace();
			
			if (receiver != null) {
				try {
					receiver.close();
				} catch (Throwable e1) {
				}
				
				
				receiver = null;
			}
			
			if (dispatcher != null) {
				try {
					dispatcher.close();
				} catch (Throwable e1) {
				}
				
				dispatcher = null;
			}
			
			if (input != null) {
				try {
					input.close();
				} catch (Throwable e1) {
				}
				
				input = null;
			}
			
			if (output != null) {
				try {
					output.close();
				} catch (Throwable e1) {
				}
				
				output = null;
			}
			
			if (socket != null) {
				try {
					socket.close();
				} catch (Exception e1) {
				}
				
				socket = null;
			}
			
			connected = false;
			throw e;
		}
	}

	public int getId() {
		return this.id;
	}

	protected ConnectionConfig getConfig() {
		return this.config;
	}

	public Dispatcher getDispatcher() {
		return this.dispatcher;
	}

	public InputStream getInput() {
		return this.input;
	}

	public OutputStream getOutput() {
		return this.output;
	}

	protected void disconnect() {
		this.connected = false;
		if (dispatcher != null) {
			dispatcher.close();
		}
		
		if (receiver != null) {
			receiver.close();
		}
		
		if (input != null) {
			try {
				input.close();
			} catch (Throwable e1) {
			}
			
			input = null;
		}
		
		if (output != null) {
			try {
				output.close();
			} catch (Throwable e1) {
			}
			
			output = null;
		}

		if (socket != null) {
			try {
				socket.close();
			} catch (Exception e1) {
			}
		}
	}

	public void addListener(DispatchListener listener) {
		if (!this.isConnected()) {
			;
		} 
		
		// Throws if no session has created the dispatcher yet. Null listeners and listeners
		// already registered are ignored.
		if (listener != null && !this.dispatcher.listeners.contains(listener)) {
			this.dispatcher.listeners.add(listener);
		}

	}

	public void setHandler(PacketHandler handler) {
		if (dispatcher != null) {
			dispatcher.setHandler(handler);
		}
		
		this.handler = handler;
	}

	public boolean isConnected() {
		return this.connected;
	}

	public synchronized void destroy() {
		if (dispatcher != null && receiver != null) {
			this.disconnect();
			
			receiver.reset();
			receiver = null;
			
			dispatcher.clearListeners();
			dispatcher = null;
		}
	}

	public boolean isClosed() {
		return this.closed;
	}

	public void connect() throws Exception {
		try {
			this.doConnect(this.config);
		} catch (Exception ex) {
			throw ex;
		}
	}
}
