/*
 * Holds an app-list reply: a list of FastLink entries and a versionMd5 string, JCE-encoded at tags
 * 0 and 1. Both are optional on read and left out on write when null. The getters return the
 * stored references directly.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class UserAppListRsp extends JceStruct
    implements Cloneable
{

    public ArrayList fastLinks;
    public String versionMd5;

    /**
     * fastLinks starts null, so writeTo drops tag 0 until a list is set.
     */
    public UserAppListRsp()
    {
        fastLinks = null;
        versionMd5 = "";
        setFastLinks(fastLinks);
        setVersionMd5(versionMd5);
    }

    public String getVersionMd5()
    {
        return versionMd5;
    }

    public ArrayList getFastLinks()
    {
        return fastLinks;
    }

    public void setVersionMd5(String s)
    {
        versionMd5 = s;
    }

    public void setFastLinks(ArrayList arraylist)
    {
        fastLinks = arraylist;
    }

    /**
     * Delegates to the superclass clone. A CloneNotSupportedException only trips the assertion and
     * yields null.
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
        jcedisplayer.display(fastLinks, "vFastLink");
        jcedisplayer.display(versionMd5, "sVersionMD5");
    }

    public boolean equals(Object obj)
    {
        if(obj == null)
        {
            return false;
        } else
        {
            UserAppListRsp userapplistrsp = (UserAppListRsp)obj;
            return JceUtil.equals(fastLinks, userapplistrsp.fastLinks) && JceUtil.equals(versionMd5, userapplistrsp.versionMd5);
        }
    }

    /**
     * Always returns 0 after throwing and catching its own exception and printing the trace.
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
        // The shared template list holds one FastLink so the decoder knows the element type for
        // tag 0. It is built on the first readFrom and reused afterwards.
        if(defaultFastLinks == null)
        {
            defaultFastLinks = new ArrayList();
            FastLink fastlink = new FastLink();
            defaultFastLinks.add(fastlink);
        }
        // The result is stored as a raw ArrayList; nothing here checks the element types.
        setFastLinks((ArrayList)jceinputstream.read(defaultFastLinks, 0, false));
        setVersionMd5(jceinputstream.readString(1, false));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        if(fastLinks != null)
            jceoutputstream.write(fastLinks, 0);
        if(versionMd5 != null)
            jceoutputstream.write(versionMd5, 1);
    }

    static ArrayList defaultFastLinks;

    static 
    {
        defaultFastLinks = null;
    }
}
