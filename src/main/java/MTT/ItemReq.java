/*
 * Pairs an int itemId with an int lastUpdateTime as required JCE tags 0 and 1. writeTo and
 * readFrom use the same order and tags, and display prints both fields under their field names.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ItemReq extends JceStruct {

    public ItemReq() {
        this.itemId = 0;

        this.lastUpdateTime = 0;

        setItemId(this.itemId);

        setLastUpdateTime(this.lastUpdateTime);

    }

    public void setItemId(int itemId) {

        this.itemId = itemId;

    }

    public void setLastUpdateTime(int lastUpdateTime) {

        this.lastUpdateTime = lastUpdateTime;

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

        _jd_.display(this.itemId, "itemId");

        _jd_.display(this.lastUpdateTime, "lastUpdateTime");

    }

    /**
     * Casts directly and compares itemId, then lastUpdateTime.
     */
    public boolean equals(Object _npara_o) {
        ItemReq _njce_t = (ItemReq) _npara_o;
        boolean ret = true;
        ret = ret && JceUtil.equals(this.itemId, _njce_t.itemId);
        ret = ret && JceUtil.equals(this.lastUpdateTime, _njce_t.lastUpdateTime);
        return ret;
    }

    public int itemId;
    public int lastUpdateTime;

    public void readFrom(JceInputStream _jis) {
        // Both tags are required; each current value only picks the int read overload.
        this.itemId = _jis.read(this.itemId, 0, true);

        this.lastUpdateTime = _jis.read(this.lastUpdateTime, 1, true);

    }

    public void writeTo(JceOutputStream _jos) {
        _jos.write(this.itemId, 0);

        _jos.write(this.lastUpdateTime, 1);

    }

}
