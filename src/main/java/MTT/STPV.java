/*
 * Counts page views and flow for one host as a JCE struct with tags 0 to 4, all optional on read;
 * display renders the fields for logs.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Per-site page-view counts and flow, keyed by host.
 */
public final class STPV extends JceStruct
{
    public String host = "";
    public int webCount = 0;
    public int wapCount = 0;
    public int resourceCount = 0;
    /**
     * A long, unlike the int counts, written and read at tag 4.
     */
    public long flow = 0;

    public STPV()
    {
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.host, 0);
        _os.write(this.webCount, 1);
        _os.write(this.wapCount, 2);
        _os.write(this.resourceCount, 3);
        _os.write(this.flow, 4);
    }

    public void readFrom(JceInputStream _is)
    {
        // A missing tag leaves its field as it was, so a fresh instance shows an empty host and
        // zero counts.
        this.host = _is.read(this.host, 0, false);
        this.webCount = _is.read(this.webCount, 1, false);
        this.wapCount = _is.read(this.wapCount, 2, false);
        this.resourceCount = _is.read(this.resourceCount, 3, false);
        this.flow = _is.read(this.flow, 4, false);
    }

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.host, "host");
        _ds.display(this.webCount, "webCount");
        _ds.display(this.wapCount, "wapCount");
        _ds.display(this.resourceCount, "resourceCount");
        _ds.display(this.flow, "flow");
    }
}
