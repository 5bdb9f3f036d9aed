package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Wire struct describing the device. Tags 0 to 4 must match the peer's definition in both readFrom
 * and writeTo.
 */
public final class TPkgPhoneParam extends JceStruct implements Cloneable
{
    /**
     * qua starts as an empty string, so writeTo emits tag 0 unless a caller sets it to null.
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
     * This is a shallow copy. The qua reference is shared, which is harmless because strings are
     * immutable.
     */
    public Object clone()
    {
        Object localObject = null;
        try
        {
            localObject = super.clone();
            return localObject;
        }
        catch (CloneNotSupportedException localCloneNotSupportedException)
        {
            assert (false);
        }
        return localObject;
    }

    public void setDensityDpi(int densityDpi)
    {
        this.densityDpi = densityDpi;
    }

    public void display(StringBuilder paramStringBuilder, int paramInt)
    {
        JceDisplayer localJceDisplayer = new JceDisplayer(paramStringBuilder, paramInt);
        localJceDisplayer.display(this.qua, "sQUA");
        localJceDisplayer.display(this.apiLevel, "iApiLevel");
        localJceDisplayer.display(this.width, "iWidth");
        localJceDisplayer.display(this.height, "iHeight");
        localJceDisplayer.display(this.densityDpi, "iDensityDpi");
    }

    /**
     * Field-by-field comparison over all five fields, in declaration order.
     */
    public boolean equals(Object paramObject)
    {
        if (paramObject != null)
        {
            TPkgPhoneParam localTPkgPhoneParam = (TPkgPhoneParam)paramObject;
            return (JceUtil.equals(this.qua, localTPkgPhoneParam.qua)) && (JceUtil.equals(this.apiLevel, localTPkgPhoneParam.apiLevel)) && (JceUtil.equals(this.width, localTPkgPhoneParam.width)) && (JceUtil.equals(this.height, localTPkgPhoneParam.height)) && (JceUtil.equals(this.densityDpi, localTPkgPhoneParam.densityDpi));
        }
        return false;
    }

    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
        return 0;
    }

    /**
     * The tags are read in ascending order, 0 to 4, the same order writeTo emits them. The int
     * fields fall back to their current values when a tag is absent.
     */
    public void readFrom(JceInputStream paramJceInputStream)
    {
        setQua(paramJceInputStream.readString(0, false));
        setApiLevel(paramJceInputStream.read(this.apiLevel, 1, false));
        setWidth(paramJceInputStream.read(this.width, 2, false));
        setHeight(paramJceInputStream.read(this.height, 3, false));
        setDensityDpi(paramJceInputStream.read(this.densityDpi, 4, false));
    }

    /**
     * A null qua leaves tag 0 out of the output entirely. The int fields are always written.
     */
    public void writeTo(JceOutputStream paramJceOutputStream)
    {
        if (this.qua != null)
            paramJceOutputStream.write(this.qua, 0);
        paramJceOutputStream.write(this.apiLevel, 1);
        paramJceOutputStream.write(this.width, 2);
        paramJceOutputStream.write(this.height, 3);
        paramJceOutputStream.write(this.densityDpi, 4);
    }
}
