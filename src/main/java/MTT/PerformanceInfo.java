/*
 * Carries one performance sample as a JCE struct with four optional tags and round-trips it
 * through a byte array. toBytes encodes strings as UTF-8 and readFromBytes decodes them the same
 * way, so both sides must agree on the encoding. toString returns the display text.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * A performance sample keyed by category, type, label and detail; it stores itself as bytes.
 */
public final class PerformanceInfo extends JceStruct
{
    public String category = "";
    public byte type = 0;
    public String label = "";
    public String detail = "";

    public PerformanceInfo()
    {
    }

    public void readFromBytes(byte[] data)
    {
        JceInputStream _is = new JceInputStream(data);
        // Must match the encoding that toBytes uses, or non-ASCII category, label or detail text
        // decodes wrongly.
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

    /** The fields as "name: value" lines. */
    public String formatForDisplay()
    {
        StringBuilder sb = new StringBuilder();
        display(sb, 0);
        return sb.toString();
    }

    public String toString()
    {
        return formatForDisplay();
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.category, 0);
        _os.write(this.type, 1);
        _os.write(this.label, 2);
        _os.write(this.detail, 3);
    }

    public void readFrom(JceInputStream _is)
    {
        // Every tag is optional; a tag missing from the bytes leaves that field as it was, so
        // decoding into a reused object can keep old values.
        this.category = _is.read(this.category, 0, false);
        this.type = _is.read(this.type, 1, false);
        this.label = _is.read(this.label, 2, false);
        this.detail = _is.read(this.detail, 3, false);
    }

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.category, "category");
        _ds.display(this.type, "type");
        _ds.display(this.label, "label");
        _ds.display(this.detail, "detail");
    }
}
