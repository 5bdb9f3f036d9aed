/*
 * Describes one timed request as a JCE struct of twelve optional tags, 0 to 11; PerformanceStat
 * uses it as the element type of its records list. writeTo and readFrom walk the fields in the
 * same tag order, and display prints them for logs. The tag numbers must stay fixed, because the
 * peer matches fields by tag number, not by name.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * One timed request of a performance record.
 */
public final class ReqRecord extends JceStruct
{
    public String guid = "";
    public int status = 0;
    public String detail = "";
    /**
     * The times are ints, stored as given; the class does no arithmetic on them, so costTime is
     * not derived here from beginTime and endTime.
     */
    public int beginTime = 0;
    public int endTime = 0;
    public int costTime = 0;
    public int dnsTime = 0;
    public int connectTime = 0;
    public int firstByteTime = 0;
    public int downloadTime = 0;
    public String networkType = "";
    public String carrier = "";

    public ReqRecord()
    {
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.guid, 0);
        _os.write(this.status, 1);
        _os.write(this.detail, 2);
        _os.write(this.beginTime, 3);
        _os.write(this.endTime, 4);
        _os.write(this.costTime, 5);
        _os.write(this.dnsTime, 6);
        _os.write(this.connectTime, 7);
        _os.write(this.firstByteTime, 8);
        _os.write(this.downloadTime, 9);
        _os.write(this.networkType, 10);
        _os.write(this.carrier, 11);
    }

    public void readFrom(JceInputStream _is)
    {
        // Each read passes the current value as its default, so a tag missing from the stream
        // leaves the field unchanged; on a fresh object that value is an empty string or 0.
        this.guid = _is.read(this.guid, 0, false);
        this.status = _is.read(this.status, 1, false);
        this.detail = _is.read(this.detail, 2, false);
        this.beginTime = _is.read(this.beginTime, 3, false);
        this.endTime = _is.read(this.endTime, 4, false);
        this.costTime = _is.read(this.costTime, 5, false);
        this.dnsTime = _is.read(this.dnsTime, 6, false);
        this.connectTime = _is.read(this.connectTime, 7, false);
        this.firstByteTime = _is.read(this.firstByteTime, 8, false);
        this.downloadTime = _is.read(this.downloadTime, 9, false);
        this.networkType = _is.read(this.networkType, 10, false);
        this.carrier = _is.read(this.carrier, 11, false);
    }

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.guid, "guid");
        _ds.display(this.status, "status");
        _ds.display(this.detail, "detail");
        _ds.display(this.beginTime, "beginTime");
        _ds.display(this.endTime, "endTime");
        _ds.display(this.costTime, "costTime");
        _ds.display(this.dnsTime, "dnsTime");
        _ds.display(this.connectTime, "connectTime");
        _ds.display(this.firstByteTime, "firstByteTime");
        _ds.display(this.downloadTime, "downloadTime");
        _ds.display(this.networkType, "networkType");
        _ds.display(this.carrier, "carrier");
    }
}
