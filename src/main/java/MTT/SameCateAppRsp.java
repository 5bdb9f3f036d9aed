/*
 * Holds a response carrying two integer-keyed maps and a version string, and moves it to and from
 * the JCE binary format under tags 0, 1 and 2. readFrom fills the fields through the setters,
 * using static template maps built on first use to tell the stream which key and value types to
 * expect. writeTo emits only the fields that are not null. The constructor leaves both maps null
 * and the string empty, so a fresh instance writes only tag 2.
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

public final class SameCateAppRsp extends JceStruct
    implements Cloneable
{

    public SameCateAppRsp()
    {
        mSameCateApps = null;
        mAppDetail = null;
        sVersionMD5 = "";
        setSameCateApps(mSameCateApps);
        setAppDetail(mAppDetail);
        setVersionMD5(sVersionMD5);
    }

    public void setVersionMD5(String s)
    {
        sVersionMD5 = s;
    }

    public void setSameCateApps(Map map)
    {
        mSameCateApps = map;
    }

    public void setAppDetail(Map map)
    {
        mAppDetail = map;
    }

    /**
     * Returns a shallow copy from Object.clone, so both maps are shared with the original; if
     * cloning is refused, the assert fails when assertions are enabled, otherwise null is
     * returned.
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
        jcedisplayer.display(mSameCateApps, "mSameCateApps");
        jcedisplayer.display(mAppDetail, "mAppDetail");
        jcedisplayer.display(sVersionMD5, "sVersionMD5");
    }

    public boolean equals(Object obj)
    {
        if(obj != null)
        {
            SameCateAppRsp samecateapprsp = (SameCateAppRsp)obj;
            if(JceUtil.equals(mSameCateApps, samecateapprsp.mSameCateApps) && JceUtil.equals(mAppDetail, samecateapprsp.mAppDetail) && JceUtil.equals(sVersionMD5, samecateapprsp.sVersionMD5))
                return true;
        }
        return false;
    }

    /**
     * Every instance hashes to 0: the method raises and catches its own exception, prints its
     * stack trace, then returns 0.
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
        // The template is created once and then shared by all instances; its single entry, an
        // Integer key mapped to a list holding one Integer, shows the decoder that tag 0 is a map
        // of Integer to a list of Integer.
        if(sameCateAppsTemplate == null)
        {
            sameCateAppsTemplate = new HashMap();
            Integer integer = Integer.valueOf(0);
            ArrayList arraylist = new ArrayList();
            arraylist.add(Integer.valueOf(0));
            sameCateAppsTemplate.put(integer, arraylist);
        }
        setSameCateApps((Map)jceinputstream.read(sameCateAppsTemplate, 0, false));
        if(appDetailTemplate == null)
        {
            // Same for tag 1: an Integer key mapped to an empty AppDetail tells the decoder to
            // build a map of Integer to AppDetail.
            appDetailTemplate = new HashMap();
            Integer integer1 = Integer.valueOf(0);
            AppDetail appdetail = new AppDetail();
            appDetailTemplate.put(integer1, appdetail);
        }
        setAppDetail((Map)jceinputstream.read(appDetailTemplate, 1, false));
        setVersionMD5(jceinputstream.readString(2, false));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        if(mSameCateApps != null)
            jceoutputstream.write(mSameCateApps, 0);
        if(mAppDetail != null)
            jceoutputstream.write(mAppDetail, 1);
        if(sVersionMD5 != null)
            jceoutputstream.write(sVersionMD5, 2);
    }

    static Map sameCateAppsTemplate;
    static Map appDetailTemplate;
    public Map mSameCateApps;
    public Map mAppDetail;
    public String sVersionMD5;
}
