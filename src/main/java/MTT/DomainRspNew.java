/*
 * Domain response with four optional JCE fields: a list of ExtDomain at tag 0, a domain time, a
 * status and a domain version. Unlike DomainRsp, nothing is required on read, and only the list is
 * skipped on write when null.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class DomainRspNew extends JceStruct
{

    public DomainRspNew()
    {
        vExtDomains = null;
        iDomainTime = 0;
        // iStatus starts at -1 rather than 0. Because tag 2 is optional and the current value is
        // the read default, decoding a stream without tag 2 into a new object leaves it at -1.
        iStatus = -1;
        iDomainVer = 0;
        setDomain(vExtDomains);
        setDomainTime(iDomainTime);
        setStatus(iStatus);
        setDomainVer(iDomainVer);
    }

    public void setDomainTime(int i)
    {
        iDomainTime = i;
    }

    public void setDomain(ArrayList arraylist)
    {
        vExtDomains = arraylist;
    }

    public void setStatus(int i)
    {
        iStatus = i;
    }

    public void setDomainVer(int i)
    {
        iDomainVer = i;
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
        // The list is displayed under the label vDomain rather than its field name.
        jcedisplayer.display(vExtDomains, "vDomain");
        jcedisplayer.display(iDomainTime, "iDomainTime");
        jcedisplayer.display(iStatus, "iStatus");
        jcedisplayer.display(iDomainVer, "iDomainVer");
    }

    public boolean equals(Object obj)
    {
        DomainRspNew domainrspnew = (DomainRspNew)obj;
        return JceUtil.equals(vExtDomains, domainrspnew.vExtDomains) && JceUtil.equals(iDomainTime, domainrspnew.iDomainTime) && JceUtil.equals(iStatus, domainrspnew.iStatus) && JceUtil.equals(iDomainVer, domainrspnew.iDomainVer);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        if(cache_vExtDomains == null)
        {
            // A static one-element template shared by all instances; its ExtDomain element tells
            // the reader the list's element type.
            cache_vExtDomains = new ArrayList();
            ExtDomain extdomain = new ExtDomain();
            cache_vExtDomains.add(extdomain);
        }
        setDomain((ArrayList)jceinputstream.read(cache_vExtDomains, 0, false));
        // Each int read falls back to the field's current value when its tag is absent.
        setDomainTime(jceinputstream.read(iDomainTime, 1, false));
        setStatus(jceinputstream.read(iStatus, 2, false));
        setDomainVer(jceinputstream.read(iDomainVer, 3, false));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        if(vExtDomains != null)
            jceoutputstream.write(vExtDomains, 0);
        // The three ints are written every time, even when they hold their default values.
        jceoutputstream.write(iDomainTime, 1);
        jceoutputstream.write(iStatus, 2);
        jceoutputstream.write(iDomainVer, 3);
    }

    public ArrayList vExtDomains;
    public int iDomainTime;
    public int iStatus;
    public int iDomainVer;
    static ArrayList cache_vExtDomains;
}
