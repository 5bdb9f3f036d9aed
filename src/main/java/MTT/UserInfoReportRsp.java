/*
 * Holds a reply made of two ints, returnCode and nextInterval, plus an optional list of Short
 * values, mapped to JCE tags 0, 1 and 2. readFrom decodes the tags in order through the setters,
 * and writeTo encodes them in the same order. A static list sample, created on the first read and
 * shared by all instances, fixes the element type. Both ints are always written, while the list is
 * written only when non-null.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class UserInfoReportRsp extends JceStruct
    implements Cloneable
{

    public UserInfoReportRsp()
    {
        returnCode = 0;
        nextInterval = 0;
        nextReportItems = null;
        // The setters just assign, so these calls keep the defaults: code 0, interval 0 and no
        // list.
        setReturnCode(returnCode);
        setNextInterval(nextInterval);
        setNextReportItems(nextReportItems);
    }

    public void setReturnCode(int i)
    {
        returnCode = i;
    }

    public void setNextReportItems(ArrayList arraylist)
    {
        nextReportItems = arraylist;
    }

    public void setNextInterval(int i)
    {
        nextInterval = i;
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
        jcedisplayer.display(returnCode, "eRtnCode");
        jcedisplayer.display(nextInterval, "iNextInterval");
        jcedisplayer.display(nextReportItems, "vNextReportItems");
    }

    public boolean equals(Object obj)
    {
        boolean flag;
        if (obj == null)
        {
            flag = false;
        } else
        {
            UserInfoReportRsp userinforeportrsp = (UserInfoReportRsp)obj;
            flag = JceUtil.equals(returnCode, userinforeportrsp.returnCode) && JceUtil.equals(nextInterval, userinforeportrsp.nextInterval) && JceUtil.equals(nextReportItems, userinforeportrsp.nextReportItems);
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
        // Each int read passes the current field as the value to return if the tag is absent. Tag
        // 0 is marked required and tag 1 optional, so input without tag 1 leaves nextInterval at
        // its constructor default of 0.
        setReturnCode(jceinputstream.read(returnCode, 0, true));
        setNextInterval(jceinputstream.read(nextInterval, 1, false));
        if (cache_nextReportItems == null)
        {
            // A sample element tells the stream the list's element type
            cache_nextReportItems = new ArrayList();
            // Because the sample element is a Short, list entries decode as shorts rather than
            // ints.
            Short zero = Short.valueOf((short)0);
            cache_nextReportItems.add(zero);
        }
        setNextReportItems((ArrayList)jceinputstream.read(cache_nextReportItems, 2, false));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        // Both ints are written even when they are 0, so a reader always finds tags 0 and 1.
        jceoutputstream.write(returnCode, 0);
        jceoutputstream.write(nextInterval, 1);
        if (nextReportItems != null)
            jceoutputstream.write(nextReportItems, 2);
    }

    static ArrayList cache_nextReportItems = null;
    public int returnCode;
    public int nextInterval;
    public ArrayList nextReportItems;

}
