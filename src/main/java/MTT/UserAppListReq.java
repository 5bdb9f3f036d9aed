/*
 * Builds a request for a user's app list: nested AppUserInfo, the versionMd5 string, a simple-info
 * flag, a transfer type and a control-bit check flag, JCE-encoded under tags 0 to 4. All tags are
 * optional on read. The nested struct and the string are skipped on write when null. display
 * prints each field under its label.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UserAppListReq extends JceStruct
    implements Cloneable
{

    public AppUserInfo appUserInfo;
    public String versionMd5;
    public boolean simpleInfo;
    public int transType;
    public boolean checkCtrlBits;

    /**
     * simpleInfo starts true and transType starts at 1, unlike the usual zero defaults. Since
     * readFrom falls back to current values, a new request decoded from input that lacks tag 2 or
     * 3 keeps these.
     */
    public UserAppListReq()
    {
        appUserInfo = null;
        versionMd5 = "";
        simpleInfo = true;
        transType = 1;
        checkCtrlBits = false;
        setAppUserInfo(appUserInfo);
        setVersionMd5(versionMd5);
        setSimpleInfo(simpleInfo);
        setTransType(transType);
        setCheckCtrlBits(checkCtrlBits);
    }

    public void setTransType(int i)
    {
        transType = i;
    }

    public void setAppUserInfo(AppUserInfo appuserinfo)
    {
        appUserInfo = appuserinfo;
    }

    public void setVersionMd5(String s)
    {
        versionMd5 = s;
    }

    public void setSimpleInfo(boolean flag)
    {
        simpleInfo = flag;
    }

    public void setCheckCtrlBits(boolean flag)
    {
        checkCtrlBits = flag;
    }

    /**
     * Delegates to the superclass clone. A CloneNotSupportedException only trips the assertion and
     * returns null.
     */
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

    public void display(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(appUserInfo, "stAppUserInfo");
        jcedisplayer.display(versionMd5, "sVersionMD5");
        jcedisplayer.display(simpleInfo, "bSimpleInfo");
        jcedisplayer.display(transType, "iTransType");
        jcedisplayer.display(checkCtrlBits, "bCheckCtrlBits");
    }

    /**
     * Compares the nested struct, the string and the three scalar fields pairwise through
     * JceUtil.equals.
     */
    public boolean equals(Object obj)
    {
        if(obj == null)
        {
            return false;
        } else
        {
            UserAppListReq userapplistreq = (UserAppListReq)obj;
            return JceUtil.equals(appUserInfo, userapplistreq.appUserInfo) && JceUtil.equals(versionMd5, userapplistreq.versionMd5) && JceUtil.equals(simpleInfo, userapplistreq.simpleInfo) && JceUtil.equals(transType, userapplistreq.transType) && JceUtil.equals(checkCtrlBits, userapplistreq.checkCtrlBits);
        }
    }

    /**
     * Always returns 0 after printing the stack trace of an exception it throws and catches
     * itself.
     */
    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return 0;
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // The static AppUserInfo instance is created once and shared. It is only the template that
        // tells the stream which struct type to decode at tag 0, and the result is cast back to
        // AppUserInfo.
        if(defaultAppUserInfo == null)
            defaultAppUserInfo = new AppUserInfo();
        setAppUserInfo((AppUserInfo)jceinputstream.read(defaultAppUserInfo, 0, false));
        setVersionMd5(jceinputstream.readString(1, false));
        setSimpleInfo(jceinputstream.read(simpleInfo, 2, false));
        setTransType(jceinputstream.read(transType, 3, false));
        setCheckCtrlBits(jceinputstream.read(checkCtrlBits, 4, false));
    }

    /**
     * The three primitive fields are always emitted, so a decoded request re-encodes them even if
     * they were absent from its input.
     */
    public void writeTo(JceOutputStream jceoutputstream)
    {
        if(appUserInfo != null)
            jceoutputstream.write(appUserInfo, 0);
        if(versionMd5 != null)
            jceoutputstream.write(versionMd5, 1);
        jceoutputstream.write(simpleInfo, 2);
        jceoutputstream.write(transType, 3);
        jceoutputstream.write(checkCtrlBits, 4);
    }

    static AppUserInfo defaultAppUserInfo;

    static 
    {
        defaultAppUserInfo = null;
    }
}
