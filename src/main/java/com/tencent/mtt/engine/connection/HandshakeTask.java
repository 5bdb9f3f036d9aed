/*
 * Reconnects a SocketConnection after errors. As a DispatchListener, onError clears the disabled
 * flag and, when canReconnect allows, starts a ReconnectThread that calls session.connect, while
 * onClosed sets disabled so later errors start nothing. Attempts are capped by a static counter
 * shared by every instance.
 */
package com.tencent.mtt.engine.connection;

import java.util.Iterator;

/**
 * 连接失败，重连.
 */
public class HandshakeTask implements DispatchListener {
	
	/** Number of reconnection attempts made so far. */
	private static int attemptCount = 0;
	
	private Thread thread = null;
	
	SocketConnection session = null;
	
	boolean disabled = false;
	
	HandshakeTask(SocketConnection session) {
		this.session = session;
	}
	
	final boolean canReconnect() {
		return !disabled 
			&& !session.isConnected() 
			&& session.getConfig().isEnabled()	
			&& session.getDispatcher() != null;
	}

    protected void scheduleReconnect(){
    	// The counter is never reset here and the test is <=, so with the default maximum of 1 two
    	// attempts run (counts 0 and 1) over the process's life.
    	if(canReconnect() && attemptCount <= session.getConfig().getMaxReconnectCount()){
    		attemptCount = attemptCount + 1;
    		if( thread != null) {
    		}  		
    		
	        thread = new ReconnectThread(this);
	        thread.setName("ReconnectionManager");
	        thread.setDaemon(true);
	        thread.start();
    	}
    }
    
    protected void notifyReconnectFailed(Exception e){
    	if(canReconnect()){	    		
           for (Iterator it = session.getDispatcher().listeners.iterator(); it.hasNext();) {
	         	DispatchListener DispatchListener = (DispatchListener) it.next();
	         	DispatchListener.onReconnectFailed(e);
	       }

    	}

	}

	@Override
	public void onClosed() {
		disabled = true;
	}
	
	@Override
	public void onError(Exception ex) {
		disabled = false;
		if(canReconnect()) {
			scheduleReconnect();
		}

	}
	
	@Override
	public void onOpened() {
		
	}

	@Override
	public void onReconnectFailed(Exception e) {
		
	}
	
}
