/*
 * Holds a domain name and a port as a JCE struct that encodes to tag 0 (string) and tag 1 (int).
 * readFrom and writeTo must use the same tags. Both fields are read as required, so a stream that
 * lacks either tag fails to decode.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class DNSReq extends JceStruct
{

    public DNSReq()
    {
        sDomain = "";
        iPort = 0;
        setDomain(sDomain);
        setPort(iPort);
    }

    public void setPort(int i)
    {
        iPort = i;
    }

    public void setDomain(String s)
    {
        sDomain = s;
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
            // With assertions disabled this path leaves obj null, so clone then returns null.
            assert false;
        }
        return obj;
    }

    public void display(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(sDomain, "sDomain");
        jcedisplayer.display(iPort, "iPort");
    }

    public boolean equals(Object obj)
    {
        DNSReq dnsreq = (DNSReq)obj;
        return JceUtil.equals(sDomain, dnsreq.sDomain) && JceUtil.equals(iPort, dnsreq.iPort);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // The tags mirror writeTo; the current iPort is passed only as the fallback and the type
        // hint for the int read.
        setDomain(jceinputstream.readString(0, true));
        setPort(jceinputstream.read(iPort, 1, true));
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(sDomain, 0);
        jceoutputstream.write(iPort, 1);
    }

    public String sDomain;
    public int iPort;
}
