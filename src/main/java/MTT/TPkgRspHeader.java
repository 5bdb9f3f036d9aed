/*
 * Response header pairing a byte md5Flag at JCE tag 0 with a byte[] featureData at tag 1. md5Flag
 * is always written and featureData only when it is non-null; readFrom reads both tags back.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TPkgRspHeader extends JceStruct implements Cloneable
{
    /**
     * Shared by every TPkgRspHeader and created on the first readFrom; it is only the template
     * passed to the stream for tag 1.
     */
    static byte[] featureDataCache;
    public byte md5Flag = 0;

    public byte[] featureData = null;

    public TPkgRspHeader()
    {
        setMd5Flag(this.md5Flag);
        setFeatureData(this.featureData);
    }

    public void setMd5Flag(byte md5Flag)
    {
        this.md5Flag = md5Flag;
    }

    public void setFeatureData(byte[] featureData)
    {
        this.featureData = featureData;
    }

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

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.md5Flag, "cMd5Flag");
        _ds.display(this.featureData, "vFeatureData");
    }

    public boolean equals(Object o)
    {
        if (o != null)
        {
            TPkgRspHeader t = (TPkgRspHeader)o;
            // Compares md5Flag, then featureData, through JceUtil.equals; a null argument gives
            // false.
            return (JceUtil.equals(this.md5Flag, t.md5Flag)) && (JceUtil.equals(this.featureData, t.featureData));
        }
        return false;
    }

    public int hashCode()
    {
        try
        {
            // The exception exists only to print a stack trace; every instance hashes to 0, so
            // equal headers always have equal hashes.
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
        setMd5Flag(_is.read(this.md5Flag, 0, false));
        if (featureDataCache == null)
        {
            featureDataCache = new byte[1];
            featureDataCache[0] = 0;
        }
        setFeatureData(_is.read(featureDataCache, 1, false));
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.md5Flag, 0);
        // With featureData null, the output holds tag 0 alone.
        if (this.featureData != null)
            _os.write(this.featureData, 1);
    }
}
