/*
 * Response struct with six JCE fields: a required string list at tag 0, a required int at tag 1,
 * three optional string lists at tags 2 to 4 and an optional list of ExtDomain at tag 5. readFrom
 * decodes the tags in order, using static one-element lists as element type templates. writeTo
 * mirrors it, always writing tags 0 and 1 and skipping any null optional list. A stream without
 * tag 0 or tag 1 fails to decode.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class DomainRsp extends JceStruct
{

    public DomainRsp()
    {
        vDomain = null;
        iDomainTime = 0;
        vStatUrl = null;
        vReportUrl = null;
        vLbsDomain = null;
        vExtDomain = null;
        setDomain(vDomain);
        setDomainTime(iDomainTime);
        setStatUrl(vStatUrl);
        setReportUrl(vReportUrl);
        setLbsDomain(vLbsDomain);
        setExtDomain(vExtDomain);
    }

    public void setDomainTime(int i)
    {
        iDomainTime = i;
    }

    public void setDomain(ArrayList arraylist)
    {
        vDomain = arraylist;
    }

    public void setStatUrl(ArrayList arraylist)
    {
        vStatUrl = arraylist;
    }

    public void setReportUrl(ArrayList arraylist)
    {
        vReportUrl = arraylist;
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

    public void setLbsDomain(ArrayList arraylist)
    {
        vLbsDomain = arraylist;
    }

    public void display(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(vDomain, "vDomain");
        jcedisplayer.display(iDomainTime, "iDomainTime");
        jcedisplayer.display(vStatUrl, "vStatUrl");
        jcedisplayer.display(vReportUrl, "vReportUrl");
        jcedisplayer.display(vLbsDomain, "vLbsDomain");
        jcedisplayer.display(vExtDomain, "vExtDomain");
    }

    public void setExtDomain(ArrayList arraylist)
    {
        vExtDomain = arraylist;
    }

    public boolean equals(Object obj)
    {
        // The argument is cast directly, then all six fields are compared in order with
        // JceUtil.equals, which stops at the first difference.
        DomainRsp domainrsp = (DomainRsp)obj;
        return JceUtil.equals(vDomain, domainrsp.vDomain) && JceUtil.equals(iDomainTime, domainrsp.iDomainTime) && JceUtil.equals(vStatUrl, domainrsp.vStatUrl) && JceUtil.equals(vReportUrl, domainrsp.vReportUrl) && JceUtil.equals(vLbsDomain, domainrsp.vLbsDomain) && JceUtil.equals(vExtDomain, domainrsp.vExtDomain);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // Each cache is a static one-element list built on the first decode and shared by all
        // instances. Its element, an empty string here, only tells the reader to decode String
        // entries.
        if(cache_vDomain == null)
        {
            cache_vDomain = new ArrayList();
            cache_vDomain.add("");
        }
        setDomain((ArrayList)jceinputstream.read(cache_vDomain, 0, true));
        // Required int; the current field is passed only as the type and the fallback.
        setDomainTime(jceinputstream.read(iDomainTime, 1, true));
        if(cache_vStatUrl == null)
        {
            cache_vStatUrl = new ArrayList();
            cache_vStatUrl.add("");
        }
        // Tags 2 to 4 are optional, so streams that never carry them still decode.
        setStatUrl((ArrayList)jceinputstream.read(cache_vStatUrl, 2, false));
        if(cache_vReportUrl == null)
        {
            cache_vReportUrl = new ArrayList();
            cache_vReportUrl.add("");
        }
        setReportUrl((ArrayList)jceinputstream.read(cache_vReportUrl, 3, false));
        if(cache_vLbsDomain == null)
        {
            cache_vLbsDomain = new ArrayList();
            cache_vLbsDomain.add("");
        }
        setLbsDomain((ArrayList)jceinputstream.read(cache_vLbsDomain, 4, false));
        // Unlike tags 0 to 4, tag 5 holds structs, so its template element is an ExtDomain
        // instance.
        if(cache_vExtDomain == null)
        {
            cache_vExtDomain = new ArrayList();
            ExtDomain extdomain = new ExtDomain();
            cache_vExtDomain.add(extdomain);
        }
        setExtDomain((ArrayList)jceinputstream.read(cache_vExtDomain, 5, false));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        // Tags 0 and 1 are written unconditionally to match their required status in readFrom.
        jceoutputstream.write(vDomain, 0);
        jceoutputstream.write(iDomainTime, 1);
        // A null optional list is omitted; readFrom does not require it.
        if(vStatUrl != null)
            jceoutputstream.write(vStatUrl, 2);
        if(vReportUrl != null)
            jceoutputstream.write(vReportUrl, 3);
        if(vLbsDomain != null)
            jceoutputstream.write(vLbsDomain, 4);
        if(vExtDomain != null)
            jceoutputstream.write(vExtDomain, 5);
    }

    public ArrayList vDomain;
    public int iDomainTime;
    public ArrayList vStatUrl;
    public ArrayList vReportUrl;
    public ArrayList vLbsDomain;
    public ArrayList vExtDomain;
    static ArrayList cache_vDomain;
    static ArrayList cache_vStatUrl;
    static ArrayList cache_vReportUrl;
    static ArrayList cache_vLbsDomain;
    static ArrayList cache_vExtDomain;
}
