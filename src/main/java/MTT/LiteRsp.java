/*
 * Holds one response record and converts it to and from the JCE tagged binary form. readFrom pulls
 * each field by a numeric tag in rising order, and writeTo emits the same tags in the same order.
 * Because of that, the two methods, and the labels in display, must change together whenever a
 * field is added or renumbered. The tags are sparse: 0, 31 to 38, 50 to 53 and 80 to 105. Every
 * tag is optional on read, and the setters are plain assignments used both by the constructor and
 * by readFrom.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class LiteRsp extends JceStruct
{
    /**
     * Each static default* member is a sample that readFrom builds on its first call and then
     * reuses on every later call, for any instance. It is a one-element byte array, list or map
     * whose element shows the stream what kind of value to decode for that tag, so the element's
     * type is what matters.
     */
    static Map defaultExtDomain = null;

    /**
     * Carried on tag 0, the only field outside the blocks that start at tag 31.
     */
    public int actionValue = 0;

    static byte[] defaultGuid = null;

    public byte[] guid = null;

    static byte[] defaultAuth = null;

    public byte[] auth = null;

    public int time = 0;

    static ArrayList defaultProxyList = null;

    public ArrayList proxyList = null;

    static ArrayList defaultRelayList = null;

    public ArrayList relayList = null;

    static byte[] defaultCharSetKey = null;

    public byte[] charSetKey = null;

    static byte[] defaultMidCharSetKey = null;

    public byte[] midCharSetKey = null;

    static byte[] defaultBigCharSetKey = null;

    public byte[] bigCharSetKey = null;

    public int status = 0;

    public String url = "";

    public String text = "";

    public String mark = "";

    public byte pageBrowserResultCode = 0;

    public String lastVersionMD5 = "";

    public String content = "";

    static byte[] defaultLiteContent = null;

    public byte[] liteContent = null;

    static ArrayList defaultDomain = null;

    public ArrayList domain = null;

    public int domainTime = 0;

    static ArrayList defaultShortName = null;

    public ArrayList shortName = null;

    static ArrayList defaultAllName = null;

    public ArrayList allName = null;

    static ArrayList defaultHref = null;

    public ArrayList href = null;

    static ArrayList defaultImageName = null;

    public ArrayList imageName = null;

    static ArrayList defaultEncodeType = null;

    public ArrayList encodeType = null;

    static ArrayList defaultDefaultList = null;

    public ArrayList defaultList = null;

    public int searchTime = 0;

    static ArrayList defaultWordInfo = null;

    public ArrayList wordInfo = null;

    public int keywordTime = 0;

    static byte[] defaultPicData = null;

    public byte[] picData = null;

    public int effectTime = 0;

    public int invalidTime = 0;

    public byte showSecond = 0;

    public String picMd5 = "";

    public String condMd5 = "";

    public byte splashType = 0;

    public Map extDomain = null;

    /**
     * Starts at -1 rather than 0. readFrom passes the current value as the fallback for tag 103,
     * so a fresh instance read from a stream without that tag keeps -1.
     */
    public int domainStatus = -1;

    public int domainVer = 0;

    public int newDomainTime = 0;

    /**
     * Each setter receives the field's own initializer, so a new instance holds 0 for the numbers,
     * "" for the strings, null for the arrays, lists and the map, and -1 for domainStatus. Nothing
     * here touches a stream.
     */
    public LiteRsp()
    {
        setActionValue(this.actionValue);
        setGuid(this.guid);
        setAuth(this.auth);
        setTime(this.time);
        setProxyList(this.proxyList);
        setRelayList(this.relayList);
        setCharSetKey(this.charSetKey);
        setMidCharSetKey(this.midCharSetKey);
        setBigCharSetKey(this.bigCharSetKey);
        setStatus(this.status);
        setUrl(this.url);
        setText(this.text);
        setMark(this.mark);
        setPageBrowserResultCode(this.pageBrowserResultCode);
        setLastVersionMD5(this.lastVersionMD5);
        setContent(this.content);
        setLiteContent(this.liteContent);
        setDomain(this.domain);
        setDomainTime(this.domainTime);
        setShortName(this.shortName);
        setAllName(this.allName);
        setHref(this.href);
        setImageName(this.imageName);
        setEncodeType(this.encodeType);
        setDefaultList(this.defaultList);
        setSearchTime(this.searchTime);
        setWordInfo(this.wordInfo);
        setKeywordTime(this.keywordTime);
        setPicData(this.picData);
        setEffectTime(this.effectTime);
        setInvalidTime(this.invalidTime);
        setShowSecond(this.showSecond);
        setPicMd5(this.picMd5);
        setCondMd5(this.condMd5);
        setSplashType(this.splashType);
        setExtDomain(this.extDomain);
        setDomainStatus(this.domainStatus);
        setDomainVer(this.domainVer);
        setNewDomainTime(this.newDomainTime);
    }

    /**
     * This setter and the ones below store the passed reference without copying, so a caller that
     * later changes a passed array, list or map changes this record as well. A null argument is
     * accepted and makes writeTo leave that tag out.
     */
    public void setActionValue(int actionValue)
    {
        this.actionValue = actionValue;
    }

    public void setGuid(byte[] guid)
    {
        this.guid = guid;
    }

    public void setAuth(byte[] auth)
    {
        this.auth = auth;
    }

    public void setTime(int time)
    {
        this.time = time;
    }

    public void setProxyList(ArrayList proxyList)
    {
        this.proxyList = proxyList;
    }

    public void setRelayList(ArrayList relayList)
    {
        this.relayList = relayList;
    }

    public void setCharSetKey(byte[] charSetKey)
    {
        this.charSetKey = charSetKey;
    }

    public void setMidCharSetKey(byte[] midCharSetKey)
    {
        this.midCharSetKey = midCharSetKey;
    }

    public void setBigCharSetKey(byte[] bigCharSetKey)
    {
        this.bigCharSetKey = bigCharSetKey;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public void setMark(String mark)
    {
        this.mark = mark;
    }

    public void setPageBrowserResultCode(byte pageBrowserResultCode)
    {
        this.pageBrowserResultCode = pageBrowserResultCode;
    }

    public void setLastVersionMD5(String lastVersionMD5)
    {
        this.lastVersionMD5 = lastVersionMD5;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setLiteContent(byte[] liteContent)
    {
        this.liteContent = liteContent;
    }

    public void setDomain(ArrayList domain)
    {
        this.domain = domain;
    }

    public void setDomainTime(int domainTime)
    {
        this.domainTime = domainTime;
    }

    public void setShortName(ArrayList shortName)
    {
        this.shortName = shortName;
    }

    public void setAllName(ArrayList allName)
    {
        this.allName = allName;
    }

    public void setHref(ArrayList href)
    {
        this.href = href;
    }

    public void setImageName(ArrayList imageName)
    {
        this.imageName = imageName;
    }

    public void setEncodeType(ArrayList encodeType)
    {
        this.encodeType = encodeType;
    }

    public void setDefaultList(ArrayList defaultList)
    {
        this.defaultList = defaultList;
    }

    public void setSearchTime(int searchTime)
    {
        this.searchTime = searchTime;
    }

    public void setWordInfo(ArrayList wordInfo)
    {
        this.wordInfo = wordInfo;
    }

    public void setKeywordTime(int keywordTime)
    {
        this.keywordTime = keywordTime;
    }

    public void setPicData(byte[] picData)
    {
        this.picData = picData;
    }

    public void setEffectTime(int effectTime)
    {
        this.effectTime = effectTime;
    }

    public void setInvalidTime(int invalidTime)
    {
        this.invalidTime = invalidTime;
    }

    public void setShowSecond(byte showSecond)
    {
        this.showSecond = showSecond;
    }

    public void setPicMd5(String picMd5)
    {
        this.picMd5 = picMd5;
    }

    public void setCondMd5(String condMd5)
    {
        this.condMd5 = condMd5;
    }

    public void setSplashType(byte splashType)
    {
        this.splashType = splashType;
    }

    public void setExtDomain(Map extDomain)
    {
        this.extDomain = extDomain;
    }

    public void setDomainStatus(int domainStatus)
    {
        this.domainStatus = domainStatus;
    }

    public void setDomainVer(int domainVer)
    {
        this.domainVer = domainVer;
    }

    public void setNewDomainTime(int newDomainTime)
    {
        this.newDomainTime = newDomainTime;
    }

    /**
     * Joins one JceUtil.equals check per field with &&, in the same order as the constructor, so
     * evaluation stops at the first field that differs. Every field, including the byte arrays,
     * the lists and the map, takes part.
     */
    public boolean equals(Object other)
    {
        LiteRsp rsp = (LiteRsp)other;
        return (JceUtil.equals(this.actionValue, rsp.actionValue)) && (JceUtil.equals(this.guid, rsp.guid)) && (JceUtil.equals(this.auth, rsp.auth)) && (JceUtil.equals(this.time, rsp.time)) && (JceUtil.equals(this.proxyList, rsp.proxyList)) && (JceUtil.equals(this.relayList, rsp.relayList)) && (JceUtil.equals(this.charSetKey, rsp.charSetKey)) && (JceUtil.equals(this.midCharSetKey, rsp.midCharSetKey)) && (JceUtil.equals(this.bigCharSetKey, rsp.bigCharSetKey)) && (JceUtil.equals(this.status, rsp.status)) && (JceUtil.equals(this.url, rsp.url)) && (JceUtil.equals(this.text, rsp.text)) && (JceUtil.equals(this.mark, rsp.mark)) && (JceUtil.equals(this.pageBrowserResultCode, rsp.pageBrowserResultCode)) && (JceUtil.equals(this.lastVersionMD5, rsp.lastVersionMD5)) && (JceUtil.equals(this.content, rsp.content)) && (JceUtil.equals(this.liteContent, rsp.liteContent)) && (JceUtil.equals(this.domain, rsp.domain)) && (JceUtil.equals(this.domainTime, rsp.domainTime)) && (JceUtil.equals(this.shortName, rsp.shortName)) && (JceUtil.equals(this.allName, rsp.allName)) && (JceUtil.equals(this.href, rsp.href)) && (JceUtil.equals(this.imageName, rsp.imageName)) && (JceUtil.equals(this.encodeType, rsp.encodeType)) && (JceUtil.equals(this.defaultList, rsp.defaultList)) && (JceUtil.equals(this.searchTime, rsp.searchTime)) && (JceUtil.equals(this.wordInfo, rsp.wordInfo)) && (JceUtil.equals(this.keywordTime, rsp.keywordTime)) && (JceUtil.equals(this.picData, rsp.picData)) && (JceUtil.equals(this.effectTime, rsp.effectTime)) && (JceUtil.equals(this.invalidTime, rsp.invalidTime)) && (JceUtil.equals(this.showSecond, rsp.showSecond)) && (JceUtil.equals(this.picMd5, rsp.picMd5)) && (JceUtil.equals(this.condMd5, rsp.condMd5)) && (JceUtil.equals(this.splashType, rsp.splashType)) && (JceUtil.equals(this.extDomain, rsp.extDomain)) && (JceUtil.equals(this.domainStatus, rsp.domainStatus)) && (JceUtil.equals(this.domainVer, rsp.domainVer)) && (JceUtil.equals(this.newDomainTime, rsp.newDomainTime));
    }

    /**
     * Returns whatever the inherited clone produces. If that throws CloneNotSupportedException,
     * the assert trips only when assertions are enabled, and otherwise null is returned.
     */
    public Object clone()
    {
        Object copy = null;
        try
        {
            copy = super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            assert (false);
        }
        return copy;
    }

    /**
     * Appends every field to builder through one JceDisplayer at the given indent level. The
     * labels follow the wire naming rather than the Java field names; for example, guid appears as
     * sGUID and defaultList as vDefault. The order matches the tag order of readFrom and writeTo.
     */
    public void display(StringBuilder builder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.actionValue, "iActionValue");
        displayer.display(this.guid, "sGUID");
        displayer.display(this.auth, "vAuth");
        displayer.display(this.time, "iTime");
        displayer.display(this.proxyList, "vProxyList");
        displayer.display(this.relayList, "vRelayList");
        displayer.display(this.charSetKey, "vCharSetKey");
        displayer.display(this.midCharSetKey, "vMidCharSetKey");
        displayer.display(this.bigCharSetKey, "vBigCharSetKey");
        displayer.display(this.status, "iStatus");
        displayer.display(this.url, "sURL");
        displayer.display(this.text, "sText");
        displayer.display(this.mark, "sMark");
        displayer.display(this.pageBrowserResultCode, "pageBrowserResultCode");
        displayer.display(this.lastVersionMD5, "lastVersionMD5");
        displayer.display(this.content, "content");
        displayer.display(this.liteContent, "vLiteContent");
        displayer.display(this.domain, "vDomain");
        displayer.display(this.domainTime, "iDomainTime");
        displayer.display(this.shortName, "vShortName");
        displayer.display(this.allName, "vAllName");
        displayer.display(this.href, "vHref");
        displayer.display(this.imageName, "vImageName");
        displayer.display(this.encodeType, "vEncodeType");
        displayer.display(this.defaultList, "vDefault");
        displayer.display(this.searchTime, "iSearchTime");
        displayer.display(this.wordInfo, "vWordInfo");
        displayer.display(this.keywordTime, "iKeywordTime");
        displayer.display(this.picData, "vPicData");
        displayer.display(this.effectTime, "iEffectTime");
        displayer.display(this.invalidTime, "iInvalidTime");
        displayer.display(this.showSecond, "iShowSecond");
        displayer.display(this.picMd5, "sPicMd5");
        displayer.display(this.condMd5, "sCondMd5");
        displayer.display(this.splashType, "iSplashType");
        displayer.display(this.extDomain, "mExtDomain");
        displayer.display(this.domainStatus, "iDomainStatus");
        displayer.display(this.domainVer, "iDomainVer");
        displayer.display(this.newDomainTime, "iNewDomainTime");
    }

    /**
     * Reads tags in rising order, the order writeTo produces, and passes false as the required
     * flag on every call, so a stream may omit any of them. For int and byte fields the first
     * argument is the fallback, which is the field's current value. Reading a stream without tag
     * 33 into a fresh instance therefore leaves time at 0, and a stream without tag 103 leaves
     * domainStatus at -1.
     */
    public void readFrom(JceInputStream stream)
    {
        setActionValue(stream.read(this.actionValue, 0, false));
        // The one-byte sample marks tag 31 as a byte array. It is created only on the first read
        // and shared by all later reads; the same pattern repeats for every byte-array field
        // below.
        if (defaultGuid == null)
        {
            defaultGuid = new byte[1];
            defaultGuid[0] = 0;
        }
        // Tag 31 follows tag 0 directly; tags 1 to 30 are neither read nor written.
        setGuid(stream.read(defaultGuid, 31, false));
        if (defaultAuth == null)
        {
            defaultAuth = new byte[1];
            defaultAuth[0] = 0;
        }
        setAuth(stream.read(defaultAuth, 32, false));
        setTime(stream.read(this.time, 33, false));
        if (defaultProxyList == null)
        {
            // The list holds one empty string so the stream decodes tag 34 as a list of strings.
            // The same sample shape is used for every string list below.
            defaultProxyList = new ArrayList();
            defaultProxyList.add("");
        }
        // The list overload returns a plain Object, hence the cast before the setter.
        setProxyList((ArrayList)stream.read(defaultProxyList, 34, false));
        if (defaultRelayList == null)
        {
            defaultRelayList = new ArrayList();
            defaultRelayList.add("");
        }
        setRelayList((ArrayList)stream.read(defaultRelayList, 35, false));
        if (defaultCharSetKey == null)
        {
            defaultCharSetKey = new byte[1];
            defaultCharSetKey[0] = 0;
        }
        setCharSetKey(stream.read(defaultCharSetKey, 36, false));
        if (defaultMidCharSetKey == null)
        {
            defaultMidCharSetKey = new byte[1];
            defaultMidCharSetKey[0] = 0;
        }
        setMidCharSetKey(stream.read(defaultMidCharSetKey, 37, false));
        if (defaultBigCharSetKey == null)
        {
            defaultBigCharSetKey = new byte[1];
            defaultBigCharSetKey[0] = 0;
        }
        setBigCharSetKey(stream.read(defaultBigCharSetKey, 38, false));
        // status opens the block of tags 50 to 53; tags 39 to 49 are neither read nor written.
        setStatus(stream.read(this.status, 50, false));
        // Strings are read by tag alone, with no sample or fallback. The setter is always called,
        // so whatever readString yields for an absent tag replaces the empty-string default.
        setUrl(stream.readString(51, false));
        setText(stream.readString(52, false));
        setMark(stream.readString(53, false));
        // pageBrowserResultCode opens the block at tag 80; tags 54 to 79 are neither read nor
        // written.
        setPageBrowserResultCode(stream.read(this.pageBrowserResultCode, 80, false));
        setLastVersionMD5(stream.readString(81, false));
        setContent(stream.readString(82, false));
        if (defaultLiteContent == null)
        {
            defaultLiteContent = new byte[1];
            defaultLiteContent[0] = 0;
        }
        setLiteContent(stream.read(defaultLiteContent, 83, false));
        if (defaultDomain == null)
        {
            defaultDomain = new ArrayList();
            defaultDomain.add("");
        }
        setDomain((ArrayList)stream.read(defaultDomain, 84, false));
        setDomainTime(stream.read(this.domainTime, 85, false));
        if (defaultShortName == null)
        {
            defaultShortName = new ArrayList();
            defaultShortName.add("");
        }
        setShortName((ArrayList)stream.read(defaultShortName, 86, false));
        if (defaultAllName == null)
        {
            defaultAllName = new ArrayList();
            defaultAllName.add("");
        }
        setAllName((ArrayList)stream.read(defaultAllName, 87, false));
        if (defaultHref == null)
        {
            defaultHref = new ArrayList();
            defaultHref.add("");
        }
        setHref((ArrayList)stream.read(defaultHref, 88, false));
        if (defaultImageName == null)
        {
            defaultImageName = new ArrayList();
            defaultImageName.add("");
        }
        setImageName((ArrayList)stream.read(defaultImageName, 89, false));
        if (defaultEncodeType == null)
        {
            defaultEncodeType = new ArrayList();
            defaultEncodeType.add("");
        }
        setEncodeType((ArrayList)stream.read(defaultEncodeType, 90, false));
        if (defaultDefaultList == null)
        {
            defaultDefaultList = new ArrayList();
            // Unlike the other list samples, this one holds an Integer, so tag 91 decodes as a
            // list of integers rather than strings.
            defaultDefaultList.add(Integer.valueOf(0));
        }
        setDefaultList((ArrayList)stream.read(defaultDefaultList, 91, false));
        setSearchTime(stream.read(this.searchTime, 92, false));
        if (defaultWordInfo == null)
        {
            defaultWordInfo = new ArrayList();
            defaultWordInfo.add("");
        }
        setWordInfo((ArrayList)stream.read(defaultWordInfo, 93, false));
        setKeywordTime(stream.read(this.keywordTime, 94, false));
        if (defaultPicData == null)
        {
            defaultPicData = new byte[1];
            defaultPicData[0] = 0;
        }
        setPicData(stream.read(defaultPicData, 95, false));
        setEffectTime(stream.read(this.effectTime, 96, false));
        setInvalidTime(stream.read(this.invalidTime, 97, false));
        setShowSecond(stream.read(this.showSecond, 98, false));
        setPicMd5(stream.readString(99, false));
        setCondMd5(stream.readString(100, false));
        setSplashType(stream.read(this.splashType, 101, false));
        if (defaultExtDomain == null)
        {
            // The map sample has a single entry, key Integer 0 mapped to a list holding one empty
            // string. That shape tells the stream to decode tag 102 as a map from integers to
            // lists of strings.
            defaultExtDomain = new HashMap();
            int i = 0;
            ArrayList list = new ArrayList();
            list.add("");
            defaultExtDomain.put(Integer.valueOf(i), list);
        }
        setExtDomain((Map)stream.read(defaultExtDomain, 102, false));
        setDomainStatus(stream.read(this.domainStatus, 103, false));
        setDomainVer(stream.read(this.domainVer, 104, false));
        setNewDomainTime(stream.read(this.newDomainTime, 105, false));
    }

    /**
     * Writes tags in the rising order readFrom expects. int and byte fields are always written,
     * even when they hold 0. Arrays, lists, strings and the map are written only when non-null, so
     * a null field simply has no tag in the output and a reader sees it as an absent optional tag.
     */
    public void writeTo(JceOutputStream stream)
    {
        stream.write(this.actionValue, 0);
        if (this.guid != null) {
            stream.write(this.guid, 31);
        }
        if (this.auth != null) {
            stream.write(this.auth, 32);
        }
        stream.write(this.time, 33);
        if (this.proxyList != null) {
            stream.write(this.proxyList, 34);
        }
        if (this.relayList != null) {
            stream.write(this.relayList, 35);
        }
        if (this.charSetKey != null) {
            stream.write(this.charSetKey, 36);
        }
        if (this.midCharSetKey != null) {
            stream.write(this.midCharSetKey, 37);
        }
        if (this.bigCharSetKey != null) {
            stream.write(this.bigCharSetKey, 38);
        }
        // Tags 39 to 49 are skipped here as in readFrom, so the 50 block starts directly after tag
        // 38.
        stream.write(this.status, 50);
        if (this.url != null) {
            stream.write(this.url, 51);
        }
        if (this.text != null) {
            stream.write(this.text, 52);
        }
        if (this.mark != null) {
            stream.write(this.mark, 53);
        }
        stream.write(this.pageBrowserResultCode, 80);
        if (this.lastVersionMD5 != null) {
            stream.write(this.lastVersionMD5, 81);
        }
        if (this.content != null) {
            stream.write(this.content, 82);
        }
        if (this.liteContent != null) {
            stream.write(this.liteContent, 83);
        }
        if (this.domain != null) {
            stream.write(this.domain, 84);
        }
        stream.write(this.domainTime, 85);
        if (this.shortName != null) {
            stream.write(this.shortName, 86);
        }
        if (this.allName != null) {
            stream.write(this.allName, 87);
        }
        if (this.href != null) {
            stream.write(this.href, 88);
        }
        if (this.imageName != null) {
            stream.write(this.imageName, 89);
        }
        if (this.encodeType != null) {
            stream.write(this.encodeType, 90);
        }
        if (this.defaultList != null) {
            stream.write(this.defaultList, 91);
        }
        stream.write(this.searchTime, 92);
        if (this.wordInfo != null) {
            stream.write(this.wordInfo, 93);
        }
        stream.write(this.keywordTime, 94);
        // picData sits between two int tags that are always written, so a null picData leaves a
        // gap at 95 between tags 94 and 96.
        if (this.picData != null) {
            stream.write(this.picData, 95);
        }
        stream.write(this.effectTime, 96);
        stream.write(this.invalidTime, 97);
        stream.write(this.showSecond, 98);
        if (this.picMd5 != null) {
            stream.write(this.picMd5, 99);
        }
        if (this.condMd5 != null) {
            stream.write(this.condMd5, 100);
        }
        stream.write(this.splashType, 101);
        if (this.extDomain != null) {
            stream.write(this.extDomain, 102);
        }
        stream.write(this.domainStatus, 103);
        stream.write(this.domainVer, 104);
        // Tag 105 is the highest tag written or read; any further field needs a matching higher
        // tag in both readFrom and writeTo.
        stream.write(this.newDomainTime, 105);
    }
}
