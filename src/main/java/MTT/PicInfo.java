/*
 * Holds one named picture as a JCE struct: writeTo emits fileName under tag 0 and picData under
 * tag 1, and readFrom reads them back in the same tag order, so the tag numbers in the two methods
 * must stay matched. The byte template for picData is a static shared by every instance.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class PicInfo extends JceStruct {
    public String fileName = "";
    public byte[] picData = null;

    public PicInfo() {
        setFileName(this.fileName);
        setPicData(this.picData);
    }

    public void setFileName(String _fileName) {
        this.fileName = _fileName;
    }

    public void setPicData(byte[] _picData) {
        this.picData = _picData;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Labels in the display output follow the schema names, not the Java field names.
        _ds.display(this.fileName, "sFileName");
        _ds.display(this.picData, "vPicData");
    }

    @Override
    public boolean equals(Object o) {
        PicInfo _r = (PicInfo) o;
        return JceUtil.equals(this.fileName, _r.fileName) && JceUtil.equals(this.picData, _r.picData);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        setFileName(_is.readString(0, true));
        // The one-element array is built once, on the first read, and only its type matters to the
        // stream; later reads reuse it.
        if (null == defaultPicData) {
            defaultPicData = new byte[1];
            defaultPicData[0] = 0;
        }
        setPicData(_is.read(defaultPicData, 1, true));
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.fileName, 0);
        _os.write(this.picData, 1);
    }

    // Template that tells the input stream which type to read.
    static byte[] defaultPicData;
}
