/*
 * Sums the traffic of one network name as a JCE struct of nine tags, 0 to 8: five int counts
 * followed by three long flow totals. writeTo and readFrom use the same order, every tag is
 * optional on read, and display prints the fields for logs.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Per-network totals of page views, flow and errors, keyed by network name.
 */
public final class STTotal extends JceStruct
{
    public String network = "";
    public int webCount = 0;
    public int wapCount = 0;
    public int resourceCount = 0;
    /**
     * errorCount and keepAliveCount are separate counters; nothing in this class relates them to
     * the three page-view counts.
     */
    public int errorCount = 0;
    public int keepAliveCount = 0;
    /**
     * One long flow per kind of view; they pair with webCount, wapCount and resourceCount by name
     * only, and the class never sums them.
     */
    public long webFlow = 0;
    public long wapFlow = 0;
    public long resourceFlow = 0;

    public STTotal()
    {
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.network, 0);
        _os.write(this.webCount, 1);
        _os.write(this.wapCount, 2);
        _os.write(this.resourceCount, 3);
        _os.write(this.errorCount, 4);
        _os.write(this.keepAliveCount, 5);
        _os.write(this.webFlow, 6);
        _os.write(this.wapFlow, 7);
        _os.write(this.resourceFlow, 8);
    }

    public void readFrom(JceInputStream _is)
    {
        // A missing tag keeps the field's current value, so an instance reused across reads can
        // carry stale totals.
        this.network = _is.read(this.network, 0, false);
        this.webCount = _is.read(this.webCount, 1, false);
        this.wapCount = _is.read(this.wapCount, 2, false);
        this.resourceCount = _is.read(this.resourceCount, 3, false);
        this.errorCount = _is.read(this.errorCount, 4, false);
        this.keepAliveCount = _is.read(this.keepAliveCount, 5, false);
        this.webFlow = _is.read(this.webFlow, 6, false);
        this.wapFlow = _is.read(this.wapFlow, 7, false);
        this.resourceFlow = _is.read(this.resourceFlow, 8, false);
    }

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.network, "network");
        _ds.display(this.webCount, "webCount");
        _ds.display(this.wapCount, "wapCount");
        _ds.display(this.resourceCount, "resourceCount");
        _ds.display(this.errorCount, "errorCount");
        _ds.display(this.keepAliveCount, "keepAliveCount");
        _ds.display(this.webFlow, "webFlow");
        _ds.display(this.wapFlow, "wapFlow");
        _ds.display(this.resourceFlow, "resourceFlow");
    }
}
