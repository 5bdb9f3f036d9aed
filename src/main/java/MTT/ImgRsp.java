/*
 * Carries an image result as name, raw data bytes, an int imgTime and a one-byte urlType under JCE
 * tags 0 to 3, all optional on read. writeTo omits a null name or null data, while the numeric
 * tags are always written. display and equals walk the same four fields in tag order.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ImgRsp extends JceStruct {

    public ImgRsp() {
        this.name = "";

        this.data = null;

        this.imgTime = 0;

        this.urlType = 0;

        setName(this.name);

        setData(this.data);

        setImgTime(this.imgTime);

        setUrlType(this.urlType);

    }

    /**
     * urlType is a byte here, whereas ImgReq holds urlType as an int.
     */
    public void setUrlType(byte urlType) {

        this.urlType = urlType;

    }

    public void setName(String name) {

        this.name = name;

    }

    public void setData(byte[] data) {

        this.data = data;

    }

    public void setImgTime(int imgTime) {

        this.imgTime = imgTime;

    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false; // should not happen
        }

        return o;
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer _jd_ = new JceDisplayer(sb, level);

        _jd_.display(this.name, "sName");

        _jd_.display(this.data, "sData");

        _jd_.display(this.imgTime, "iImgTime");

        _jd_.display(this.urlType, "urlType");

    }

    /**
     * Casts directly and compares the four fields with JceUtil.equals, stopping at the first
     * difference.
     */
    public boolean equals(Object _npara_o) {
        ImgRsp _njce_t = (ImgRsp) _npara_o;
        boolean ret = true;
        ret = ret && JceUtil.equals(this.name, _njce_t.name);
        ret = ret && JceUtil.equals(this.data, _njce_t.data);
        ret = ret && JceUtil.equals(this.imgTime, _njce_t.imgTime);
        ret = ret && JceUtil.equals(this.urlType, _njce_t.urlType);
        return ret;
    }

    static byte[] dataDefault;
    public String name;
    public byte[] data;
    public int imgTime;
    public byte urlType;

    public void readFrom(JceInputStream _jis) {
        // Tag 0 is optional, so a missing name does not stop the remaining tags from being read.
        this.name = _jis.readString(0, false);

        // This template is created once per class to mark tag 1 as a byte array.
        if (null == dataDefault) {
            dataDefault = new byte[1];
            dataDefault[0] = 0;
        }
        this.data = _jis.read(dataDefault, 1, false);

        this.imgTime = _jis.read(this.imgTime, 2, false);

        // The byte overload is chosen because urlType is a byte; changing the field type changes
        // which read runs.
        this.urlType = _jis.read(this.urlType, 3, false);

    }

    /**
     * Skipping a null name or null data keeps them out of the stream; readFrom tolerates this
     * because both tags are optional.
     */
    public void writeTo(JceOutputStream _jos) {
        if (null != this.name) {
            _jos.write(this.name, 0);
        }
        if (null != this.data) {
            _jos.write(this.data, 1);
        }
        _jos.write(this.imgTime, 2);

        _jos.write(this.urlType, 3);

    }

}
