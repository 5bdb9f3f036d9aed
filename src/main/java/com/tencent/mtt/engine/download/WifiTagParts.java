/*
 * Result of parseWifiTags: the text outside the first <wifi> tag and the text inside it.
 */
package com.tencent.mtt.engine.download;

class WifiTagParts
{
    public String plainText;
    public String wifiText;
}
