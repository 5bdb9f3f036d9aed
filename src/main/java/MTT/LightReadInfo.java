/*
 * Holds five string fields, appCid, appSid, type, cid and title, mapped to JCE tags 0 through 4 in
 * that order. Each starts as an empty string. writeTo skips a field only when it is null, and
 * readFrom reads every tag as optional through readString. No prototype objects are needed because
 * all fields are strings.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class LightReadInfo extends JceStruct
    implements Cloneable
{

    /**
     * Because every field starts as an empty string rather than null, a new instance writes all
     * five tags.
     */
    public LightReadInfo()
    {
        appCid = "";
        appSid = "";
        type = "";
        cid = "";
        title = "";
        setAppCid(appCid);
        setAppSid(appSid);
        setType(type);
        setCid(cid);
        setTitle(title);
    }

    public void setAppCid(String s)
    {
        appCid = s;
    }

    public void setAppSid(String s)
    {
        appSid = s;
    }

    public void setType(String s)
    {
        type = s;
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

    public void setCid(String s)
    {
        cid = s;
    }

    /**
     * Labels like sAppCid in the dump differ from the Java names, and they print in tag order.
     */
    public void display(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(appCid, "sAppCid");
        jcedisplayer.display(appSid, "sAppSid");
        jcedisplayer.display(type, "sType");
        jcedisplayer.display(cid, "sCid");
        jcedisplayer.display(title, "sTitle");
    }

    public void setTitle(String s)
    {
        title = s;
    }

    public boolean equals(Object obj)
    {
        if(obj != null)
        {
            LightReadInfo lightreadinfo = (LightReadInfo)obj;
            // All five strings must match through JceUtil.equals for two instances to compare
            // equal.
            return JceUtil.equals(appCid, lightreadinfo.appCid) && JceUtil.equals(appSid, lightreadinfo.appSid) && JceUtil.equals(type, lightreadinfo.type) && JceUtil.equals(cid, lightreadinfo.cid) && JceUtil.equals(title, lightreadinfo.title);
        } else
        {
            return false;
        }
    }

    public int hashCode()
    {
        Exception exception;
        try
        {
            throw new Exception("Need define key first!");
        }
        catch(Exception exception1)
        {
            exception = exception1;
        }
        exception.printStackTrace();
        return 0;
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // Each readString result goes straight through the setter, so whatever the stream yields
        // for a missing tag replaces the prior value.
        setAppCid(jceinputstream.readString(0, false));
        setAppSid(jceinputstream.readString(1, false));
        setType(jceinputstream.readString(2, false));
        setCid(jceinputstream.readString(3, false));
        setTitle(jceinputstream.readString(4, false));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        if(appCid != null)
            jceoutputstream.write(appCid, 0);
        if(appSid != null)
            jceoutputstream.write(appSid, 1);
        if(type != null)
            jceoutputstream.write(type, 2);
        if(cid != null)
            jceoutputstream.write(cid, 3);
        // The tags written here must stay aligned with the ones readFrom uses, 0 to 4 in the same
        // field order.
        if(title != null)
            jceoutputstream.write(title, 4);
    }

    public String appCid;
    public String appSid;
    public String type;
    public String cid;
    public String title;
}
