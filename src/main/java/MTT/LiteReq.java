/*
 * Holds one client request as a flat set of public fields and converts it to and from the JCE
 * tag-based binary form by extending JceStruct. writeTo emits each field under a fixed numeric tag
 * and readFrom reads the same tags back in the same order, so both methods must keep the same tag
 * for every field; the tags in use are 0–12, 30–34 and 80–98. Each read passes false as the
 * required flag, so a stream that lacks a tag is still accepted. display, equals and the
 * constructor all walk the same 37 fields in tag order. The seven static byte arrays at the end
 * are created lazily inside readFrom and shared by all instances.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Each public field can be set directly or through its setter. The setters only assign, with no
 * validation or copying, so a byte array passed in stays shared with the caller.
 */
public final class LiteReq extends JceStruct {

    /**
     * Tag 0, always written as an int. On read, the current value is passed as the default for a
     * missing tag.
     */
    public int actionValue = 0;

    /**
     * Tag 1. It starts as an empty string, which is non-null and therefore written. A null value
     * would be skipped by writeTo.
     */
    public String imei = "";

    /**
     * 唯一标识
     */
    public byte[] guid = null;

    /**
     * Tag 3; writeTo leaves it out when null.
     */
    public String qua = "";

    /**
     * Tag 4; writeTo leaves it out when null.
     */
    public String lc = "";

    /**
     * 手机号码
     */
    public String cellphone = "";

    /**
     * Tag 6; writeTo leaves it out when null.
     */
    public String uin = "";

    /**
     * Tag 7; writeTo leaves it out when null.
     */
    public String cellId = "";

    /**
     * 服务器结构版本号
     */
    public int serverVer = 1;

    /**
     * 是否保存
     */
    public boolean save = true;

    /**
     * 渠道号
     */
    public String channel = "";

    /**
     * Tag 11, between channel at 10 and ua at 12; writeTo leaves it out when null.
     */
    public String lac = "";

    /**
     * 用户代理
     */
    public String ua = "";

    /**
     * Tag 30, the first tag after ua at 12, since no field uses 13 to 29. It is null by default,
     * so a fresh instance omits it on write.
     */
    public byte[] crypt = null;

    /**
     * Tag 31, always written as an int.
     */
    public int relayProtoVer = 0;

    /**
     * This field and the two below take tags 32, 33 and 34. Each starts null and is written only
     * once set to an array.
     */
    public byte[] charSet = null;

    public byte[] midCharSet = null;

    public byte[] bigCharSet = null;

    /**
     * 版本
     */
    public int version = 3;

    /**
     * Tag 81, a signed byte, so it holds only -128 through 127.
     */
    public byte size = 0;

    /**
     * 上一次版本号MD5
     */
    public String lastVersionMd5 = "";

    /**
     * 特殊要求
     */
    public int special = 0;

    /**
     * 宽度
     */
    public int width = 240;

    /**
     * 高度
     */
    public int height = 320;

    /**
     * 字体大小
     */
    public int fontSize = 16;

    /**
     * 行间距
     */
    public int rowSpacing = 1;

    /**
     * 字库的Key
     */
    public byte[] charSetKey = null;

    /**
     * 简单版本号
     */
    public short shortVersion = 1;

    /**
     * 客户端维护的Domain数据最近更新时间
     */
    public int domainTime = 0;

    /**
     * 搜索数据版本号
     */
    public int searchVersion = 1;

    /**
     * 客户端维护的搜索时间
     */
    public int searchTime = -1;

    /**
     * 客户端维护的关键词数据最近更新时间
     */
    public int keywordTime = 0;

    /**
     * 客户端维护的图片MD5签名
     */
    public String picMd5 = "";

    /**
     * 客户端维护的Cond数据的MD5签名
     */
    public String condMd5 = "";

    /**
     * 域名请求类型数据
     */
    public byte[] domainReqType = null;

    /**
     * 客户端维护的域名的版本号
     */
    public int domainVer = 0;

    /**
     * 新域名更新时间
     */
    public int newDomainTime = 0;

    /**
     * Passes each field's declared initial value back through its setter, in tag order. Every
     * setter is a plain assignment, so after construction the fields still equal their
     * initializers, for example width 240, height 320 and searchTime -1.
     */
    public LiteReq() {
        setActionValue(this.actionValue);
        setImei(this.imei);
        setGuid(this.guid);
        setQua(this.qua);
        setLc(this.lc);
        setCellphone(this.cellphone);
        setUin(this.uin);
        setCellId(this.cellId);
        setServerVer(this.serverVer);
        setSave(this.save);
        setChannel(this.channel);
        setLac(this.lac);
        setUa(this.ua);
        setCrypt(this.crypt);
        setRelayProtoVer(this.relayProtoVer);
        setCharSet(this.charSet);
        setMidCharSet(this.midCharSet);
        setBigCharSet(this.bigCharSet);
        setVersion(this.version);
        setSize(this.size);
        setLastVersionMd5(this.lastVersionMd5);
        setSpecial(this.special);
        setWidth(this.width);
        setHeight(this.height);
        setFontSize(this.fontSize);
        setRowSpacing(this.rowSpacing);
        setCharSetKey(this.charSetKey);
        setShortVersion(this.shortVersion);
        setDomainTime(this.domainTime);
        setSearchVersion(this.searchVersion);
        setSearchTime(this.searchTime);
        setKeywordTime(this.keywordTime);
        setPicMd5(this.picMd5);
        setCondMd5(this.condMd5);
        setDomainReqType(this.domainReqType);
        setDomainVer(this.domainVer);
        setNewDomainTime(this.newDomainTime);
    }

    /**
     * Takes a byte, so a caller holding an int must narrow it first; (byte) 200, for example,
     * becomes -56.
     */
    public void setSize(byte size) {
        this.size = size;
    }

    public void setActionValue(int actionValue) {
        this.actionValue = actionValue;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setShortVersion(short shortVersion) {
        this.shortVersion = shortVersion;
    }

    public void setSave(boolean save) {
        this.save = save;
    }

    /**
     * Stores the caller's array reference, so later writes into that array show up in what writeTo
     * sends and in what equals compares.
     */
    public void setGuid(byte[] guid) {
        this.guid = guid;
    }

    public void setServerVer(int serverVer) {
        this.serverVer = serverVer;
    }

    public void setQua(String qua) {
        this.qua = qua;
    }

    public void setCrypt(byte[] crypt) {
        this.crypt = crypt;
    }

    public void setRelayProtoVer(int relayProtoVer) {
        this.relayProtoVer = relayProtoVer;
    }

    public void setLc(String lc) {
        this.lc = lc;
    }

    public void setCharSet(byte[] charSet) {
        this.charSet = charSet;
    }

    /**
     * Delegates to super.clone and returns its result as is; no deep copy of the byte-array fields
     * is made here. If CloneNotSupportedException is thrown, the assert fires only when assertions
     * are enabled. Otherwise o stays null and null is returned.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false; // 不可能走到这里
        }
        return o;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setMidCharSet(byte[] midCharSet) {
        this.midCharSet = midCharSet;
    }

    /**
     * Appends every field to sb through a JceDisplayer at the given nesting level, in tag order.
     * The labels differ from the Java field names; for example, shortVersion is labelled wVersion
     * and cellId is labelled sCellid.
     */
    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer ds = new JceDisplayer(sb, level);
        ds.display(this.actionValue, "iActionValue");
        ds.display(this.imei, "sIMEI");
        ds.display(this.guid, "sGUID");
        ds.display(this.qua, "sQUA");
        ds.display(this.lc, "sLC");
        ds.display(this.cellphone, "sCellphone");
        ds.display(this.uin, "sUin");
        ds.display(this.cellId, "sCellid");
        ds.display(this.serverVer, "iServerVer");
        ds.display(this.save, "bSave");
        ds.display(this.channel, "sChannel");
        ds.display(this.lac, "sLAC");
        ds.display(this.ua, "sUA");
        ds.display(this.crypt, "vCrypt");
        ds.display(this.relayProtoVer, "iRelayProtoVer");
        ds.display(this.charSet, "vCharSet");
        ds.display(this.midCharSet, "vMidCharSet");
        ds.display(this.bigCharSet, "vBigCharSet");
        ds.display(this.version, "version");
        ds.display(this.size, "size");
        ds.display(this.lastVersionMd5, "lastVersionMD5");
        ds.display(this.special, "special");
        ds.display(this.width, "iWidth");
        ds.display(this.height, "iHeight");
        ds.display(this.fontSize, "iFontSize");
        ds.display(this.rowSpacing, "iRowSpacing");
        ds.display(this.charSetKey, "vCharSetKey");
        ds.display(this.shortVersion, "wVersion");
        ds.display(this.domainTime, "iDomainTime");
        ds.display(this.searchVersion, "iSearchVersion");
        ds.display(this.searchTime, "iSearchTime");
        ds.display(this.keywordTime, "iKeywordTime");
        ds.display(this.picMd5, "sPicMd5");
        ds.display(this.condMd5, "sCondMd5");
        ds.display(this.domainReqType, "vDomainReqType");
        ds.display(this.domainVer, "iDomainVer");
        ds.display(this.newDomainTime, "iNewDomainTime");
    }

    public void setSpecial(int special) {
        this.special = special;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public void setBigCharSet(byte[] bigCharSet) {
        this.bigCharSet = bigCharSet;
    }

    /**
     * Casts o to LiteReq, then ANDs JceUtil.equals over all 37 fields in tag order. The result is
     * true only when every pair matches, and evaluation stops at the first pair that differs.
     */
    @Override
    public boolean equals(Object o) {
        LiteReq other = (LiteReq) o;
        return JceUtil.equals(this.actionValue, other.actionValue) && JceUtil.equals(this.imei, other.imei) && JceUtil.equals(this.guid, other.guid) && JceUtil.equals(this.qua, other.qua) && JceUtil.equals(this.lc, other.lc) && JceUtil.equals(this.cellphone, other.cellphone) && JceUtil.equals(this.uin, other.uin) && JceUtil.equals(this.cellId, other.cellId) && JceUtil.equals(this.serverVer, other.serverVer) && JceUtil.equals(this.save, other.save) && JceUtil.equals(this.channel, other.channel) && JceUtil.equals(this.lac, other.lac) && JceUtil.equals(this.ua, other.ua) && JceUtil.equals(this.crypt, other.crypt) && JceUtil.equals(this.relayProtoVer, other.relayProtoVer) && JceUtil.equals(this.charSet, other.charSet) && JceUtil.equals(this.midCharSet, other.midCharSet) && JceUtil.equals(this.bigCharSet, other.bigCharSet) && JceUtil.equals(this.version, other.version) && JceUtil.equals(this.size, other.size) && JceUtil.equals(this.lastVersionMd5, other.lastVersionMd5) && JceUtil.equals(this.special, other.special) && JceUtil.equals(this.width, other.width) && JceUtil.equals(this.height, other.height) && JceUtil.equals(this.fontSize, other.fontSize) && JceUtil.equals(this.rowSpacing, other.rowSpacing) && JceUtil.equals(this.charSetKey, other.charSetKey) && JceUtil.equals(this.shortVersion, other.shortVersion) && JceUtil.equals(this.domainTime, other.domainTime) && JceUtil.equals(this.searchVersion, other.searchVersion) && JceUtil.equals(this.searchTime, other.searchTime) && JceUtil.equals(this.keywordTime, other.keywordTime) && JceUtil.equals(this.picMd5, other.picMd5) && JceUtil.equals(this.condMd5, other.condMd5) && JceUtil.equals(this.domainReqType, other.domainReqType) && JceUtil.equals(this.domainVer, other.domainVer) && JceUtil.equals(this.newDomainTime, other.newDomainTime);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public void setCharSetKey(byte[] charSetKey) {
        this.charSetKey = charSetKey;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDomainReqType(byte[] domainReqType) {
        this.domainReqType = domainReqType;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setLac(String lac) {
        this.lac = lac;
    }

    public void setRowSpacing(int rowSpacing) {
        this.rowSpacing = rowSpacing;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setDomainTime(int domainTime) {
        this.domainTime = domainTime;
    }

    public void setLastVersionMd5(String lastVersionMd5) {
        this.lastVersionMd5 = lastVersionMd5;
    }

    public void setSearchVersion(int searchVersion) {
        this.searchVersion = searchVersion;
    }

    public void setPicMd5(String picMd5) {
        this.picMd5 = picMd5;
    }

    public void setSearchTime(int searchTime) {
        this.searchTime = searchTime;
    }

    public void setCondMd5(String condMd5) {
        this.condMd5 = condMd5;
    }

    public void setKeywordTime(int keywordTime) {
        this.keywordTime = keywordTime;
    }

    public void setDomainVer(int domainVer) {
        this.domainVer = domainVer;
    }

    public void setNewDomainTime(int newDomainTime) {
        this.newDomainTime = newDomainTime;
    }

    /**
     * Reads in ascending tag order, mirroring writeTo, so a new field belongs at its tag position
     * in both methods. Primitive fields pass their current value as the fallback. For example, on
     * a fresh instance whose stream has no tag 84, width stays 240.
     */
    @Override
    public void readFrom(JceInputStream jceInputStream) {
        setActionValue(jceInputStream.read(this.actionValue, 0, false));
        setImei(jceInputStream.readString(1, false));
        // The one-element array only tells read to decode a byte array at tag 2. It is created on
        // the first readFrom and kept in a static field, so every later read by any instance
        // reuses it.
        if (defaultGuid == null) {
            defaultGuid = new byte[]{0};
        }
        setGuid(jceInputStream.read(defaultGuid, 2, false));
        setQua(jceInputStream.readString(3, false));
        setLc(jceInputStream.readString(4, false));
        setCellphone(jceInputStream.readString(5, false));
        setUin(jceInputStream.readString(6, false));
        setCellId(jceInputStream.readString(7, false));
        setServerVer(jceInputStream.read(this.serverVer, 8, false));
        setSave(jceInputStream.read(this.save, 9, false));
        setChannel(jceInputStream.readString(10, false));
        setLac(jceInputStream.readString(11, false));
        setUa(jceInputStream.readString(12, false));
        // Same lazy sample setup, here for crypt at tag 30.
        if (defaultCrypt == null) {
            defaultCrypt = new byte[]{0};
        }
        setCrypt(jceInputStream.read(defaultCrypt, 30, false));
        setRelayProtoVer(jceInputStream.read(this.relayProtoVer, 31, false));
        // Tags 32, 33 and 34 each get their own sample array, built once and then reused.
        if (defaultCharSet == null) {
            defaultCharSet = new byte[]{0};
        }
        setCharSet(jceInputStream.read(defaultCharSet, 32, false));
        if (defaultMidCharSet == null) {
            defaultMidCharSet = new byte[]{0};
        }
        setMidCharSet(jceInputStream.read(defaultMidCharSet, 33, false));
        if (defaultBigCharSet == null) {
            defaultBigCharSet = new byte[]{0};
        }
        setBigCharSet(jceInputStream.read(defaultBigCharSet, 34, false));
        // The tags jump from 34 to 80 here. On a fresh instance, a missing tag 80 leaves version
        // at 3.
        setVersion(jceInputStream.read(this.version, 80, false));
        setSize(jceInputStream.read(this.size, 81, false));
        setLastVersionMd5(jceInputStream.readString(82, false));
        setSpecial(jceInputStream.read(this.special, 83, false));
        setWidth(jceInputStream.read(this.width, 84, false));
        setHeight(jceInputStream.read(this.height, 85, false));
        setFontSize(jceInputStream.read(this.fontSize, 86, false));
        setRowSpacing(jceInputStream.read(this.rowSpacing, 87, false));
        // Sample array for charSetKey at tag 88, set up the same way as the earlier byte-array
        // tags.
        if (defaultCharSetKey == null) {
            defaultCharSetKey = new byte[]{0};
        }
        setCharSetKey(jceInputStream.read(defaultCharSetKey, 88, false));
        // Passing a short as the fallback selects the short overload, matching the short that
        // writeTo emits at tag 89.
        setShortVersion(jceInputStream.read(this.shortVersion, 89, false));
        setDomainTime(jceInputStream.read(this.domainTime, 90, false));
        setSearchVersion(jceInputStream.read(this.searchVersion, 91, false));
        // searchTime keeps its current value when tag 92 is absent, which is -1 on a fresh
        // instance.
        setSearchTime(jceInputStream.read(this.searchTime, 92, false));
        setKeywordTime(jceInputStream.read(this.keywordTime, 93, false));
        setPicMd5(jceInputStream.readString(94, false));
        setCondMd5(jceInputStream.readString(95, false));
        // Last lazily built sample, for domainReqType at tag 96.
        if (defaultDomainReqType == null) {
            defaultDomainReqType = new byte[]{0};
        }
        setDomainReqType(jceInputStream.read(defaultDomainReqType, 96, false));
        setDomainVer(jceInputStream.read(this.domainVer, 97, false));
        setNewDomainTime(jceInputStream.read(this.newDomainTime, 98, false));
    }

    /**
     * Primitive fields (int, byte, short, boolean) are always written. Each String and byte[]
     * field is guarded by a null check and left out when null. A fresh instance therefore writes
     * imei as an empty string at tag 1 but writes nothing at tag 2, because guid is null. readFrom
     * accepts these gaps because it reads every tag as optional.
     */
    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.actionValue, 0);
        if (this.imei != null) {
            jceOutputStream.write(this.imei, 1);
        }
        if (this.guid != null) {
            jceOutputStream.write(this.guid, 2);
        }
        if (this.qua != null) {
            jceOutputStream.write(this.qua, 3);
        }
        if (this.lc != null) {
            jceOutputStream.write(this.lc, 4);
        }
        if (this.cellphone != null) {
            jceOutputStream.write(this.cellphone, 5);
        }
        if (this.uin != null) {
            jceOutputStream.write(this.uin, 6);
        }
        if (this.cellId != null) {
            jceOutputStream.write(this.cellId, 7);
        }
        // serverVer and save at tags 8 and 9 are primitives, so they are written without a null
        // check.
        jceOutputStream.write(this.serverVer, 8);
        jceOutputStream.write(this.save, 9);
        if (this.channel != null) {
            jceOutputStream.write(this.channel, 10);
        }
        if (this.lac != null) {
            jceOutputStream.write(this.lac, 11);
        }
        if (this.ua != null) {
            jceOutputStream.write(this.ua, 12);
        }
        if (this.crypt != null) {
            jceOutputStream.write(this.crypt, 30);
        }
        // relayProtoVer at tag 31 is always written, even when the crypt field at tag 30 before it
        // was skipped as null.
        jceOutputStream.write(this.relayProtoVer, 31);
        if (this.charSet != null) {
            jceOutputStream.write(this.charSet, 32);
        }
        if (this.midCharSet != null) {
            jceOutputStream.write(this.midCharSet, 33);
        }
        if (this.bigCharSet != null) {
            jceOutputStream.write(this.bigCharSet, 34);
        }
        // Tags 80, 81 and 83 through 87 are primitives and always go out, so a fresh instance
        // sends version 3, size 0, width 240, height 320, fontSize 16 and rowSpacing 1.
        jceOutputStream.write(this.version, 80);
        jceOutputStream.write(this.size, 81);
        if (this.lastVersionMd5 != null) {
            jceOutputStream.write(this.lastVersionMd5, 82);
        }
        jceOutputStream.write(this.special, 83);
        jceOutputStream.write(this.width, 84);
        jceOutputStream.write(this.height, 85);
        jceOutputStream.write(this.fontSize, 86);
        jceOutputStream.write(this.rowSpacing, 87);
        if (this.charSetKey != null) {
            jceOutputStream.write(this.charSetKey, 88);
        }
        // Tags 89 through 93 are primitives and always written, so a fresh instance sends
        // searchTime as -1.
        jceOutputStream.write(this.shortVersion, 89);
        jceOutputStream.write(this.domainTime, 90);
        jceOutputStream.write(this.searchVersion, 91);
        jceOutputStream.write(this.searchTime, 92);
        jceOutputStream.write(this.keywordTime, 93);
        if (this.picMd5 != null) {
            jceOutputStream.write(this.picMd5, 94);
        }
        if (this.condMd5 != null) {
            jceOutputStream.write(this.condMd5, 95);
        }
        if (this.domainReqType != null) {
            jceOutputStream.write(this.domainReqType, 96);
        }
        jceOutputStream.write(this.domainVer, 97);
        // Tag 98 is the highest tag and the last one written; readFrom ends on the same tag.
        jceOutputStream.write(this.newDomainTime, 98);
    }

    /**
     * Lazily created one-element arrays that readFrom passes as byte[] type samples. They are
     * package-private statics shared by every LiteReq. writeTo never writes them, and equals,
     * display and the constructor never touch them.
     */
    static byte[] defaultGuid;
    static byte[] defaultCrypt;
    static byte[] defaultCharSet;
    static byte[] defaultMidCharSet;
    static byte[] defaultBigCharSet;
    static byte[] defaultCharSetKey;
    static byte[] defaultDomainReqType;
}
