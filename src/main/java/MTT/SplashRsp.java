/*
 * Carries a response as a JCE struct: raw image bytes, two int times, a one-byte count, two
 * strings, a one-byte type and an image URL. readFrom decodes tags 0 to 7 in order, with 0 to 5
 * required and 6 and 7 optional; writeTo writes the same tags and drops tag 7 when picUrl is null.
 * Setters and getters expose the fields, and display prints each one with a label.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SplashRsp extends JceStruct
{
    public byte[] picData = null;
    public int effectTime = 0;
    public int invalidTime = 0;
    public byte showSecond = 0;
    public String picMd5 = "";
    public String condMd5 = "";
    public byte splashType = 0;
    public String picUrl = "";

    public SplashRsp()
    {
        setPicData(picData);
        setEffectTime(effectTime);
        setInvalidTime(invalidTime);
        setShowSecond(showSecond);
        setPicMd5(picMd5);
        setCondMd5(condMd5);
        setSplashType(splashType);
        setPicUrl(picUrl);
    }

    public void setPicData(byte[] picData)
    {
        this.picData = picData;
    }

    public void setEffectTime(int effectTime)
    {
        this.effectTime = effectTime;
    }

    public void setInvalidTime(int invalidTime)
    {
        this.invalidTime = invalidTime;
    }

    public void setShowSecond(byte showSecond)
    {
        this.showSecond = showSecond;
    }

    public void setPicMd5(String picMd5)
    {
        this.picMd5 = picMd5;
    }

    public void setCondMd5(String condMd5)
    {
        this.condMd5 = condMd5;
    }

    public void setSplashType(byte splashType)
    {
        this.splashType = splashType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public byte[] getPicData() {
        return picData;
    }

    public int getEffectTime() {
        return effectTime;
    }

    public int getInvalidTime() {
        return invalidTime;
    }

    public byte getShowSecond() {
        return showSecond;
    }

    public String getCondMd5() {
        return condMd5;
    }

    public String getPicMd5() {
        return picMd5;
    }

    @Override
    public Object clone()
    {
        Object o = null;
        try {
            o = (SplashRsp)super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _os = new JceDisplayer(sb, level);
        _os.display(picData, "vPicData");
        _os.display(effectTime, "iEffectTime");
        _os.display(invalidTime, "iInvalidTime");
        _os.display(showSecond, "iShowSecond");
        _os.display(picMd5, "sPicMd5");
        _os.display(condMd5, "sCondMd5");
        _os.display(splashType, "iSplashType");
        _os.display(picUrl, "sPicUrl");
    }

    @Override
    public boolean equals(Object o)
    {
        SplashRsp t = (SplashRsp) o;
        // Compares picData through JceUtil.equals for byte arrays and the rest field by field; the
        // cast assumes o is a SplashRsp.
        return (JceUtil.equals(picData, t.picData))
                && (JceUtil.equals(effectTime, t.effectTime))
                && (JceUtil.equals(invalidTime, t.invalidTime))
                && (JceUtil.equals(showSecond, t.showSecond))
                && (JceUtil.equals(picMd5, t.picMd5))
                && (JceUtil.equals(condMd5, t.condMd5))
                && (JceUtil.equals(splashType, t.splashType))
                && (JceUtil.equals(picUrl, t.picUrl));
    }



    public void readFrom(JceInputStream _is)
    {
        // The one-byte array is only a type hint telling the stream to decode tag 0 as a byte
        // vector; it is static, built once, and the array the stream returns is what lands in
        // picData.
        if (cache_PicData == null) {
            cache_PicData = new byte[1];
            (cache_PicData)[0] = 0;
        }
        this.picData = _is.read(cache_PicData, 0, true);
        this.effectTime = _is.read(this.effectTime, 1, true);
        this.invalidTime = _is.read(this.invalidTime, 2, true);
        this.showSecond = _is.read(this.showSecond, 3, true);
        this.picMd5 = _is.readString(4, true);
        this.condMd5 = _is.readString(5, true);
        // Tags 6 and 7 are optional, so input that omits tag 6 leaves splashType at its current
        // value, 0 on a new object.
        this.splashType = _is.read(this.splashType, 6, false);
        this.picUrl = _is.readString(7, false);
    }

    public void writeTo(JceOutputStream _os)
    {
        // Tag 0 is written without a null check, so picData must be set before calling writeTo.
        _os.write(this.picData, 0);
        _os.write(this.effectTime, 1);
        _os.write(this.invalidTime, 2);
        _os.write(this.showSecond, 3);
        _os.write(this.picMd5, 4);
        _os.write(this.condMd5, 5);
        _os.write(this.splashType, 6);
        // Only picUrl is guarded, so a null URL drops tag 7 from the output, which the reader
        // accepts because that tag is optional.
        if(picUrl != null)_os.write(this.picUrl, 7);
    }

    static byte[] cache_PicData;
}
