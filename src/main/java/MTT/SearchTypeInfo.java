/*
 * Groups a list of SearchInfo entries under a class name and a class type, encoded as optional JCE
 * tags 0, 1 and 2. readFrom decodes the list with the help of a static template list built on the
 * first call, then reads the name and the type. writeTo skips the list and the name when null but
 * always writes the type. SearchTypeRsp decodes lists of these structs.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SearchTypeInfo extends JceStruct
    implements Cloneable
{

    /**
     * The class type starts at -1, so an instance built here and decoded from a stream without tag
     * 2 keeps -1.
     */
    public SearchTypeInfo()
    {
        vSearchInfo = null;
        sClassName = "";
        iClassType = -1;
        setSearchInfos(vSearchInfo);
        setClassName(sClassName);
        setClassType(iClassType);
    }

    public int getClassType()
    {
        return iClassType;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller show in this object.
     */
    public ArrayList getSearchInfos()
    {
        return vSearchInfo;
    }

    public void setClassType(int i)
    {
        iClassType = i;
    }

    public void setClassName(String s)
    {
        sClassName = s;
    }

    public void setSearchInfos(ArrayList arraylist)
    {
        vSearchInfo = arraylist;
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
        jcedisplayer.display(vSearchInfo, "vSearchInfo");
        jcedisplayer.display(sClassName, "sClassName");
        jcedisplayer.display(iClassType, "iClassType");
    }

    public boolean equals(Object obj)
    {
        if(obj != null)
        {
            SearchTypeInfo searchtypeinfo = (SearchTypeInfo)obj;
            if(JceUtil.equals(vSearchInfo, searchtypeinfo.vSearchInfo) && JceUtil.equals(sClassName, searchtypeinfo.sClassName) && JceUtil.equals(iClassType, searchtypeinfo.iClassType))
                return true;
        }
        return false;
    }

    /**
     * Always returns 0 after printing a stack trace.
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
        // The template holds one empty SearchInfo to mark the list elements as that type; this
        // cache is separate from the one with the same name in SearchRsp.
        if(cache_vSearchInfo == null)
        {
            cache_vSearchInfo = new ArrayList();
            SearchInfo searchinfo = new SearchInfo();
            cache_vSearchInfo.add(searchinfo);
        }
        setSearchInfos((ArrayList)jceinputstream.read(cache_vSearchInfo, 0, false));
        setClassName(jceinputstream.readString(1, false));
        setClassType(jceinputstream.read(iClassType, 2, false));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        if(vSearchInfo != null)
            jceoutputstream.write(vSearchInfo, 0);
        if(sClassName != null)
            jceoutputstream.write(sClassName, 1);
        jceoutputstream.write(iClassType, 2);
    }

    public ArrayList vSearchInfo;
    public String sClassName;
    public int iClassType;
    static ArrayList cache_vSearchInfo;
}
