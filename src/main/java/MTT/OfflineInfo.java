/*
 * Holds four fields (an int id, a channel string, an attribute int and a value int) and moves them
 * to and from a Jce tagged stream. readFrom and writeTo use the same tags, 0 to 3, in the same
 * order, and every tag is marked required when reading, so a peer has to write all four. display,
 * equals and clone work over the same four fields, for debug text, field-by-field comparison and
 * copying.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class OfflineInfo extends JceStruct implements Cloneable {
    public int iAppId = 0;

    public String sChanId = "";
    public int eAttr = 0;

    public int value = 0;

    /**
     * Passes each field's declared default back through its setter, so a new object starts as 0,
     * "", 0 and 0.
     */
    public OfflineInfo() {
        setIAppId(this.iAppId);
        setSChanId(this.sChanId);
        setEAttr(this.eAttr);
        setValue(this.value);
    }

    /**
     * Uses super.clone, which for this Cloneable class gives a field-by-field shallow copy. The
     * catch branch only trips an assertion when assertions are enabled and would otherwise return
     * null.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);

        JceDisplayer _ds2 = _ds;
        _ds2.display(this.iAppId, "iAppId");

        _ds2 = _ds;
        _ds2.display(this.sChanId, "sChanId");

        _ds2 = _ds;
        _ds2.display(this.eAttr, "eAttr");

        _ds2 = _ds;
        _ds2.display(this.value, "value");
    }

    /**
     * A null argument gives false before the cast. The other object is then compared field by
     * field through JceUtil.equals.
     */
    public boolean equals(Object o) {
        if (o == null)
            return false;
        OfflineInfo other = (OfflineInfo) o;
        return (JceUtil.equals(this.iAppId, other.iAppId)) && (JceUtil.equals(this.sChanId, other.sChanId))
                && (JceUtil.equals(this.eAttr, other.eAttr)) && (JceUtil.equals(this.value, other.value));
    }

    /**
     * Each call throws an exception, catches it at once and prints its stack trace, then returns
     * 0, so every instance reports the same hash.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getIAppId() {
        return this.iAppId;
    }

    public void setIAppId(int iAppId) {
        this.iAppId = iAppId;
    }

    public String getSChanId() {
        return this.sChanId;
    }

    public void setSChanId(String sChanId) {
        this.sChanId = sChanId;
    }

    public void setEAttr(int eAttr) {
        this.eAttr = eAttr;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Reads tags 0 to 3 in order, each marked required by true, and hands each value to its
     * setter.
     */
    public void readFrom(JceInputStream _is) {
        setIAppId(_is.read(this.iAppId, 0, true));
        setSChanId(_is.readString(1, true));
        setEAttr(_is.read(this.eAttr, 2, true));
        setValue(_is.read(this.value, 3, true));
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.iAppId, 0);
        _os.write(this.sChanId, 1);
        _os.write(this.eAttr, 2);
        _os.write(this.value, 3);
    }
}
