/*
 * Callback interface through which push messages and push channel changes are delivered to a
 * listener.
 */
package com.tencent.mtt.engine.push.cache;

import com.tencent.mtt.engine.push.pushchannel.PushHeader;
import java.util.ArrayList;

public interface PushCallback {
	/**
	 * 接收来自推送消息
	 */
	public void onPushMessages(PushManager pm, ArrayList message);

	public void onChannelChanged(PushHeader oldChannel);
}
