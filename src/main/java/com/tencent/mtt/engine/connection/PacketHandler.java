package com.tencent.mtt.engine.connection;

/** 
 * 推送消息接口
 */
public interface PacketHandler {

	/**
	 * 数据接收.
	 *
	 * @param packet the packet.
	 */
	void onPacketReceived(PushResponse packet);
	
}
