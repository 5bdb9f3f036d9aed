/*
 * Plain data holder with public fields and no methods or checks; which fields carry meaning
 * depends on channelType, and fields a type does not use keep Java defaults.
 */
package com.tencent.mtt.engine.push.pushchannel;

/**
 * One message of the push channel, built from the extras of the PUSHMSG broadcast. channelType is
 * the message type (cMsgType): 1 a tip (mode = can close, name = text, label = url to open,
 * payload = icon bytes, index = show time, flag = tip type), 2 an app message (itemId = app id,
 * size = the same app id, which PushManager.addPushRequest reads, badgeText = icon text, pushData =
 * parameter for the app, extra = message data), 3 an icon change (itemId = app id, contentType =
 * icon type, content = icon bytes).
 */
public class PushHeader {
	public int channelType;
	public byte mode;
	public String name;
	public String label;
	public byte[] payload;
	public int index;
	public byte flag;
	public int itemId;
	/**
	 * For type 2 it repeats the app id already in itemId.
	 */
	public int size;
	public String badgeText;
	public String pushData;
	public byte[] extra;
	public int contentType;
	public byte[] content;
}
