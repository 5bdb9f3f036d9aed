/*
 * Describes a client user for the JCE wire format: seven strings and a guid byte array under tags
 * 0 through 7, with the byte array at tag 1. writeTo emits each field only when non-null, and
 * readFrom reads every tag as optional. Tag 1 is decoded with a static one-byte prototype built on
 * the first read. The Java field version maps to the display label mVersion rather than an
 * s-prefixed name.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ListUserInfo extends JceStruct
{

    /**
     * guid is the only field that starts as null, so a fresh instance writes every tag except 1.
     */
    public ListUserInfo()
    {
        imei = "";
        guid = null;
        qua = "";
        lc = "";
        uin = "";
        channel = "";
        token = "";
        version = "";
        setImei(imei);
        setGuid(guid);
        setQua(qua);
        setLc(lc);
        setUin(uin);
        setChannel(channel);
        setToken(token);
        setVersion(version);
    }

    public void setImei(String s)
    {
        imei = s;
    }

    public void setGuid(byte abyte0[])
    {
        guid = abyte0;
    }

    public void setQua(String s)
    {
        qua = s;
    }

    public void setLc(String s)
    {
        lc = s;
    }

    public Object clone()
    {
        Object obj = null;
        try
        {
            obj = super.clone();
        }
        catch(CloneNotSupportedException clonenotsupportedexception)
        {
            assert false;
        }
        return obj;
    }

    public void setUin(String s)
    {
        uin = s;
    }

    public void setChannel(String s)
    {
        channel = s;
    }

    public void setToken(String s)
    {
        token = s;
    }

    public void setVersion(String s)
    {
        version = s;
    }

    /**
     * Labels follow the wire names, such as sIMEI and sGUID, and print in tag order.
     */
    public void display(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(imei, "sIMEI");
        jcedisplayer.display(guid, "sGUID");
        jcedisplayer.display(qua, "sQUA");
        jcedisplayer.display(lc, "sLC");
        jcedisplayer.display(uin, "sUin");
        jcedisplayer.display(channel, "sChannel");
        jcedisplayer.display(token, "sToken");
        jcedisplayer.display(version, "mVersion");
    }

    public boolean equals(Object obj)
    {
        // All eight fields are compared, with the guid array passed to JceUtil.equals alongside
        // the strings.
        ListUserInfo listuserinfo = (ListUserInfo)obj;
        return JceUtil.equals(imei, listuserinfo.imei) && JceUtil.equals(guid, listuserinfo.guid) && JceUtil.equals(qua, listuserinfo.qua) && JceUtil.equals(lc, listuserinfo.lc) && JceUtil.equals(uin, listuserinfo.uin) && JceUtil.equals(channel, listuserinfo.channel) && JceUtil.equals(token, listuserinfo.token) && JceUtil.equals(version, listuserinfo.version);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        setImei(jceinputstream.readString(0, false));
        // The one-byte array tells the reader to decode tag 1 as a byte array; it lives in the
        // static field and is shared by every instance.
        if(guidTemplate == null)
        {
            guidTemplate = new byte[1];
            guidTemplate[0] = 0;
        }
        // Reads follow the same ascending tag order that writeTo uses.
        setGuid(jceinputstream.read(guidTemplate, 1, false));
        setQua(jceinputstream.readString(2, false));
        setLc(jceinputstream.readString(3, false));
        setUin(jceinputstream.readString(4, false));
        setChannel(jceinputstream.readString(5, false));
        setToken(jceinputstream.readString(6, false));
        setVersion(jceinputstream.readString(7, false));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        if(imei != null)
            jceoutputstream.write(imei, 0);
        // guid is written as a byte array under tag 1 only when it is set; otherwise the tag is
        // left out entirely.
        if(guid != null)
            jceoutputstream.write(guid, 1);
        if(qua != null)
            jceoutputstream.write(qua, 2);
        if(lc != null)
            jceoutputstream.write(lc, 3);
        if(uin != null)
            jceoutputstream.write(uin, 4);
        if(channel != null)
            jceoutputstream.write(channel, 5);
        if(token != null)
            jceoutputstream.write(token, 6);
        if(version != null)
            jceoutputstream.write(version, 7);
    }

    public String imei;
    public byte guid[];
    static byte guidTemplate[];
    public String qua;
    public String lc;
    public String uin;
    public String channel;
    public String token;
    public String version;
}
