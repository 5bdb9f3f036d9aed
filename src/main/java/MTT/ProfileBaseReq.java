/*
 * Builds a profile request header from a nested UserBase, a ProfileUserKey, an sid string, a ver
 * byte defaulting to 1 and a reqFrom string. Tags 0 to 4 are optional in both directions. writeTo
 * drops any null reference field, and readFrom decodes the two nested structs using static
 * template instances created on first use. equals compares all five fields, while hashCode returns
 * 0 for every object.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ProfileBaseReq extends JceStruct implements Cloneable {

    public UserBase userBase = null;
    public ProfileUserKey userKey = null;
    public String sid = "";
    public byte ver = 1;
    public String reqFrom = "";

    /**
     * The nested structs start null, so a fresh request writes only tags 2, 3 and 4 until they are
     * set.
     */
    public ProfileBaseReq() {
        this.setUserBase(this.userBase);
        this.setUserKey(this.userKey);
        this.setSid(this.sid);
        this.setVer(this.ver);
        this.setReqFrom(this.reqFrom);
    }

    public void setVer(byte ver) {
        this.ver = ver;
    }

    public void setUserKey(ProfileUserKey userKey) {
        this.userKey = userKey;
    }

    public void setUserBase(UserBase userBase) {
        this.userBase = userBase;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setReqFrom(String reqFrom) {
        this.reqFrom = reqFrom;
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
        _ds.display(this.userBase, "stUB");
        _ds.display(this.userKey, "stUserKey");
        _ds.display(this.sid, "sid");
        _ds.display(this.ver, "bVer");
        _ds.display(this.reqFrom, "sReqFrom");
    }

    @Override
    public boolean equals(Object o) {
        // Null returns false before the cast, but any non-null object of another type still throws
        // ClassCastException.
        if (null == o) {
            return false;
        }
        ProfileBaseReq t = (ProfileBaseReq) o;
        return JceUtil.equals(this.userBase, t.userBase) && JceUtil.equals(this.userKey, t.userKey) && JceUtil.equals(this.sid, t.sid) && JceUtil.equals(this.ver, t.ver) && JceUtil.equals(this.reqFrom, t.reqFrom);
    }

    @Override
    public int hashCode() {
        // The exception is thrown and caught only to print a stack trace. Every instance hashes to
        // 0, so in hash-based collections all instances share one bucket, and each hash call
        // prints a trace.
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    static UserBase defaultUserBase;
    static ProfileUserKey defaultUserKey;

    @Override
    public void readFrom(JceInputStream _is) {
        // The templates tell the stream which struct type to decode at tags 0 and 1. They are
        // created once and shared by all ProfileBaseReq objects.
        if (null == defaultUserBase) {
            defaultUserBase = new UserBase();
        }
        this.setUserBase((UserBase) _is.read(defaultUserBase, 0, false));
        if (null == defaultUserKey) {
            defaultUserKey = new ProfileUserKey();
        }
        this.setUserKey((ProfileUserKey) _is.read(defaultUserKey, 1, false));
        this.setSid(_is.readString(2, false));
        // Passing the current ver as the fallback keeps it at 1 on a fresh object when tag 3 is
        // absent.
        this.setVer(_is.read(this.ver, 3, false));
        this.setReqFrom(_is.readString(4, false));
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Null references are left out so that the optional tag reads as absent; ver is a
        // primitive and is always written.
        if (null != this.userBase) {
            _os.write(this.userBase, 0);
        }
        if (null != this.userKey) {
            _os.write(this.userKey, 1);
        }
        if (null != this.sid) {
            _os.write(this.sid, 2);
        }
        _os.write(this.ver, 3);
        if (null != this.reqFrom) {
            _os.write(this.reqFrom, 4);
        }
    }
}
