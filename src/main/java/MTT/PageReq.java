/*
 * Describes one page request: a page id, a last-update time and a list of item requests. They
 * travel over a Jce tagged stream under tags 0, 1 and 2, all required on read and all written
 * unconditionally. readFrom decodes the list using a static one-element prototype list shared by
 * every instance. equals compares all three fields, while hashCode returns 0 for every instance.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class PageReq extends JceStruct implements Cloneable {
    public int pageId = 0;
    public int lastUpdateTime = 0;

    /**
     * Null until set or filled by readFrom.
     */
    public ArrayList<ItemReq> items = null;

    /**
     * Passes the declared defaults (0, 0 and a null list) back through the setters.
     */
    public PageReq() {
        setPageId(this.pageId);
        setLastUpdateTime(this.lastUpdateTime);
        setItems(this.items);
    }

    /**
     * Uses super.clone, which for this Cloneable class makes a shallow copy, so the copy shares
     * the same items list. The catch branch only asserts.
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
        _ds2.display(this.pageId, "pageId");

        _ds2 = _ds;
        _ds2.display(this.lastUpdateTime, "lastUpdateTime");

        _ds2 = _ds;
        _ds2.display(this.items, "items");
    }

    /**
     * A null argument gives false. Otherwise the three fields are compared in tag order through
     * JceUtil.equals.
     */
    public boolean equals(Object o) {
        if (o == null)
            return false;
        PageReq other = (PageReq) o;
        return (JceUtil.equals(this.pageId, other.pageId))
                && (JceUtil.equals(this.lastUpdateTime, other.lastUpdateTime))
                && (JceUtil.equals(this.items, other.items));
    }

    /**
     * Each call throws an exception, catches it at once and prints its stack trace, then returns
     * 0.
     */
    public int hashCode() {
        try {
            throw new Exception("need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setLastUpdateTime(int lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setItems(ArrayList<ItemReq> items) {
        this.items = items;
    }

    static ArrayList<ItemReq> cache_items;

    /**
     * Reads both ints before the list, all with the required flag set.
     */
    public void readFrom(JceInputStream _is) {
        setPageId(_is.read(this.pageId, 0, true));
        setLastUpdateTime(_is.read(this.lastUpdateTime, 1, true));

        // one prototype element tells the stream the list's element type
        if (cache_items == null) {
            // Built only on the first read by any instance and reused afterwards.
            cache_items = new ArrayList();
            ItemReq prototype = new ItemReq();
            cache_items.add(prototype);
        }
        setItems((ArrayList) _is.read(cache_items, 2, true));
    }

    /**
     * Writes all three tags unconditionally, mirroring the required reads in readFrom.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.pageId, 0);
        _os.write(this.lastUpdateTime, 1);
        _os.write(this.items, 2);
    }
}
