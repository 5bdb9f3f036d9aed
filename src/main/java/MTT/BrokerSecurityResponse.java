/*
 * Carries a security score for a page or image: level, category text, detail bytes, sub-level and
 * site description under JCE tags 0 to 4, all optional on read. writeTo always writes the two int
 * levels and skips null strings and a null detail array. The static one-byte array is only a type
 * sample for decoding tag 2.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 *网页或图片的安全评分
 */
public final class BrokerSecurityResponse extends JceStruct implements Cloneable{

    public BrokerSecurityResponse()
    {
        setSecurityLevel(securityLevel);
        setSecurityType(securityType);
        setDetailDescription(detailDescription);
        setSecuritySubLevel(securitySubLevel);
        setSiteDesc(siteDesc);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Every tag is optional; for the int fields read hands back the current value when a tag
        // is missing, so both levels stay 0 on a stream without tags 0 and 3.
        this.setSecurityLevel(_is.read(this.securityLevel, 0, false));
        this.setSecurityType(_is.readString(1, false));
        // Built on the first read and then shared; its content is not used as data, it only tells
        // read that tag 2 is a byte array.
        if (null == BrokerSecurityResponse.defaultDetailDescription)
        {
            defaultDetailDescription = new byte[1];
            defaultDetailDescription[0] = 0;
        }
        this.setDetailDescription(_is.read(BrokerSecurityResponse.defaultDetailDescription, 2, false));
        this.setSecuritySubLevel(_is.read(this.securitySubLevel, 3, false));
        this.setSiteDesc(_is.readString(4, false));
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Tags go out in ascending order from 0 to 4, the same numbering readFrom uses.
        _os.write(this.securityLevel, 0);
        if (null != this.securityType)
        {
            _os.write(this.securityType, 1);
        }
        if (null != this.detailDescription)
        {
            _os.write(this.detailDescription, 2);
        }
        _os.write(this.securitySubLevel, 3);
        if (null != this.siteDesc)
        {
            _os.write(this.siteDesc, 4);
        }
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // Shallow copy: the clone and the original share detailDescription; returns null if
            // cloning is refused.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    @Override
    public void display(StringBuilder sb, int l) {
        JceDisplayer _ds = new JceDisplayer(sb, l);
        _ds.display(this.securityLevel, "iSecurityLevel");
        _ds.display(this.securityType, "strSecurityType");
        _ds.display(this.detailDescription, "vDetailDescription");
        _ds.display(this.securitySubLevel, "iSecuritySubLevel");
        _ds.display(this.siteDesc, "strSiteDesc");
    }

    /**
     * A null argument yields false; any other value is cast and its five fields compared in tag
     * order.
     */
    public boolean equals(Object _o) {
        if (_o == null)
            return false;
        BrokerSecurityResponse _t = (BrokerSecurityResponse)_o;
        return JceUtil.equals(this.securityLevel, _t.securityLevel) && 
                JceUtil.equals(this.securityType, _t.securityType) && 
                JceUtil.equals(this.detailDescription, _t.detailDescription) && 
                JceUtil.equals(this.securitySubLevel, _t.securitySubLevel) && 
                JceUtil.equals(this.siteDesc, _t.siteDesc);
    }

    /**
     * Always returns 0 after printing a stack trace from a self-thrown exception, which keeps
     * equal objects at equal hashes.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * 安全等级
     */
    public void setSecurityLevel(int securityLevel) {
        this.securityLevel = securityLevel;
    }

    /**
     * 安全性类别
     */
    public void setSecurityType(String securityType) {
        this.securityType = securityType;
    }

    /**
     * 详细扫描情况说明
     */
    public void setDetailDescription(byte[] detailDescription) {
        this.detailDescription = detailDescription;
    }

    /**
     * 安全子等级
     */
    public void setSecuritySubLevel(int securitySubLevel) {
        this.securitySubLevel = securitySubLevel;
    }

    /**
     * 站点的描述
     */
    public void setSiteDesc(String siteDesc) {
        this.siteDesc = siteDesc;
    }

    public int securityLevel = 0;

    public String securityType = "";

    /**
     * Starts null, so a fresh object writes no tag 2.
     */
    public byte[] detailDescription = null;

    public int securitySubLevel = 0;

    public String siteDesc = "";

    /**
     * Shared type sample for tag 2, never written out.
     */
    static byte[] defaultDetailDescription;

}
