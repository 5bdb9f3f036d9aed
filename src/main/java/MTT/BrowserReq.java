/*
 * Requests full page information: a protocol version, a page count, a list of PageReq entries and
 * an extra int, under JCE tags 0 to 3. Tags 0 to 2 are required on read and tag 3 is optional,
 * while writeTo always writes all four. A static one-element PageReq list, created on the first
 * read, tells the reader the element type of the tag 2 list.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 拉页面全量信息接口请求
 */
public final class BrowserReq extends JceStruct
{

    /**
     * Reassigns the declared defaults through the setters, so a new request has version 3, size 0,
     * null pages and special 0.
     */
    public BrowserReq()
    {
        setVersion(version);
        setSize(size);
        setPages(pages);
        setSpecial(special);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        // version keeps its default 3 only until tag 0 is read; the tag is required, so every
        // stream must carry it.
        this.setVersion(_is.read(this.version, 0, true));
        this.setSize(_is.read(this.size, 1, true));
        // The shared sample list holds one empty PageReq purely to tell read the element type for
        // tag 2.
        if (null == BrowserReq.defaultPageReqList)
        {
            defaultPageReqList = new ArrayList<PageReq>();
            PageReq tmpPageReq = new PageReq();
            defaultPageReqList.add(tmpPageReq);
        }
        this.setPages((ArrayList) _is.read(defaultPageReqList, 2, true));
        // Optional: a missing tag 3 leaves special at its current value, which is 0 for a fresh
        // object.
        this.setSpecial(_is.read(this.special, 3, false));
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.version, 0);
        _os.write(this.size, 1);
        _os.write(this.pages, 2);
        // special is written even when it is 0, though readFrom does not require it.
        _os.write(this.special, 3);
    }

    @Override
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            assert false;
        }
        return o;
    }

    @Override
    public void display(StringBuilder sb, int l)
    {
        JceDisplayer _ds = new JceDisplayer(sb, l);
        _ds.display(this.version, "version"); // 协议版本
        _ds.display(this.size, "size"); // 一次查询的页面个数
        _ds.display(this.pages, "pages");
        _ds.display(this.special, "special");
    }

    @Override
    public boolean equals(Object _o)
    {
        // Casts the argument and compares the four fields in tag order with JceUtil.equals.
        BrowserReq _t = (BrowserReq) _o;
        return JceUtil.equals(this.version, _t.version) && JceUtil.equals(this.size, _t.size) && JceUtil.equals(this.pages, _t.pages) && JceUtil.equals(this.special, _t.special);
    }

    /**
     * 协议版本
     */
    public void setVersion(int version)
    {
        this.version = version;
    }

    /**
     * 一次查询的页面个数
     */
    public void setSize(byte size)
    {
        this.size = size;
    }

    /**
     * 要查询的页面列表
     */
    public void setPages(ArrayList pages)
    {
        this.pages = pages;
    }

    public void setSpecial(int special)
    {
        this.special = special;
    }

    /**
     * 协议版本
     */
    public int version = 3;

    /**
     * 一次查询的页面个数
     */
    public byte size = 0;

    /**
     * 要查询的页面列表
     */
    public ArrayList pages = null;

    /**
     * Tag 3 value; written always and read optionally.
     */
    public int special = 0;

    /**
     * Shared sample list whose single PageReq marks the element type for tag 2.
     */
    static ArrayList defaultPageReqList;

}
