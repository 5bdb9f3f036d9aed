/*
 * Holds certification info as two strings, a description and an icon URL, encoded as JCE tags 0
 * and 1. writeTo skips either tag when its field is null. readFrom reads both as optional strings
 * through the setters, so the two methods must keep the same tag numbers.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 认证信息
 */
public final class TPkgCertified extends JceStruct implements Cloneable
{
    /**
     *认证说明
     */
    public String description;
    /**
     *认证图标
     */
    public String iconUrl;

    public TPkgCertified()
    {
        // Both fields begin as empty strings, which writeTo still emits because it skips only
        // null.
        this.description = "";
        this.iconUrl = "";

        setDescription(this.description);
        setIconUrl(this.iconUrl);
    }
    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setIconUrl(String iconUrl)
    {
        this.iconUrl = iconUrl;
    }

    public boolean equals(Object o)
    {
        if (o == null) {
            return false;
        }
        TPkgCertified t = (TPkgCertified) o;
        return (
            JceUtil.equals(this.description, t.description)
                    && JceUtil.equals(this.iconUrl, t.iconUrl)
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
            // Uses the superclass clone; null is returned only if that call throws
            // CloneNotSupportedException.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
        if (null != this.description) {
            _os.write(this.description, 0);
        }
        if (null != this.iconUrl) {
            _os.write(this.iconUrl, 1);
        }
    }

    public void readFrom(JceInputStream _is)
    {
        setDescription(_is.readString(0, false));
        setIconUrl(_is.readString(1, false));
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Appends each field under its label to the builder at the given nesting level.
        _ds.display(this.description, "sDescription");
        _ds.display(this.iconUrl, "sIconUrl");
    }
}
