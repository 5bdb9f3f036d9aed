/*
 * Holds a named byte payload serialized as JCE tag 0 (name) and tag 1 (data). readFrom and writeTo
 * must keep those tags in step, and both fields are required on read.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class Icon extends JceStruct {

    /**
     * Starts with an empty name and null data; writeTo writes both fields with no null check.
     */
    public Icon() {
        this.name = "";

        this.data = null;

        setName(this.name);

        setData(this.data);

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {

        this.name = name;

    }

    public void setData(byte[] data) {

        this.data = data;

    }

    public byte[] getData() {
        return data;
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

    }

    /**
     * Casts the argument directly, then compares name and data with JceUtil.equals, stopping at
     * the first difference.
     */
    public boolean equals(Object _npara_o) {
        Icon _njce_t = (Icon) _npara_o;
        boolean ret = true;
        ret = ret && JceUtil.equals(this.name, _njce_t.name);
        ret = ret && JceUtil.equals(this.data, _njce_t.data);
        return ret;
    }

    static byte[] dataDefault;
    public String name;
    public byte[] data;

    public void readFrom(JceInputStream _jis) {
        this.name = _jis.readString(0, true);

        // The one-byte array is built once per class and serves as the type template for reading
        // tag 1 as a byte array.
        if (null == dataDefault) {
            dataDefault = new byte[1];
            dataDefault[0] = 0;
        }
        // The flag true makes tag 1 required, so a message without data does not decode into an
        // Icon.
        this.data = _jis.read(dataDefault, 1, true);

    }

    public void writeTo(JceOutputStream _jos) {
        _jos.write(this.name, 0);

        _jos.write(this.data, 1);

    }

}
