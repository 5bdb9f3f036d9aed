/*
 * Request struct with five JCE fields at tags 0 to 4: a nested AppUserInfo, a version string, two
 * flags and an int. No tag is required on read, and a missing primitive tag keeps the value the
 * field already holds. writeTo skips the two reference fields when they are null and always writes
 * the three primitives.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class DefaultFaskLinkReq extends JceStruct
    implements Cloneable
{

    public DefaultFaskLinkReq()
    {
        // The defaults are simple info on, transfer type 1 and only-op-apps off; a new object
        // decoded from a stream without tags 2 to 4 keeps these values.
        stAppUserInfo = null;
        sVersionMD5 = "";
        bSimpleInfo = true;
        iTransType = 1;
        bOnlyOpApps = false;
        setAppUserInfo(stAppUserInfo);
        setVersionMd5(sVersionMD5);
        setSimpleInfo(bSimpleInfo);
        setTransType(iTransType);
        setOnlyOpApps(bOnlyOpApps);
    }

    public void setTransType(int i)
    {
        iTransType = i;
    }

    public void setAppUserInfo(AppUserInfo appuserinfo)
    {
        stAppUserInfo = appuserinfo;
    }

    public void setVersionMd5(String s)
    {
        sVersionMD5 = s;
    }

    public void setSimpleInfo(boolean flag)
    {
        bSimpleInfo = flag;
    }

    public void setOnlyOpApps(boolean flag)
    {
        bOnlyOpApps = flag;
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
        jcedisplayer.display(sVersionMD5, "sVersionMD5");
        jcedisplayer.display(bSimpleInfo, "bSimpleInfo");
        jcedisplayer.display(iTransType, "iTransType");
        jcedisplayer.display(bOnlyOpApps, "bOnlyOpApps");
    }

    public boolean equals(Object obj)
    {
        // A null argument gives false. Any non-null argument is cast, then the five fields are
        // compared pairwise with JceUtil.equals and all of them must match.
        boolean flag = false;
        if(obj != null)
        {
            DefaultFaskLinkReq defaultfaskLinkreq = (DefaultFaskLinkReq)obj;
            if(JceUtil.equals(stAppUserInfo, defaultfaskLinkreq.stAppUserInfo) && JceUtil.equals(sVersionMD5, defaultfaskLinkreq.sVersionMD5) && JceUtil.equals(bSimpleInfo, defaultfaskLinkreq.bSimpleInfo) && JceUtil.equals(iTransType, defaultfaskLinkreq.iTransType) && JceUtil.equals(bOnlyOpApps, defaultfaskLinkreq.bOnlyOpApps))
                flag = true;
        }
        return flag;
    }

    public int hashCode()
    {
        // Every instance hashes to 0, and each call also builds, catches and prints an exception
        // with the message shown.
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
        // The static prototype is made once and only tells the reader which struct type to decode
        // at tag 0.
        if(cache_stAppUserInfo == null)
            cache_stAppUserInfo = new AppUserInfo();
        setAppUserInfo((AppUserInfo)jceinputstream.read(cache_stAppUserInfo, 0, false));
        setVersionMd5(jceinputstream.readString(1, false));
        // The current field is passed as the default, so an absent tag leaves that field
        // unchanged; for example, iTransType stays 1 on a new object.
        setSimpleInfo(jceinputstream.read(bSimpleInfo, 2, false));
        setTransType(jceinputstream.read(iTransType, 3, false));
        setOnlyOpApps(jceinputstream.read(bOnlyOpApps, 4, false));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        if(stAppUserInfo != null)
            jceoutputstream.write(stAppUserInfo, 0);
        if(sVersionMD5 != null)
            jceoutputstream.write(sVersionMD5, 1);
        jceoutputstream.write(bSimpleInfo, 2);
        jceoutputstream.write(iTransType, 3);
        jceoutputstream.write(bOnlyOpApps, 4);
    }

    public AppUserInfo stAppUserInfo;
    public String sVersionMD5;
    public boolean bSimpleInfo;
    public int iTransType;
    public boolean bOnlyOpApps;
    static AppUserInfo cache_stAppUserInfo;
}
