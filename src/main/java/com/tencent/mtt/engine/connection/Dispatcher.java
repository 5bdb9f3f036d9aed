package com.tencent.mtt.engine.connection;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Responsible for handling incoming data from socket connections.
 */
class Dispatcher {

    private SocketConnection session = null;

    private PacketReader packetReader = null;
    
    private Thread readerThread;
    
	/** The listeners. */
	protected final Collection listeners = new CopyOnWriteArrayList();
	
	private boolean closed = false;
	

    /**
     * Creates a new packet dispatcher for a particular connection. The thread
     * used to read data will be named after the connection ID.
     *
     * @param session the connection.
     */
	protected Dispatcher(SocketConnection session) {
        // Starts the reader thread at once, so the session must already provide config, input and
        // id.
        this.session = session;
        start();
    }

    
    /**
     * Loops until closed is set. Any exception ends the loop and is reported only if closed was
     * not set first.
     */
    void readLoop(Thread name){
    	try {
    		do {
    			if(packetReader != null && session.isConnected()) {
    			    packetReader.readPacket();
    			}
			    
    		} while(!closed);
    	} catch (IOException e) {
    		if(!closed) {
    			notifyError(e);
    		}	
    	} catch (Exception ex){
    		if(!closed) {
    			notifyError(ex);
    		}
    	}
    }
    
    /**
     * Creates the packet reader and starts the reader thread.
     */
	protected void start() {	
        packetReader = new PacketReader(session.getConfig().getHeaderLength());
        packetReader.setInputStream(session.getInput());
        packetReader.setLengthIncludesHeader(session.isClosed());
   
        closed = false;
         
        // A daemon thread does not keep the process alive.
        readerThread = new ReaderThread(this);
        readerThread.setName("PacketReader (" + session.getId() + ")");
        readerThread.setDaemon(true);
        readerThread.start();
    }
    
    /**
     * The constructor always creates packetReader, so this takes effect from then on.
     */
    public void setHandler(PacketHandler handler){
        if(packetReader != null){
            packetReader.setListener(handler);
        }

	}

	/**
     * Notifies dispatch listeners that an error with the Connection has occurred.
     *
     * @param ex the error.
     */
    void notifyError(Exception ex) {
		// closed is set before disconnecting, so the read loop stops and does not report the same
		// failure again.
		closed = true;		
		session.disconnect();
		
		// Iterates a copy-on-write snapshot, so listeners may be added or removed during
		// callbacks. A throwing listener is logged and the rest are still called.
		for (Iterator it = listeners.iterator(); it.hasNext();) {
		    DispatchListener listener = (DispatchListener) it.next();
		    try {
			    listener.onError(ex);
		    } catch (Exception e1) {
		    	e1.printStackTrace();
		    }
		}
	}



    /**
     * Close the dispatcher, notifying listeners if it was still open.
     */
    public void close() {
    	// onClosed is sent only on the first close. Later calls, and calls after notifyError, are
    	// silent.
    	if(!closed) {
    		for (Iterator it = listeners.iterator(); it.hasNext();) {
    		    DispatchListener listener = (DispatchListener) it.next();
    		    try {
    			    listener.onClosed();
    		    } catch (Exception e1) {
    		    	e1.printStackTrace();
    		    }
    		}
    	}
    	
    	closed = true;
    }

	void clearListeners() {
		listeners.clear();			
	}
   
	/*
	* Notifies channel listeners that the connection is ready to dispatch and receive data
	* */
	protected void notifyReady(){
		for (Iterator it = listeners.iterator(); it.hasNext();) {
	      	DispatchListener listener = (DispatchListener) it.next();
	      	try {
	      		listener.onOpened();
	      	} catch (Exception e) {
	      		e.printStackTrace();
		    }
        }
	}
}
