/*
 * Carries a string qua plus four ints (apiLevel, width, height, densityDpi) and serializes them
 * under JCE tags 0 through 4 in field order. readFrom expects the same tags that writeTo produces.
 * TPkgReqHeader nests one of these as its phoneParam at tag 2.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TPkgPhoneParam extends JceStruct implements Cloneable
{
    /**
     * Starts as an empty string, so writeTo skips tag 0 only after this has been set to null.
     */
    public String qua = "";

    public int apiLevel = 0;

    public int width = 0;

    public int height = 0;

    public int densityDpi = 0;

    public TPkgPhoneParam()
    {
        setQua(this.qua);
        setApiLevel(this.apiLevel);
        setWidth(this.width);
        setHeight(this.height);
        setDensityDpi(this.densityDpi);
    }

    public void setApiLevel(int apiLevel)
    {
        this.apiLevel = apiLevel;
    }

    public void setQua(String qua)
    {
        this.qua = qua;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    /**
     * Delegates to super.clone(); if that throws, the assert fails when assertions are enabled,
     * and otherwise null is returned.
     */
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
            return o;
        }
        catch (CloneNotSupportedException e)
        {
            assert (false);
        }
        return o;
    }

    public void setDensityDpi(int densityDpi)
    {
        this.densityDpi = densityDpi;
    }

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.qua, "sQUA");
        _ds.display(this.apiLevel, "iApiLevel");
        _ds.display(this.width, "iWidth");
        _ds.display(this.height, "iHeight");
        _ds.display(this.densityDpi, "iDensityDpi");
    }

    public boolean equals(Object o)
    {
        if (o != null)
        {
            TPkgPhoneParam t = (TPkgPhoneParam)o;
            // Fields are compared in tag order, each through JceUtil.equals; a null argument
            // yields false before any cast.
            return (JceUtil.equals(this.qua, t.qua)) && (JceUtil.equals(this.apiLevel, t.apiLevel)) && (JceUtil.equals(this.width, t.width)) && (JceUtil.equals(this.height, t.height)) && (JceUtil.equals(this.densityDpi, t.densityDpi));
        }
        return false;
    }

    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    public void readFrom(JceInputStream _is)
    {
        // The string comes from readString, while each int read passes the field's current value
        // as the fallback for an absent tag.
        setQua(_is.readString(0, false));
        setApiLevel(_is.read(this.apiLevel, 1, false));
        setWidth(_is.read(this.width, 2, false));
        setHeight(_is.read(this.height, 3, false));
        setDensityDpi(_is.read(this.densityDpi, 4, false));
    }

    public void writeTo(JceOutputStream _os)
    {
        // A null qua is left out of the stream, while the ints at tags 1 to 4 are always written.
        if (this.qua != null)
            _os.write(this.qua, 0);
        _os.write(this.apiLevel, 1);
        _os.write(this.width, 2);
        _os.write(this.height, 3);
        _os.write(this.densityDpi, 4);
    }
}
