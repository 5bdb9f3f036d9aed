/*
 * Carries a request made of a byte-array identifier and an optional list of report items, encoded
 * as JCE tags 0 and 1. readFrom decodes both tags through the setters, using static type samples
 * that are built lazily and shared by all instances. writeTo writes the same tags back, always
 * writing the identifier and skipping the item list when it is null.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class UserInfoReportReq extends JceStruct
    implements Cloneable
{

    public UserInfoReportReq()
    {
        mbId = null;
        items = null;
        setMBId(mbId);
        setItems(items);
    }

    public void setItems(ArrayList arraylist)
    {
        items = arraylist;
    }

    public void setMBId(byte bytes[])
    {
        mbId = bytes;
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
            // When super.clone throws and assertions are disabled, the exception is swallowed and
            // clone returns null.
            assert false;
        }
        return obj;
    }

    public void display(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(mbId, "vMBId");
        jcedisplayer.display(items, "vItems");
    }

    public boolean equals(Object obj)
    {
        boolean flag;
        if (obj == null)
        {
            flag = false;
        } else
        {
            UserInfoReportReq userinforeportreq = (UserInfoReportReq)obj;
            // The identifier and item list are compared field by field through JceUtil.equals.
            flag = JceUtil.equals(mbId, userinforeportreq.mbId) && JceUtil.equals(items, userinforeportreq.items);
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
        if (cache_mbId == null)
        {
            // The one-byte array is only a type sample that tells the stream to read tag 0 as a
            // byte array, the same role the list sample plays below.
            cache_mbId = new byte[1];
            cache_mbId[0] = 0;
        }
        setMBId(((jceinputstream.read(cache_mbId, 0, true))));
        if (cache_items == null)
        {
            // A sample element tells the stream the list's element type
            cache_items = new ArrayList();
            NotifyReportInfo notifyreportinfo = new NotifyReportInfo();
            cache_items.add(notifyreportinfo);
        }
        setItems((ArrayList)jceinputstream.read(cache_items, 1, false));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(mbId, 0);
        if (items != null)
            jceoutputstream.write(items, 1);
    }

    static byte cache_mbId[] = null;
    static ArrayList cache_items = null;
    public byte mbId[];
    public ArrayList items;

}
