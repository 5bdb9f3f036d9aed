/*
 * Response struct with a list of FastLink items at tag 0 and a version string at tag 1. Both are
 * optional on read and skipped on write when null, and a static list prototype tells the JCE
 * reader the element type.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class DefaultFaskLinkRsp extends JceStruct
    implements Cloneable
{

    public DefaultFaskLinkRsp()
    {
        vFastLink = null;
        sVersionMD5 = "";
        setFastLinks(vFastLink);
        setVersionMd5(sVersionMD5);
    }

    public void setVersionMd5(String s)
    {
        sVersionMD5 = s;
    }

    public void setFastLinks(ArrayList arraylist)
    {
        vFastLink = arraylist;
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
        jcedisplayer.display(vFastLink, "vFastLink");
        jcedisplayer.display(sVersionMD5, "sVersionMD5");
    }

    public boolean equals(Object obj)
    {
        // Gives false for null; otherwise the argument is cast and both fields must match under
        // JceUtil.equals.
        boolean flag = false;
        if(obj != null)
        {
            DefaultFaskLinkRsp defaultfaskLinkrsp = (DefaultFaskLinkRsp)obj;
            if(JceUtil.equals(vFastLink, defaultfaskLinkrsp.vFastLink) && JceUtil.equals(sVersionMD5, defaultfaskLinkrsp.sVersionMD5))
                flag = true;
        }
        return flag;
    }

    public int hashCode()
    {
        // Returns 0 for every instance and prints a stack trace on each call.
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
        // The prototype list holds one FastLink so the decoder reads tag 0 as a list of FastLink.
        // It is built on the first read and shared by all instances.
        if(cache_vFastLink == null)
        {
            cache_vFastLink = new ArrayList();
            FastLink fastlink = new FastLink();
            cache_vFastLink.add(fastlink);
        }
        setFastLinks((ArrayList)jceinputstream.read(cache_vFastLink, 0, false));
        setVersionMd5(jceinputstream.readString(1, false));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        // Null fields are left out of the stream, and readFrom accepts this because both tags are
        // optional.
        if(vFastLink != null)
            jceoutputstream.write(vFastLink, 0);
        if(sVersionMD5 != null)
            jceoutputstream.write(sVersionMD5, 1);
    }

    public ArrayList vFastLink;
    public String sVersionMD5;
    static ArrayList cache_vFastLink;
}
