package com.tencent.mtt.engine.connection;

import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.tasks.WupManager;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Push connection settings. Host and port start at the field defaults and are replaced by the
 * kpush URL when it parses.
 */
public class ConnectionConfig {

	/** kpush server address */
	private String host = "push.example"; 
	/** kpush server port */
	private int port = 14000; 
	private int connectTimeout = 120000; // milliseconds
	/**
	 * Heartbeat timeout in milliseconds. Default is 2 minutes.
	 */
	private int heartbeatTimeout = 120000;
	/**
	 * Read timeout in milliseconds; 0 blocks until the server sends, so an idle channel stays open.
	 */
	private int readTimeout = 0;
	/**
	 * Maximum number of reconnection attempts.
	 */
	private int maxReconnectCount = 1;
	/** Packet header length */
	private int headerLength = 2;
	/** Socket connection enable flag */
	private boolean enabled = false;
	
	public ConnectionConfig(){
		 
		EngineManager engineManager = EngineManager.getInstance();
		if(engineManager != null){
			WupManager wupManager = engineManager.getWupManager();
			if(wupManager != null){
				String url = wupManager.getKpushUrl();
				URL kpushUrl = null;
				try {
					if (url != null){
					      kpushUrl = new URL(url);
					}
						
					if (kpushUrl != null){
						host = kpushUrl.getHost();
					    if (kpushUrl.getPort() != -1){
					        port = kpushUrl.getPort();
					    }
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
		}

	}

	public int getPort() {
		return port;
	}

	public String getHost() {
		return host;
	}

	/**
	 * Always false in this class, and HandshakeTask.canReconnect requires it to be true.
	 */
	public boolean isEnabled() {
		return enabled;
	}

	public int getHeaderLength() {
		return headerLength;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public int getHeartbeatTimeout() {
		return heartbeatTimeout;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public int getMaxReconnectCount() {
		return maxReconnectCount;
	}
	
}
