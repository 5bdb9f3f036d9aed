/*
 * Wraps one optional map from Integer keys to Integer values, carried at JCE tag 0. readFrom
 * decodes it through setActionRsp, using a static sample map that is built once and shared by all
 * instances. writeTo writes the map back only when it is non-null, so an unset map writes nothing
 * at all.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class UsrActionRsp extends JceStruct
    implements Cloneable
{

    public UsrActionRsp()
    {
        actionRsp = null;
        setActionRsp(actionRsp);
    }

    public void setActionRsp(Map map)
    {
        actionRsp = map;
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
        (new JceDisplayer(stringbuilder, i)).display(actionRsp, "mActionRsp");
    }

    public boolean equals(Object obj)
    {
        boolean flag;
        if (obj == null)
        {
            flag = false;
        } else
        {
            UsrActionRsp usractionrsp = (UsrActionRsp)obj;
            flag = JceUtil.equals(actionRsp, usractionrsp.actionRsp);
        }
        return flag;
    }

    public int hashCode()
    {
        Exception exception;
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception e)
        {
            exception = e;
        }
        exception.printStackTrace();
        return 0;
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        if (cache_actionRsp == null)
        {
            // A sample entry tells the stream the map's key and value types
            cache_actionRsp = new HashMap();
            // With Integer samples on both sides, every decoded entry comes back as an Integer key
            // mapped to an Integer value.
            Integer key = Integer.valueOf(0);
            Integer value = Integer.valueOf(0);
            cache_actionRsp.put(key, value);
        }
        // Tag 0 is read as optional, so input without it still decodes.
        setActionRsp((Map)jceinputstream.read(cache_actionRsp, 0, false));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        if (actionRsp != null)
            jceoutputstream.write(actionRsp, 0);
    }

    static Map cache_actionRsp = null;
    public Map actionRsp;

}
