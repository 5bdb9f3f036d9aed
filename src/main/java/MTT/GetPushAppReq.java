/*
 * Encodes two strings as a JCE struct: mbId at tag 0 and uid at tag 1. mbId is required on read
 * and always written, while uid is optional on read and omitted from output when null.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetPushAppReq extends JceStruct implements  Cloneable {
    public String mbId;
    public String uid;

    public GetPushAppReq() {
        this.mbId = "";
        this.uid = "";
        this.setMbId(this.mbId);
        this.setUid(this.uid);
    }

    public void setMbId(String mbId) {
        this.mbId = mbId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Object clone() {
        Object o = null;

        try {
            o = super.clone();
        }
        catch (CloneNotSupportedException ex) {
            assert false;
        }

        return o;
    }

    public void display(StringBuilder sb, int l) {
        JceDisplayer jd = new JceDisplayer(sb, l);
        jd.display(mbId, "sMBId");
        jd.display(uid, "sUid");
    }

    public boolean equals(Object o) {
        if (o == null) return false;
        GetPushAppReq other = (GetPushAppReq) o;


        return (
                JceUtil.equals(mbId, other.mbId) &&
                        JceUtil.equals(uid, other.uid));
    }

    /**
     * Prints a stack trace and returns 0 on every call.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * readString takes no fallback, so the constructor's empty strings are not used as defaults
     * here; a missing tag 0 makes the stream raise an error because that tag is required.
     */
    public void readFrom(JceInputStream _is) {
        this.setMbId(_is.readString(0, true));
        this.setUid(_is.readString(1, false));
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.mbId, 0);
        if (this.uid != null) {
            _os.write(this.uid, 1);
        }
    }
}
