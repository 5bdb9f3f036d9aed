/*
 * Carries a login request in JCE tagged form, including a nested UserBase struct, several byte
 * arrays, two ints, a channel string and a relay protocol value. readFrom and writeTo walk tags 0
 * to 11 in rising order and must stay aligned; tag 8 is used by neither. Tags 0 to 4 and 6 are
 * read as required and written without a null check. Tags 5 and 7 to 11 are optional and written
 * only when non-null. The constructor routes each field's initializer through its setter, leaving
 * 0, "" or null.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class LoginReq extends JceStruct
{
    /**
     * The static default* members are samples that readFrom builds on first use and shares across
     * all later reads. defaultUserBase tells the stream which struct type to decode for tag 0, and
     * each one-byte array marks its tag as a byte array.
     */
    static UserBase defaultUserBase;
    public UserBase userBase = null;
    static byte[] defaultOrigGuid;
    public byte[] origGuid = null;
    static byte[] defaultCrypt;
    public byte[] crypt = null;
    public int width = 0;
    public int height = 0;
    public String channel = "";
    public int relayProtoVer = 0;
    static byte[] defaultMark;
    public byte[] mark = null;
    static byte[] defaultCharSet;
    public byte[] charSet = null;
    static byte[] defaultMidCharSet;
    public byte[] midCharSet = null;
    static byte[] defaultBigCharSet;
    public byte[] bigCharSet = null;

    /**
     * Each setter gets the field's own initializer, so a new instance holds null for userBase and
     * the arrays, 0 for the ints and "" for channel.
     */
    public LoginReq()
    {
        setUserBase(this.userBase);
        setOrigGuid(this.origGuid);
        setCrypt(this.crypt);
        setWidth(this.width);
        setHeight(this.height);
        setChannel(this.channel);
        setRelayProtoVer(this.relayProtoVer);
        setMark(this.mark);
        setCharSet(this.charSet);
        setMidCharSet(this.midCharSet);
        setBigCharSet(this.bigCharSet);
    }

    /**
     * Setters store the passed reference as is, so later changes to a passed array or UserBase
     * show up in this request.
     */
    public void setUserBase(UserBase userBase)
    {
        this.userBase = userBase;
    }

    public void setOrigGuid(byte[] origGuid)
    {
        this.origGuid = origGuid;
    }

    public void setCrypt(byte[] crypt)
    {
        this.crypt = crypt;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    public void setChannel(String channel)
    {
        this.channel = channel;
    }

    public void setRelayProtoVer(int relayProtoVer)
    {
        this.relayProtoVer = relayProtoVer;
    }

    public void setMark(byte[] mark)
    {
        this.mark = mark;
    }

    public void setCharSet(byte[] charSet)
    {
        this.charSet = charSet;
    }

    public void setMidCharSet(byte[] midCharSet)
    {
        this.midCharSet = midCharSet;
    }

    public void setBigCharSet(byte[] bigCharSet)
    {
        this.bigCharSet = bigCharSet;
    }

    /**
     * Joins one JceUtil.equals check per field with &&, in declaration order, so evaluation stops
     * at the first field that differs. The nested userBase and every byte array take part.
     */
    public boolean equals(Object other)
    {
        LoginReq req = (LoginReq)other;
        return (JceUtil.equals(this.userBase, req.userBase)) && (JceUtil.equals(this.origGuid, req.origGuid)) && (JceUtil.equals(this.crypt, req.crypt)) && (JceUtil.equals(this.width, req.width)) && (JceUtil.equals(this.height, req.height)) && (JceUtil.equals(this.channel, req.channel)) && (JceUtil.equals(this.relayProtoVer, req.relayProtoVer)) && (JceUtil.equals(this.mark, req.mark)) && (JceUtil.equals(this.charSet, req.charSet)) && (JceUtil.equals(this.midCharSet, req.midCharSet)) && (JceUtil.equals(this.bigCharSet, req.bigCharSet));
    }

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

    public void display(StringBuilder builder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(this.userBase, "stUB");
        displayer.display(this.origGuid, "sOrigGUID");
        displayer.display(this.crypt, "vCrypt");
        displayer.display(this.width, "iWidth");
        displayer.display(this.height, "iHeight");
        displayer.display(this.channel, "sChannel");
        displayer.display(this.relayProtoVer, "eRelayProtoVer");
        displayer.display(this.mark, "sMark");
        displayer.display(this.charSet, "vCharSet");
        displayer.display(this.midCharSet, "vMidCharSet");
        displayer.display(this.bigCharSet, "vBigCharSet");
    }

    public void readFrom(JceInputStream stream)
    {
        // The UserBase sample is created once and reused by every later read; it only tells the
        // stream which struct to build for tag 0.
        if (defaultUserBase == null) {
            defaultUserBase = new UserBase();
        }
        // The required flag is true here and for tags 1 to 4 and 6, so the stream is expected to
        // contain all of them.
        setUserBase((UserBase)stream.read(defaultUserBase, 0, true));
        if (defaultOrigGuid == null)
        {
            defaultOrigGuid = new byte[1];
            defaultOrigGuid[0] = 0;
        }
        setOrigGuid(stream.read(defaultOrigGuid, 1, true));
        if (defaultCrypt == null)
        {
            defaultCrypt = new byte[1];
            defaultCrypt[0] = 0;
        }
        setCrypt(stream.read(defaultCrypt, 2, true));
        // For width and height the first argument is the current field value, passed in the
        // fallback slot of the int overload.
        setWidth(stream.read(this.width, 3, true));
        setHeight(stream.read(this.height, 4, true));
        // channel at tag 5 is optional even though it sits between the required tags 4 and 6.
        setChannel(stream.readString(5, false));
        setRelayProtoVer(stream.read(this.relayProtoVer, 6, true));
        if (defaultMark == null)
        {
            defaultMark = new byte[1];
            defaultMark[0] = 0;
        }
        setMark(stream.read(defaultMark, 7, false));
        if (defaultCharSet == null)
        {
            defaultCharSet = new byte[1];
            defaultCharSet[0] = 0;
        }
        // Tag 8 is skipped: after mark at tag 7 the read moves straight to charSet at tag 9,
        // matching writeTo.
        setCharSet(stream.read(defaultCharSet, 9, false));
        if (defaultMidCharSet == null)
        {
            defaultMidCharSet = new byte[1];
            defaultMidCharSet[0] = 0;
        }
        setMidCharSet(stream.read(defaultMidCharSet, 10, false));
        if (defaultBigCharSet == null)
        {
            defaultBigCharSet = new byte[1];
            defaultBigCharSet[0] = 0;
        }
        setBigCharSet(stream.read(defaultBigCharSet, 11, false));
    }

    /**
     * Required tags 0 to 4 and 6 are written unconditionally so that readFrom's required reads
     * find them. The optional fields are guarded by null checks, so a null channel, mark or
     * charset array leaves its tag out of the output.
     */
    public void writeTo(JceOutputStream stream)
    {
        stream.write(this.userBase, 0);
        stream.write(this.origGuid, 1);
        stream.write(this.crypt, 2);
        stream.write(this.width, 3);
        stream.write(this.height, 4);
        if (this.channel != null) {
            stream.write(this.channel, 5);
        }
        stream.write(this.relayProtoVer, 6);
        if (this.mark != null) {
            stream.write(this.mark, 7);
        }
        if (this.charSet != null) {
            stream.write(this.charSet, 9);
        }
        if (this.midCharSet != null) {
            stream.write(this.midCharSet, 10);
        }
        if (this.bigCharSet != null) {
            stream.write(this.bigCharSet, 11);
        }
    }
}
