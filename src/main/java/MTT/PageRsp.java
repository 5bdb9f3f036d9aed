/*
 * Describes one page response under Jce tags 0 to 5: a page id, an update-all byte, a last-update
 * time, top and foot strings, and a list of item responses. All six tags are required on read and
 * written unconditionally, in the same order. The list is decoded with a static one-element
 * prototype list that all instances share and that is built on the first read.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class PageRsp extends JceStruct {
    public int pageId = 0;
    public byte updateAll = 0;
    public int lastUpdateTime = 0;

    public String top = "";

    public String foot = "";

    /**
     * Null until set or filled by readFrom.
     */
    public ArrayList<ItemRsp> items = null;

    /**
     * Passes the declared defaults back through the setters: three zeros, empty top and foot
     * strings, and a null list.
     */
    public PageRsp() {
        setPageId(this.pageId);
        setUpdateAll(this.updateAll);
        setLastUpdateTime(this.lastUpdateTime);
        setTop(this.top);
        setFoot(this.foot);
        setItems(this.items);
    }

    /**
     * Delegates to super.clone. If the catch branch is reached, it asserts false and the method
     * returns null.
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

    /**
     * Prints the six fields in tag order under labels that match their names.
     */
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);

        JceDisplayer _ds2 = _ds;
        _ds2.display(this.pageId, "pageId");

        _ds2 = _ds;
        _ds2.display(this.updateAll, "updateAll");

        _ds2 = _ds;
        _ds2.display(this.lastUpdateTime, "lastUpdateTime");

        _ds2 = _ds;
        _ds2.display(this.top, "top");

        _ds2 = _ds;
        _ds2.display(this.foot, "foot");

        _ds2 = _ds;
        _ds2.display(this.items, "items");
    }

    /**
     * Compares all six fields in tag order through JceUtil.equals and stops at the first
     * difference.
     */
    public boolean equals(Object o) {
        PageRsp other = (PageRsp) o;
        return (JceUtil.equals(this.pageId, other.pageId))
                && (JceUtil.equals(this.updateAll, other.updateAll))
                && (JceUtil.equals(this.lastUpdateTime, other.lastUpdateTime))
                && (JceUtil.equals(this.top, other.top))
                && (JceUtil.equals(this.foot, other.foot))
                && (JceUtil.equals(this.items, other.items));
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setUpdateAll(byte updateAll) {
        this.updateAll = updateAll;
    }

    public void setLastUpdateTime(int lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public void setFoot(String foot) {
        this.foot = foot;
    }

    public void setItems(ArrayList<ItemRsp> items) {
        this.items = items;
    }

    static ArrayList<ItemRsp> cache_items;

    /**
     * Reads tags 0 to 4 in order before the list at tag 5, each marked required.
     */
    public void readFrom(JceInputStream _is) {
        setPageId(_is.read(this.pageId, 0, true));
        setUpdateAll(_is.read(this.updateAll, 1, true));
        setLastUpdateTime(_is.read(this.lastUpdateTime, 2, true));
        setTop(_is.readString(3, true));
        setFoot(_is.readString(4, true));

        // one prototype element tells the stream the list's element type
        if (cache_items == null) {
            // Created once, on the first readFrom by any instance, and reused thereafter.
            cache_items = new ArrayList();
            ItemRsp prototype = new ItemRsp();
            cache_items.add(prototype);
        }
        setItems((ArrayList) _is.read(cache_items, 5, true));
    }

    /**
     * Writes all six tags unconditionally and in tag order, mirroring the required reads in
     * readFrom.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.pageId, 0);
        _os.write(this.updateAll, 1);
        _os.write(this.lastUpdateTime, 2);
        _os.write(this.top, 3);
        _os.write(this.foot, 4);
        _os.write(this.items, 5);
    }
}
