/*
 * Holds one advertisement entry (id, link type, picture URL, alt text, target URL and a parameter)
 * as a JCE struct. writeTo emits the six fields under tags 0 through 5, and readFrom reads the
 * same tags back through the setters, so the tag numbers in the two methods must stay paired.
 * display prints each field under the label given. TPkgAdvPosData uses a default instance of this
 * type as the element prototype when it decodes its advs list.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

//广告数据结构
public final class TPkgAdvData extends JceStruct implements Cloneable
{
    //广告id
    public String advId;
    //广告链接类型
    public int linkType;
    //广告图地址
    public String picUrl;
    //广告图替换文字
    public String picAlt;
    //目标地址
    public String destUrl;
    //参数
    public String param;

    public TPkgAdvData()
    {
        // Strings start as empty rather than null, so a fresh instance writes every string tag;
        // writeTo skips only fields that are null.
        this.advId = "";
        this.linkType = EPkgAdvLinkType.LINK.getId();
        this.picUrl = "";
        this.picAlt = "";
        this.destUrl = "";
        this.param = "";

        // The setters only assign, so these calls leave the same defaults in place.
        setAdvId(this.advId);
        setLinkType(this.linkType);
        setPicUrl(this.picUrl);
        setPicAlt(this.picAlt);
        setDestUrl(this.destUrl);
        setParam(this.param);
    }

    public void setLinkType(int linkType)
    {
        this.linkType = linkType;
    }

    public void setAdvId(String advId)
    {
        this.advId = advId;
    }

    public void setPicUrl(String picUrl)
    {
        this.picUrl = picUrl;
    }

    public void setPicAlt(String picAlt)
    {
        this.picAlt = picAlt;
    }

    public void setDestUrl(String destUrl)
    {
        this.destUrl = destUrl;
    }

    public void setParam(String param)
    {
        this.param = param;
    }

    public boolean equals(Object o)
    {
        if (o == null) {
            return false;
        }
        TPkgAdvData t = (TPkgAdvData) o;
        return (
            JceUtil.equals(this.advId, t.advId)
                    && JceUtil.equals(this.linkType, t.linkType)
                    && JceUtil.equals(this.picUrl, t.picUrl)
                    && JceUtil.equals(this.picAlt, t.picAlt)
                    && JceUtil.equals(this.destUrl, t.destUrl)
                    && JceUtil.equals(this.param, t.param)
        );
    }

    public int hashCode()
    {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public Object clone()
    {
        Object o = null;
        try {
            // Delegates to the superclass clone; if that call throws CloneNotSupportedException,
            // the assert branch runs and null is returned.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
        if (null != this.advId) {
            _os.write(this.advId, 0);
        }
        // The int link type is written unconditionally, since a primitive cannot be null.
        _os.write(this.linkType, 1);
        if (null != this.picUrl) {
            _os.write(this.picUrl, 2);
        }
        if (null != this.picAlt) {
            _os.write(this.picAlt, 3);
        }
        if (null != this.destUrl) {
            _os.write(this.destUrl, 4);
        }
        if (null != this.param) {
            _os.write(this.param, 5);
        }
    }

    public void readFrom(JceInputStream _is)
    {
        // Each field is read as optional (the false argument). For linkType the current value is
        // passed as the fallback, so a stream without tag 1 keeps whatever linkType already held.
        setAdvId(_is.readString(0, false));
        setLinkType(_is.read(this.linkType, 1, false));
        setPicUrl(_is.readString(2, false));
        setPicAlt(_is.readString(3, false));
        setDestUrl(_is.readString(4, false));
        setParam(_is.readString(5, false));
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // These labels only name the fields in display output; they play no part in the tags used
        // on the wire.
        _ds.display(this.advId, "sAdvId");
        _ds.display(this.linkType, "iLinkType");
        _ds.display(this.picUrl, "sPicUrl");
        _ds.display(this.picAlt, "sPicAlt");
        _ds.display(this.destUrl, "sDestUrl");
        _ds.display(this.param, "sParam");
    }
}
