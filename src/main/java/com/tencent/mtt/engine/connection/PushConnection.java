/*
 * Opens a blocking socket to host and port in the constructor and offers fire-and-forget writes.
 * Connect and write failures are printed, not thrown, so a failed connect leaves socket null and
 * send then does nothing.
 */
package com.tencent.mtt.engine.connection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

public class PushConnection {

	private String host = null;
	private int port = 0;
	
	private Socket socket = null;
	private InputStream input = null;
	private OutputStream output = null;
	
	public PushConnection(String host, int port) {
		this.host = host;
		this.port = port;
		
		try {
			socket = new Socket(this.host,this.port);
			input = socket.getInputStream();
			output = socket.getOutputStream();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}	
	}
	
	public void close() {
		try {
			if(input != null) {
				input.close();
				input = null;
			}
			if(output != null) {
				output.close();
				output = null;
			}
			if(socket != null) {
				socket.close();
				socket = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void send (byte[] data) {
		try {
			if(data != null) {
				// Bytes are written and flushed only while the socket is connected with its output
				// open; otherwise the data is silently dropped.
				if(socket != null && socket.isConnected() && !socket.isOutputShutdown()) {
					output.write(data);
					output.flush();
				}
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
