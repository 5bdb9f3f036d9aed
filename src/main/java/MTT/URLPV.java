/*
 * Holds one page-view counter as a JCE struct of three int tags, 0 to 2. The three-argument
 * constructor fills every field at once, and the setters change the type and the category; count
 * changes only through that constructor, the public field or readFrom.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * One page-view counter of an entry: its url type (group), count and category.
 */
public final class URLPV extends JceStruct
{
    public int urlType = 0;
    public int count = 0;
    public int category = 0;

    public URLPV()
    {
    }

    public URLPV(int urlType, int count, int category)
    {
        this.urlType = urlType;
        this.count = count;
        this.category = category;
    }

    public void setUrlType(int urlType)
    {
        this.urlType = urlType;
    }

    public void setCategory(int category)
    {
        this.category = category;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.urlType, 0);
        _os.write(this.count, 1);
        _os.write(this.category, 2);
    }

    public void readFrom(JceInputStream _is)
    {
        // Every tag is optional; a missing one keeps the value that the constructor or a setter
        // gave.
        this.urlType = _is.read(this.urlType, 0, false);
        this.count = _is.read(this.count, 1, false);
        this.category = _is.read(this.category, 2, false);
    }

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.urlType, "urlType");
        _ds.display(this.count, "count");
        _ds.display(this.category, "category");
    }
}
