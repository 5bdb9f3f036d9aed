/*
 * Packs the client identity sent with requests (GUID, QUA, LC, IMEI, session, tab id, SIM and cell
 * data, channel, uin, storage ability, language, MCC, MNC and an ARMv7 flag) into JCE tags 0 to
 * 17. Tags 0 to 5 are required when reading and always written; tags 6 to 17 are optional on read.
 * On write, the optional strings are skipped when null, while the optional numbers are always
 * written. BrokerPushRequest and BrokerSecurityRequest embed this type at their tag 0.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 *用户信息
 */
public final class BrokerUserInfo extends JceStruct{

    /**
     * Reassigns each field its declared default through the plain setters, so storeAbility starts
     * at 1, languageType at 200 and guid at null.
     */
    public BrokerUserInfo()
    {
        setGuid(guid);
        setQua(qua);
        setLc(lc);
        setImei(imei);
        setSession(session);
        setTabId(tabId);
        setImsi(imsi);
        setCellId(cellId);
        setLac(lac);
        setApn(apn);
        setChannelId(channelId);
        setUin(uin);
        setUserSession(userSession);
        setStoreAbility(storeAbility);
        setLanguageType(languageType);
        setMcc(mcc);
        setMnc(mnc);
        setArmv7(armv7);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // A one-element array built once and shared; it only tells read to decode tag 0 as a byte
        // array.
        if (null == BrokerUserInfo.defaultGuid)
        {
            defaultGuid = new byte[1];
            defaultGuid[0] = 0;
        }
        // Tags 0 to 5 carry true and must be present in the stream.
        this.setGuid(_is.read(BrokerUserInfo.defaultGuid, 0, true));
        this.setQua(_is.readString(1, true));
        this.setLc(_is.readString(2, true));
        this.setImei(_is.readString(3, true));
        this.setSession(_is.readString(4, true));
        this.setTabId(_is.read(this.tabId, 5, true));
        // From tag 6 on, every field is optional.
        this.setImsi(_is.readString(6, false));
        this.setCellId(_is.readString(7, false));
        this.setLac(_is.readString(8, false));
        this.setApn(_is.readString(9, false));
        this.setChannelId(_is.readString(10, false));
        this.setUin(_is.readString(11, false));
        this.setUserSession(_is.readString(12, false));
        // Optional numeric tags fall back to the value passed in, so a stream without tag 14
        // leaves languageType at 200.
        this.setStoreAbility(_is.read(this.storeAbility, 13, false));
        this.setLanguageType(_is.read(this.languageType, 14, false));
        this.setMcc(_is.read(this.mcc, 15, false));
        this.setMnc(_is.read(this.mnc, 16, false));
        this.setArmv7(_is.read(this.armv7, 17, false));
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // The fields behind tags 0 to 5 are written without null checks, matching the required
        // reads of those tags.
        _os.write(this.guid, 0);
        _os.write(this.qua, 1);
        _os.write(this.lc, 2);
        _os.write(this.imei, 3);
        _os.write(this.session, 4);
        _os.write(this.tabId, 5);
        // Each optional string from tag 6 to tag 12 is written only when it is non-null.
        if (null != this.imsi)
        {
            _os.write(this.imsi, 6);
        }
        if (null != this.cellId)
        {
            _os.write(this.cellId, 7);
        }
        if (null != this.lac)
        {
            _os.write(this.lac, 8);
        }
        if (null != this.apn)
        {
            _os.write(this.apn, 9);
        }
        if (null != this.channelId)
        {
            _os.write(this.channelId, 10);
        }
        if (null != this.uin)
        {
            _os.write(this.uin, 11);
        }
        if (null != this.userSession)
        {
            _os.write(this.userSession, 12);
        }
        // The numeric fields 13 to 17 have no null state and are always written.
        _os.write(this.storeAbility, 13);
        _os.write(this.languageType, 14);
        _os.write(this.mcc, 15);
        _os.write(this.mnc, 16);
        _os.write(this.armv7, 17);
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // Shallow copy; the guid array is shared between the original and the clone. Null
            // comes back if cloning is refused.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    @Override
    public void display(StringBuilder sb, int l) {
        // The labels follow the wire field names, not the Java names; guid, for example, prints as
        // sGUID.
        JceDisplayer _ds = new JceDisplayer(sb, l);
        _ds.display(this.guid, "sGUID");
        _ds.display(this.qua, "sQUA");
        _ds.display(this.lc, "sLC");
        _ds.display(this.imei, "sIMEI");
        _ds.display(this.session, "sSession");
        _ds.display(this.tabId, "wTabId");
        _ds.display(this.imsi, "sIMSI");
        _ds.display(this.cellId, "sCellid");
        _ds.display(this.lac, "sLAC");
        _ds.display(this.apn, "sAPN");
        _ds.display(this.channelId, "sChannelId");
        _ds.display(this.uin, "sUin");
        _ds.display(this.userSession, "sUserSession");
        _ds.display(this.storeAbility, "cStoreAbility");
        _ds.display(this.languageType, "iLanguageType");
        _ds.display(this.mcc, "iMCC");
        _ds.display(this.mnc, "iMNC");
        _ds.display(this.armv7, "cARMV7");
    }

    @Override
    public boolean equals(Object _o) {
        // Casts without a type check and compares all eighteen fields in tag order through
        // JceUtil.equals.
        BrokerUserInfo _t = (BrokerUserInfo)_o;
        return JceUtil.equals(this.guid, _t.guid) && 
                JceUtil.equals(this.qua, _t.qua) && 
                JceUtil.equals(this.lc, _t.lc) && 
                JceUtil.equals(this.imei, _t.imei) && 
                JceUtil.equals(this.session, _t.session) && 
                JceUtil.equals(this.tabId, _t.tabId) && 
                JceUtil.equals(this.imsi, _t.imsi) && 
                JceUtil.equals(this.cellId, _t.cellId) && 
                JceUtil.equals(this.lac, _t.lac) && 
                JceUtil.equals(this.apn, _t.apn) && 
                JceUtil.equals(this.channelId, _t.channelId) && 
                JceUtil.equals(this.uin, _t.uin) && 
                JceUtil.equals(this.userSession, _t.userSession) && 
                JceUtil.equals(this.storeAbility, _t.storeAbility) && 
                JceUtil.equals(this.languageType, _t.languageType) && 
                JceUtil.equals(this.mcc, _t.mcc) && 
                JceUtil.equals(this.mnc, _t.mnc) && 
                JceUtil.equals(this.armv7, _t.armv7);
    }

    /**
     * 用户GUID
     */
    public void setGuid(byte[] guid) {
        this.guid = guid;
    }

    /**
     * 用户QUA
     */
    public void setQua(String qua) {
        this.qua = qua;
    }

    /**
     * 用户LC
     */
    public void setLc(String lc) {
        this.lc = lc;
    }

    /**
     * 用户IMEI
     */
    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * 用户当前Session
     */
    public void setSession(String session) {
        this.session = session;
    }

    /**
     * tabId
     */
    public void setTabId(short tabId) {
        this.tabId = tabId;
    }

    /**
     * 用户手机卡信息：国际移动用户识别码
     */
    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    /**
     * 用户的小区代号
     */
    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    /**
     * 用户手机卡信息：所在小区的区域编号
     */
    public void setLac(String lac) {
        this.lac = lac;
    }

    /**
     * 用户的接入点
     */
    public void setApn(String apn) {
        this.apn = apn;
    }

    /**
     * 用户渠道ID
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * 用户uin
     */
    public void setUin(String uin) {
        this.uin = uin;
    }

    /**
     * 用户session
     */
    public void setUserSession(String userSession) {
        this.userSession = userSession;
    }

    /**
     * 用户存储能力
     */
    public void setStoreAbility(byte storeAbility) {
        this.storeAbility = storeAbility;
    }

    /**
     * 终端语言
     */
    public void setLanguageType(int languageType) {
        this.languageType = languageType;
    }

    /**
     * 用户手机卡信息：国际移动卡国家编号
     */
    public void setMcc(short mcc) {
        this.mcc = mcc;
    }

    /**
     * 用户手机卡信息：国际移动卡网络编号
     */
    public void setMnc(short mnc) {
        this.mnc = mnc;
    }

    /**
     * 终端CPU架构是否支持ARMV7
     */
    public void setArmv7(byte armv7) {
        this.armv7 = armv7;
    }

    /**
     * Starts null; it gets a value from setGuid or readFrom.
     */
    public byte[] guid = null;

    public String qua = "";

    public String lc = "";

    public String imei = "";

    public String session = "";

    public short tabId = 0;

    public String imsi = "";

    public String cellId = "";

    public String lac = "";

    public String apn = "";

    public String channelId = "";

    public String uin = "";

    public String userSession = "";

    /**
     * Defaults to 1 and, being optional, keeps that value when tag 13 is missing.
     */
    public byte storeAbility = 1;

    /**
     * The default 200 remains when tag 14 is not in the stream.
     */
    public int languageType = 200;

    public short mcc = 0;

    public short mnc = 0;

    public byte armv7 = 0;

    /**
     * Shared byte-array type sample for tag 0.
     */
    static byte[] defaultGuid;

}
