/*
 * Carries a list of strings as a JCE struct under tag 0, its only field; the list is required on
 * read and written as it is.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class DNSRsp extends JceStruct
{

    public DNSRsp()
    {
        vIPList = null;
        setVipList(vIPList);
    }

    public void setVipList(ArrayList arraylist)
    {
        vIPList = arraylist;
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
        jcedisplayer.display(vIPList, "vIPList");
    }

    public boolean equals(Object obj)
    {
        DNSRsp dnsrsp = (DNSRsp)obj;
        return JceUtil.equals(vIPList, dnsrsp.vIPList);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // The static list holds one empty string so the reader knows to decode String elements. It
        // is built once, on the first decode, and serves only as a type template.
        if(cache_vIPList == null)
        {
            cache_vIPList = new ArrayList();
            cache_vIPList.add("");
        }
        setVipList((ArrayList)jceinputstream.read(cache_vIPList, 0, true));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        // Written unconditionally at tag 0, the same tag readFrom requires.
        jceoutputstream.write(vIPList, 0);
    }

    public ArrayList vIPList;
    static ArrayList cache_vIPList;

}
