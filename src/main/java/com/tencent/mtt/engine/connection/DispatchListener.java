package com.tencent.mtt.engine.connection;

/**
 * Dispatcher catches exceptions from onClosed, onError and onOpened. HandshakeTask does not catch
 * them from onReconnectFailed.
 */
public interface DispatchListener {
	
	/**
	 * 连接断开
	 */
	void onClosed();
	
	/**
	 * 连接错误
	 * @param exception
	 */
	void onError(Exception exception);
	
	/**
	 * 重连成功
	 */
	void onOpened();
	
	/**
	 * 重连失败
	 * @param exception
	 */
	void onReconnectFailed(Exception exception);
	
}
