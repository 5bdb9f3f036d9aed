/*
 * Holds a reply of three ints and a string (verifyId, command, parameter, serverTime) under JCE
 * tags 0 to 3. readFrom reads every tag as required through the setters, and writeTo writes all
 * four unconditionally in the same tag order, so the two methods stay symmetric. No static samples
 * are needed because every field is either a primitive or a string.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class VerifyRsp extends JceStruct
{

    public VerifyRsp()
    {
        verifyId = 0;
        command = 0;
        // parameter starts as an empty string rather than null, so a new object has a non-null
        // value to write at tag 2.
        parameter = "";
        serverTime = 0;
        setVerifyId(verifyId);
        setCommand(command);
        setParameter(parameter);
        setServerTime(serverTime);
    }

    public void setVerifyId(int i)
    {
        verifyId = i;
    }

    public void setParameter(String s)
    {
        parameter = s;
    }

    public void setCommand(int i)
    {
        command = i;
    }

    public void setServerTime(int i)
    {
        serverTime = i;
    }

    public Object clone()
    {
        Object obj = null;
        try
        {
            obj = super.clone();
        }
        catch (CloneNotSupportedException clonenotsupportedexception)
        {
            assert false;
        }
        return obj;
    }

    public void display(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(verifyId, "iVerifyId");
        jcedisplayer.display(command, "iCommand");
        jcedisplayer.display(parameter, "sParameter");
        jcedisplayer.display(serverTime, "iServerTime");
    }

    public boolean equals(Object obj)
    {
        VerifyRsp verifyrsp = (VerifyRsp)obj;
        // All four fields, the string included, are compared through JceUtil.equals.
        return JceUtil.equals(verifyId, verifyrsp.verifyId) && JceUtil.equals(command, verifyrsp.command) && JceUtil.equals(parameter, verifyrsp.parameter) && JceUtil.equals(serverTime, verifyrsp.serverTime);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // Tags 0 to 3 are read in increasing order, the same order writeTo uses, and each read
        // passes the required flag as true.
        setVerifyId(jceinputstream.read(verifyId, 0, true));
        setCommand(jceinputstream.read(command, 1, true));
        setParameter(jceinputstream.readString(2, true));
        setServerTime(jceinputstream.read(serverTime, 3, true));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(verifyId, 0);
        jceoutputstream.write(command, 1);
        jceoutputstream.write(parameter, 2);
        jceoutputstream.write(serverTime, 3);
    }

    public int verifyId;
    public int command;
    public String parameter;
    public int serverTime;

}
