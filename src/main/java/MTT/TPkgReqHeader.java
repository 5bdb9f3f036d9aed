/*
 * Request header holding a byte[] guid, an int businessId, a nested TPkgPhoneParam, a byte md5Flag
 * and a byte[] lastFeatureData, encoded under JCE tags 0 to 4 in that order. writeTo drops the
 * three reference fields when they are null and always writes the two numbers. readFrom reads all
 * five tags back and uses three static caches, created on first use, to tell the stream what to
 * decode at the array and struct tags.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TPkgReqHeader extends JceStruct implements Cloneable
{
    static TPkgPhoneParam cache_phoneParam;
    /**
     * A single-element array built on the first readFrom and shared by all headers; it serves only
     * as the template passed for tag 0.
     */
    static byte[] cache_guid;
    static byte[] cache_lastFeatureData;
    public byte[] guid = null;

    public int businessId = 0;

    public TPkgPhoneParam phoneParam = null;

    public byte md5Flag = 0;

    public byte[] lastFeatureData = null;

    /**
     * Each setter receives the field's own initializer, so a new header has null guid, phoneParam
     * and lastFeatureData and zero businessId and md5Flag.
     */
    public TPkgReqHeader()
    {
        setGuid(this.guid);
        setBusinessId(this.businessId);
        setPhoneParam(this.phoneParam);
        setMd5Flag(this.md5Flag);
        setLastFeatureData(this.lastFeatureData);
    }

    public void setMd5Flag(byte md5Flag)
    {
        this.md5Flag = md5Flag;
    }

    public void setBusinessId(int businessId)
    {
        this.businessId = businessId;
    }

    public void setPhoneParam(TPkgPhoneParam phoneParam)
    {
        this.phoneParam = phoneParam;
    }

    public void setGuid(byte[] guid)
    {
        this.guid = guid;
    }

    public void setLastFeatureData(byte[] lastFeatureData)
    {
        this.lastFeatureData = lastFeatureData;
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
        _ds.display(this.guid, "vGUID");
        _ds.display(this.businessId, "iBusinessId");
        _ds.display(this.phoneParam, "stPhoneParam");
        _ds.display(this.md5Flag, "cMd5Flag");
        _ds.display(this.lastFeatureData, "vLastFeatureData");
    }

    public boolean equals(Object o)
    {
        if (o != null)
        {
            TPkgReqHeader t = (TPkgReqHeader)o;
            return (JceUtil.equals(this.guid, t.guid)) && (JceUtil.equals(this.businessId, t.businessId)) && (JceUtil.equals(this.phoneParam, t.phoneParam)) && (JceUtil.equals(this.md5Flag, t.md5Flag)) && (JceUtil.equals(this.lastFeatureData, t.lastFeatureData));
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
        // Each cache is filled before its read call: the guid and lastFeatureData templates are
        // one-byte arrays, and the phoneParam template is a default TPkgPhoneParam.
        if (cache_guid == null)
        {
            cache_guid = new byte[1];
            cache_guid[0] = 0;
        }
        setGuid(_is.read(cache_guid, 0, false));
        setBusinessId(_is.read(this.businessId, 1, false));
        if (cache_phoneParam == null)
            cache_phoneParam = new TPkgPhoneParam();
        setPhoneParam((TPkgPhoneParam)_is.read(cache_phoneParam, 2, false));
        // md5Flag is read with its current value as the fallback, so an absent tag 3 leaves it
        // unchanged.
        setMd5Flag(_is.read(this.md5Flag, 3, false));
        if (cache_lastFeatureData == null)
        {
            cache_lastFeatureData = new byte[1];
            cache_lastFeatureData[0] = 0;
        }
        setLastFeatureData(_is.read(cache_lastFeatureData, 4, false));
    }

    public void writeTo(JceOutputStream _os)
    {
        // Example: a header with only businessId set to 3 writes tags 1 and 3, because guid,
        // phoneParam and lastFeatureData are null.
        if (this.guid != null)
            _os.write(this.guid, 0);
        _os.write(this.businessId, 1);
        if (this.phoneParam != null)
            _os.write(this.phoneParam, 2);
        _os.write(this.md5Flag, 3);
        if (this.lastFeatureData != null)
            _os.write(this.lastFeatureData, 4);
    }
}
