/*
 * Runs one reconnect: calls session.connect if the HandshakeTask still allows it and reports any
 * exception through notifyReconnectFailed.
 */
package com.tencent.mtt.engine.connection;

class ReconnectThread extends Thread {
	
	final HandshakeTask reconnector;
	
	ReconnectThread(HandshakeTask conn) {
		super();
		reconnector = conn;
	}

	public void run() {
		if(reconnector.canReconnect()) {
			try {
				if (reconnector.canReconnect()){
					reconnector.session.connect();
				}	    		
            }catch(Exception e){
				reconnector.notifyReconnectFailed(e);
            }
		    
		}
	}
}
