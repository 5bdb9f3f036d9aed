/*
 * Holds a request made of a user-info struct, an integer transfer type and a version string, and
 * serializes it to and from JCE tags 0, 1 and 2. readFrom decodes each tag in ascending order and
 * routes it through the matching setter. writeTo emits the tags in the same order, skipping the
 * struct and the string when null but always writing the integer. A static AppUserInfo created on
 * the first read is the template the stream decodes tag 0 against.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SearchAppReq extends JceStruct
    implements Cloneable
{

    public SearchAppReq()
    {
        stAppUserInfo = null;
        iTransType = 0;
        sVersionMD5 = "";
        setUserInfo(stAppUserInfo);
        setTransType(iTransType);
        setVersionMD5(sVersionMD5);
    }

    /**
     * Fields are reset to their defaults before the setters run, so passing null for the struct or
     * the string leaves that field null, and writeTo then omits its tag.
     */
    public SearchAppReq(AppUserInfo appuserinfo, int i, String s)
    {
        stAppUserInfo = null;
        iTransType = 0;
        sVersionMD5 = "";
        setUserInfo(appuserinfo);
        setTransType(i);
        setVersionMD5(s);
    }

    public void setTransType(int i)
    {
        iTransType = i;
    }

    public void setUserInfo(AppUserInfo appuserinfo)
    {
        stAppUserInfo = appuserinfo;
    }

    public void setVersionMD5(String s)
    {
        sVersionMD5 = s;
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

    public void display(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(stAppUserInfo, "stAppUserInfo");
        jcedisplayer.display(iTransType, "iTransType");
        jcedisplayer.display(sVersionMD5, "sVersionMD5");
    }

    public boolean equals(Object obj)
    {
        if(obj != null)
        {
            SearchAppReq searchappreq = (SearchAppReq)obj;
            if(JceUtil.equals(stAppUserInfo, searchappreq.stAppUserInfo) && JceUtil.equals(iTransType, searchappreq.iTransType) && JceUtil.equals(sVersionMD5, searchappreq.sVersionMD5))
                return true;
        }
        return false;
    }

    /**
     * Returns 0 for every instance after printing the stack trace of an exception it throws and
     * catches itself.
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
        if(userInfoTemplate == null)
            userInfoTemplate = new AppUserInfo();
        setUserInfo((AppUserInfo)jceinputstream.read(userInfoTemplate, 0, false));
        // The current iTransType is passed as the value to keep when tag 1 is absent, so on a
        // freshly built object a missing tag yields 0.
        setTransType(jceinputstream.read(iTransType, 1, false));
        setVersionMD5(jceinputstream.readString(2, false));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        if(stAppUserInfo != null)
            jceoutputstream.write(stAppUserInfo, 0);
        jceoutputstream.write(iTransType, 1);
        if(sVersionMD5 != null)
            jceoutputstream.write(sVersionMD5, 2);
    }

    static AppUserInfo userInfoTemplate;
    public AppUserInfo stAppUserInfo;
    public int iTransType;
    public String sVersionMD5;
}
