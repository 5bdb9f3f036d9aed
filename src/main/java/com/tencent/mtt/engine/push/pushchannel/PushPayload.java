/*
 * Plain data holder for a push message's type and four text fields.
 */
package com.tencent.mtt.engine.push.pushchannel;

//////// push message payload
public class PushPayload
{
    public int type;

    public String content;

    public String iconUrl;

    public String url;

    public String extra;
}
