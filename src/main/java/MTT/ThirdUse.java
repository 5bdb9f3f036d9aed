/*
 * Counts, for one path and host, how often something was sent and used, as a JCE struct of five
 * optional tags, 0 to 4. writeTo, readFrom and display all walk the fields in the same order.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Counts of one third-party call path: how often it was sent and used.
 */
public final class ThirdUse extends JceStruct
{
    public String path = "";
    public String host = "";
    /**
     * An int, written and read at tag 2 like the counts.
     */
    public int detail = 0;
    public int sendCount = 0;
    public int useCount = 0;

    public ThirdUse()
    {
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.path, 0);
        _os.write(this.host, 1);
        _os.write(this.detail, 2);
        _os.write(this.sendCount, 3);
        _os.write(this.useCount, 4);
    }

    public void readFrom(JceInputStream _is)
    {
        // Absent tags leave their fields unchanged: empty strings and zero counts on a new object.
        this.path = _is.read(this.path, 0, false);
        this.host = _is.read(this.host, 1, false);
        this.detail = _is.read(this.detail, 2, false);
        this.sendCount = _is.read(this.sendCount, 3, false);
        this.useCount = _is.read(this.useCount, 4, false);
    }

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.path, "path");
        _ds.display(this.host, "host");
        _ds.display(this.detail, "detail");
        _ds.display(this.sendCount, "sendCount");
        _ds.display(this.useCount, "useCount");
    }
}
