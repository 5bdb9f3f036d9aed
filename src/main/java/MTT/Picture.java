/*
 * Pairs raw picture bytes with a header map as a JCE struct in which both fields are optional.
 * writeTo skips any null field, and readFrom passes false for tags 0 and 1 so that an absent tag
 * is tolerated. Static templates, built lazily on the first read, tell the input stream the
 * byte-array and map types.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class Picture extends JceStruct {
    public byte[] picData = null;
    public Map header = null;

    public Picture() {
        setPicData(this.picData);
        setHeader(this.header);
    }

    public void setHeader(Map _header) {
        this.header = _header;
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
        _ds.display(this.picData, "vPicData");
        _ds.display(this.header, "mHeader");
    }

    @Override
    public boolean equals(Object o) {
        Picture _r = (Picture) o;
        return JceUtil.equals(this.picData, _r.picData) && JceUtil.equals(this.header, _r.header);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == defaultPicData) {
            defaultPicData = new byte[1];
            defaultPicData[0] = 0;
        }
        setPicData(_is.read(defaultPicData, 0, false));
        if (null == defaultHeader) {
            defaultHeader = new HashMap();
            // A single String-to-String entry gives the stream the key and value types it uses to
            // decode the header map.
            defaultHeader.put("", "");
        }
        setHeader((Map) _is.read(defaultHeader, 1, false));
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Null fields are left out of the output entirely, so a reader sees the tag as missing
        // rather than empty.
        if (null != this.picData) {
            _os.write(this.picData, 0);
        }
        if (null != this.header) {
            _os.write(this.header, 1);
        }
    }

    // Templates that tell the input stream which types to read.
    static byte[] defaultPicData;
    static Map defaultHeader;
}
