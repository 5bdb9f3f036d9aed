/*
 * Holds a response with a list of AppBasicInfo entries and a version string, encoded as JCE tags 0
 * and 1. readFrom decodes the list against a static one-element template list created on the first
 * call, then reads the string. writeTo writes each field only when it is not null, so a field left
 * null is simply absent from the output.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SearchAppRsp extends JceStruct
    implements Cloneable
{

    public SearchAppRsp()
    {
        vAppBasic = null;
        sVersionMD5 = "";
        setAppBasics(vAppBasic);
        setVersionMD5(sVersionMD5);
    }

    public void setVersionMD5(String s)
    {
        sVersionMD5 = s;
    }

    public void setAppBasics(ArrayList arraylist)
    {
        vAppBasic = arraylist;
    }

    /**
     * Shallow copy: the clone shares the same list object as the original.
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
        jcedisplayer.display(vAppBasic, "vAppBasic");
        jcedisplayer.display(sVersionMD5, "sVersionMD5");
    }

    public boolean equals(Object obj)
    {
        if(obj != null)
        {
            SearchAppRsp searchapprsp = (SearchAppRsp)obj;
            if(JceUtil.equals(vAppBasic, searchapprsp.vAppBasic) && JceUtil.equals(sVersionMD5, searchapprsp.sVersionMD5))
                return true;
        }
        return false;
    }

    /**
     * Always returns 0, printing a stack trace first.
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
        // The template holds one empty AppBasicInfo so the decoder knows each list element is that
        // struct; it is built once and then shared by every instance.
        if(appBasicTemplate == null)
        {
            appBasicTemplate = new ArrayList();
            AppBasicInfo appbasicinfo = new AppBasicInfo();
            appBasicTemplate.add(appbasicinfo);
        }
        setAppBasics((ArrayList)jceinputstream.read(appBasicTemplate, 0, false));
        setVersionMD5(jceinputstream.readString(1, false));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        if(vAppBasic != null)
            jceoutputstream.write(vAppBasic, 0);
        if(sVersionMD5 != null)
            jceoutputstream.write(sVersionMD5, 1);
    }

    static ArrayList appBasicTemplate;
    public ArrayList vAppBasic;
    public String sVersionMD5;
}
