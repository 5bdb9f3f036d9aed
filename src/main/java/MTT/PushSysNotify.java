/*
 * Holds a system notification with a priority, a type and a string payload, as JCE tags 0, 1 and
 * 2. All three tags are required on read and all three are written unconditionally, so the struct
 * has no optional fields. The constructor starts priority and type at 0 and data as an empty
 * string.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class PushSysNotify extends JceStruct {
    public byte priority;
    public byte type;
    public String data;

    public PushSysNotify() {
        this.priority = (byte) 0;
        this.type = (byte) 0;
        this.data = "";
        this.setPriority(this.priority);
        this.setType(this.type);
        this.setData(this.data);
    }

    public void setPriority(byte cPriority) {
        this.priority = cPriority;
    }

    public void setData(String strData) {
        this.data = strData;
    }

    public void setType(byte cType) {
        this.type = cType;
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
    public void display(StringBuilder sb, int n) {
        JceDisplayer displayer = new JceDisplayer(sb, n);
        displayer.display(this.priority, "cPriority");
        displayer.display(this.type, "cType");
        displayer.display(this.data, "strData");
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // A non-null argument must be a PushSysNotify, because the cast comes first.
        PushSysNotify s = (PushSysNotify) o;
        return !JceUtil.equals(this.priority, s.priority) ? false :
                !JceUtil.equals(this.type, s.type) ? false :
                        !JceUtil.equals(this.data, s.data) ? false : true;
    }

    @Override
    public void readFrom(JceInputStream stream) {
        this.setPriority(stream.read(this.priority, 0, true));
        this.setType(stream.read(this.type, 1, true));
        // All three reads are required, so a stream lacking any one of tags 0 to 2 cannot be
        // decoded into this struct.
        this.setData(stream.readString(2, true));
    }

    @Override
    public void writeTo(JceOutputStream stream) {
        stream.write(this.priority, 0);
        stream.write(this.type, 1);
        // data is written without a null check. The constructor's empty string keeps it non-null
        // unless setData is given null.
        stream.write(this.data, 2);
    }
}
