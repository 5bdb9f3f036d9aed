/*
 * Holds the same two ints as ItemReq plus a content string, mapped to required JCE tags 0, 1 and
 * 2. readFrom demands all three tags, and writeTo emits all three without null checks. equals
 * compares the fields in that same order.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ItemRsp extends JceStruct {

    /**
     * content starts as an empty string rather than null, with both ints at 0.
     */
    public ItemRsp() {
        this.itemId = 0;

        this.lastUpdateTime = 0;

        this.content = "";

        setItemId(this.itemId);

        setLastUpdateTime(this.lastUpdateTime);

        setContent(this.content);

    }

    public void setItemId(int itemId) {

        this.itemId = itemId;

    }

    public void setContent(String content) {

        this.content = content;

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

        _jd_.display(this.content, "content");

    }

    /**
     * Casts directly and compares itemId, lastUpdateTime and content in tag order.
     */
    public boolean equals(Object _npara_o) {
        ItemRsp _njce_t = (ItemRsp) _npara_o;
        boolean ret = true;
        ret = ret && JceUtil.equals(this.itemId, _njce_t.itemId);
        ret = ret && JceUtil.equals(this.lastUpdateTime, _njce_t.lastUpdateTime);
        ret = ret && JceUtil.equals(this.content, _njce_t.content);
        return ret;
    }

    public int itemId;
    public int lastUpdateTime;
    public String content;

    public void readFrom(JceInputStream _jis) {
        this.itemId = _jis.read(this.itemId, 0, true);

        this.lastUpdateTime = _jis.read(this.lastUpdateTime, 1, true);

        // The true flag makes tag 2 required, so a message without content does not decode into an
        // ItemRsp.
        this.content = _jis.readString(2, true);

    }

    public void writeTo(JceOutputStream _jos) {
        _jos.write(this.itemId, 0);

        _jos.write(this.lastUpdateTime, 1);

        _jos.write(this.content, 2);

    }

}
