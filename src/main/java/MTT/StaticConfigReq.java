/*
 * Carries a configuration request as a JCE struct of seven int fields and one byte array. Six of
 * the ints start at -1 and domainVer at 0; since writeTo emits every int tag, those defaults go on
 * the wire unless a setter replaces them. readFrom requires tags 0 to 2 and treats 3 to 7 as
 * optional, keeping the current value for any absent one, while writeTo skips tag 4 when
 * domainReqType is null. display prints all eight fields with labels.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class StaticConfigReq extends JceStruct
{
    public int keywordTime = -1;
    public int domainTime = -1;
    public int pluginTime = -1;
    public int picTime = -1;
    public byte[] domainReqType = null;
    public int domainVer = 0;
    public int newDomainTime = -1;
    public int confTime = -1;

    public StaticConfigReq()
    {
        setKeywordTime(keywordTime);
        setDomainTime(domainTime);
        setPluginTime(pluginTime);
        setPicTime(picTime);
        setDomainReqType(domainReqType);
        setDomainVer(domainVer);
        setNewDomainTime(newDomainTime);
        setConfTime(confTime);
    }

    public void setKeywordTime(int keywordTime)
    {
        this.keywordTime = keywordTime;
    }

    public void setDomainTime(int domainTime)
    {
        this.domainTime = domainTime;
    }

    public void setPluginTime(int pluginTime)
    {
        this.pluginTime = pluginTime;
    }

    public void setPicTime(int picTime)
    {
        this.picTime = picTime;
    }

    public void setDomainReqType(byte[] domainReqType)
    {
        this.domainReqType = domainReqType;
    }

    public void setDomainVer(int domainVer)
    {
        this.domainVer = domainVer;
    }

    public void setNewDomainTime(int newDomainTime)
    {
        this.newDomainTime = newDomainTime;
    }

    public void setConfTime(int confTime)
    {
        this.confTime = confTime;
    }

    @Override
    public Object clone()
    {
        Object o = null;
        try {
            o = (StaticConfigReq)super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _os = new JceDisplayer(sb, level);
        _os.display(keywordTime, "iKeywordTime");
        _os.display(domainTime, "iDomainTime");
        _os.display(pluginTime, "iPluginTime");
        _os.display(picTime, "iPicTime");
        _os.display(domainReqType, "vDomainReqType");
        _os.display(domainVer, "iDomainVer");
        _os.display(newDomainTime, "iNewDomainTime");
        _os.display(confTime, "iConfTime");
    }

    @Override
    public boolean equals(Object o)
    {
        StaticConfigReq t = (StaticConfigReq) o;
        return (JceUtil.equals(keywordTime, t.keywordTime))
                && (JceUtil.equals(domainTime, t.domainTime))
                && (JceUtil.equals(pluginTime, t.pluginTime))
                && (JceUtil.equals(picTime, t.picTime))
                && (JceUtil.equals(domainReqType, t.domainReqType))
                && (JceUtil.equals(domainVer, t.domainVer))
                && (JceUtil.equals(newDomainTime, t.newDomainTime))
                && (JceUtil.equals(confTime, t.confTime));
    }



    public void readFrom(JceInputStream _is)
    {
        // Tags 0 to 2 are required, so input missing any of them fails to decode rather than
        // leaving -1 in place.
        this.keywordTime = _is.read(this.keywordTime, 0, true);
        this.domainTime = _is.read(this.domainTime, 1, true);
        this.pluginTime = _is.read(this.pluginTime, 2, true);
        // From here on the flag is false: for example, input without tag 3 leaves picTime at -1 on
        // a new object, since the stream returns the value passed in.
        this.picTime = _is.read(this.picTime, 3, false);
        // The static one-byte array is only a type hint that makes the stream decode tag 4 as a
        // byte vector; it is built once and shared by every instance.
        if (cache_DomainReqType == null) {
            cache_DomainReqType = new byte[1];
            (cache_DomainReqType)[0] = 0;
        }
        this.domainReqType = _is.read(cache_DomainReqType, 4, false);
        this.domainVer = _is.read(this.domainVer, 5, false);
        this.newDomainTime = _is.read(this.newDomainTime, 6, false);
        this.confTime = _is.read(this.confTime, 7, false);
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.keywordTime, 0);
        _os.write(this.domainTime, 1);
        _os.write(this.pluginTime, 2);
        // picTime is read as optional but always written here, so output from this class carries
        // tag 3 even while it is still -1.
        _os.write(this.picTime, 3);
        // A null domainReqType leaves out tag 4 entirely, which the reader accepts because that
        // tag is optional.
        if (this.domainReqType != null) {
            _os.write(this.domainReqType, 4);
        }
        _os.write(this.domainVer, 5);
        _os.write(this.newDomainTime, 6);
        _os.write(this.confTime, 7);
    }

    static byte[] cache_DomainReqType;
}
