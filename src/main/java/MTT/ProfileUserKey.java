/*
 * Identifies a user by an int cType and a string userId, both required under tags 0 and 1 in the
 * JCE tagged form; ProfileBaseReq embeds it at its tag 1. equals compares both fields, but
 * hashCode returns 0 for every instance.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ProfileUserKey extends JceStruct implements Cloneable {

    public int cType = 0;
    public String userId = "";

    public ProfileUserKey() {
        this.setCType(this.cType);
        this.setUserId(this.userId);
    }

    public void setCType(int cType) {
        this.cType = cType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    @Override
    public void display(StringBuilder sb, int _ml) {
        JceDisplayer _ds = new JceDisplayer(sb, _ml);
        _ds.display(this.cType, "cType");
        _ds.display(this.userId, "sUserID");
    }

    @Override
    public boolean equals(Object o) {
        // Null is rejected before the cast, but other types still throw ClassCastException.
        if (null == o) {
            return false;
        }
        ProfileUserKey t = (ProfileUserKey) o;
        return JceUtil.equals(this.cType, t.cType) && JceUtil.equals(this.userId, t.userId);
    }

    @Override
    public int hashCode() {
        // Throws and catches only to print a stack trace, then returns 0, so hash-based
        // collections place every key in one bucket and print a trace on each hash call.
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Both tags are required, so a stream missing either one fails to decode instead of
        // keeping the defaults.
        this.setCType(_is.read(this.cType, 0, true));
        this.setUserId(_is.readString(1, true));
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // userId is written without a null check and must be non-null before serializing.
        _os.write(this.cType, 0);
        _os.write(this.userId, 1);
    }
}
