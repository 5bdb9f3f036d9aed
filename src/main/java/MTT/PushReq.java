/*
 * Represents a push request made of a byte-array id, a qua string, a uin, an active value and a
 * network type, encoded as JCE tags 0 to 4. Every tag is optional on read, so a struct with none
 * of them leaves the primitives at their current values. writeTo skips mbId and qua when null and
 * always writes the three numeric fields. The byte-array prototype is a static field created on
 * the first readFrom.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class PushReq extends JceStruct implements Cloneable {
    public byte[] mbId;
    public String qua;
    public long uin;
    public int active;
    public byte netType;
    // Prototype value that tells the input stream to decode a byte array
    static byte[] cacheMbId;

    public PushReq() {
        // mbId is the only field that starts as null, so a fresh PushReq omits tag 0 when written.
        this.mbId = null;
        this.qua = "";
        this.uin = 0L;
        this.active = 0;
        this.netType = (byte) 0;
        this.setMbId(this.mbId);
        this.setQua(this.qua);
        this.setUin(this.uin);
        this.setActive(this.active);
        this.setNetType(this.netType);
    }

    public void setNetType(byte cNetType) {
        this.netType = cNetType;
    }

    public void setActive(int eActive) {
        this.active = eActive;
    }

    public void setUin(long lUin) {
        this.uin = lUin;
    }

    public void setQua(String sQua) {
        this.qua = sQua;
    }

    public void setMbId(byte[] vMBId) {
        this.mbId = vMBId;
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
        displayer.display(this.mbId, "vMBId");
        displayer.display(this.qua, "sQua");
        displayer.display(this.uin, "uin");
        displayer.display(this.active, "eActive");
        displayer.display(this.netType, "cNetType");
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        PushReq s = (PushReq) o;
        return !JceUtil.equals(this.mbId, s.mbId) ? false :
                !JceUtil.equals(this.qua, s.qua) ? false :
                        !JceUtil.equals(this.uin, s.uin) ? false :
                                !JceUtil.equals(this.active, s.active) ? false :
                                        !JceUtil.equals(this.netType, s.netType) ? false : true;
    }

    @Override
    public int hashCode() {
        Exception error;
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            error = ex;
        }
        error.printStackTrace();
        return 0;
    }

    @Override
    public void readFrom(JceInputStream stream) {
        // The prototype is created on the first decode rather than at class load. Later decodes
        // reuse the same array.
        if (cacheMbId == null) {
            cacheMbId = new byte[1];
            cacheMbId[0] = (byte) 0;
        }

        // Even the first tag is optional here, so readFrom requires no field at all.
        this.setMbId(stream.read(cacheMbId, 0, false));
        this.setQua(stream.readString(1, false));
        this.setUin(stream.read(this.uin, 2, false));
        this.setActive(stream.read(this.active, 3, false));
        this.setNetType(stream.read(this.netType, 4, false));
    }

    @Override
    public void writeTo(JceOutputStream stream) {
        if (this.mbId != null) {
            stream.write(this.mbId, 0);
        }

        if (this.qua != null) {
            stream.write(this.qua, 1);
        }

        // The numeric fields are written even when zero. For example, a fresh PushReq emits tag 1
        // (empty qua) and tags 2, 3 and 4, but not tag 0.
        stream.write(this.uin, 2);
        stream.write(this.active, 3);
        stream.write(this.netType, 4);
    }
}
