/*
 * Holds the timing stat of one page key as a JCE struct of seventeen tags, 0 to 16, and moves it
 * through byte arrays with UTF-8 strings on both sides. The key strings and the counters come
 * first, then the sums and averages as longs, and last the list of ReqRecord entries. readFrom
 * treats every tag as optional, so shorter data still decodes and the absent fields keep their
 * current values. toString renders every field, the list included, through display.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * Page-load timings for one (referer, opType, pageId, url) key: running averages over the samples
 * and the single requests kept as ReqRecords. It stores itself as bytes.
 */
public final class PerformanceStat extends JceStruct
{
    public String referer = "";
    public byte opType = 0;
    public String pageId = "";
    public String url = "";
    public String guid = "";
    public String model = "";
    public String sourceUrl = "";
    public String sid = "";
    /**
     * recordCount and sampleCount are plain ints written at tags 8 and 9; nothing in this class
     * ties either of them to the size of records.
     */
    public int recordCount = 0;
    public int sampleCount = 0;
    /**
     * Nothing in this class computes the sums or the averages; they are stored and sent exactly as
     * the caller set them.
     */
    public long totalTime = 0;
    public long totalBeginTime = 0;
    public long totalTimestamp = 0;
    public long avgCostTime = 0;
    public long avgDnsTime = 0;
    public long avgFirstByteTime = 0;
    /**
     * Null when no list was read at tag 16 and none was set.
     */
    public ArrayList records = null;

    /**
     * Shared one-element prototype whose ReqRecord tells the stream how to decode each entry of
     * tag 16.
     */
    static ArrayList templateRecords;

    public PerformanceStat()
    {
    }

    public void readFromBytes(byte[] data)
    {
        JceInputStream _is = new JceInputStream(data);
        // Uses the same UTF-8 encoding as toBytes, so the string fields survive a round trip.
        _is.setServerEncoding("UTF-8");
        readFrom(_is);
    }

    public byte[] toBytes()
    {
        JceOutputStream _os = new JceOutputStream();
        _os.setServerEncoding("UTF-8");
        writeTo(_os);
        return _os.toByteArray();
    }

    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        display(sb, 0);
        return sb.toString();
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.referer, 0);
        _os.write(this.opType, 1);
        _os.write(this.pageId, 2);
        _os.write(this.url, 3);
        _os.write(this.guid, 4);
        _os.write(this.model, 5);
        _os.write(this.sourceUrl, 6);
        _os.write(this.sid, 7);
        _os.write(this.recordCount, 8);
        _os.write(this.sampleCount, 9);
        _os.write(this.totalTime, 10);
        _os.write(this.totalBeginTime, 11);
        _os.write(this.totalTimestamp, 12);
        _os.write(this.avgCostTime, 13);
        _os.write(this.avgDnsTime, 14);
        _os.write(this.avgFirstByteTime, 15);
        _os.write(this.records, 16);
    }

    public void readFrom(JceInputStream _is)
    {
        this.referer = _is.read(this.referer, 0, false);
        this.opType = _is.read(this.opType, 1, false);
        this.pageId = _is.read(this.pageId, 2, false);
        this.url = _is.read(this.url, 3, false);
        this.guid = _is.read(this.guid, 4, false);
        this.model = _is.read(this.model, 5, false);
        this.sourceUrl = _is.read(this.sourceUrl, 6, false);
        this.sid = _is.read(this.sid, 7, false);
        this.recordCount = _is.read(this.recordCount, 8, false);
        this.sampleCount = _is.read(this.sampleCount, 9, false);
        this.totalTime = _is.read(this.totalTime, 10, false);
        this.totalBeginTime = _is.read(this.totalBeginTime, 11, false);
        this.totalTimestamp = _is.read(this.totalTimestamp, 12, false);
        this.avgCostTime = _is.read(this.avgCostTime, 13, false);
        this.avgDnsTime = _is.read(this.avgDnsTime, 14, false);
        this.avgFirstByteTime = _is.read(this.avgFirstByteTime, 15, false);
        if (templateRecords == null)
        {
            templateRecords = new ArrayList();
            templateRecords.add(new ReqRecord());
        }
        // An absent tag 16 makes the stream return the prototype itself; the identity check turns
        // that into null, so the shared list is never exposed or changed through records.
        this.records = (ArrayList)_is.read(templateRecords, 16, false);
        if (this.records == templateRecords)
            this.records = null;
    }

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.referer, "referer");
        _ds.display(this.opType, "opType");
        _ds.display(this.pageId, "pageId");
        _ds.display(this.url, "url");
        _ds.display(this.guid, "guid");
        _ds.display(this.model, "model");
        _ds.display(this.sourceUrl, "sourceUrl");
        _ds.display(this.sid, "sid");
        _ds.display(this.recordCount, "recordCount");
        _ds.display(this.sampleCount, "sampleCount");
        _ds.display(this.totalTime, "totalTime");
        _ds.display(this.totalBeginTime, "totalBeginTime");
        _ds.display(this.totalTimestamp, "totalTimestamp");
        _ds.display(this.avgCostTime, "avgCostTime");
        _ds.display(this.avgDnsTime, "avgDnsTime");
        _ds.display(this.avgFirstByteTime, "avgFirstByteTime");
        _ds.display(this.records, "records");
    }
}
