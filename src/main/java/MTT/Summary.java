/*
 * Wraps a single nested BaseSummary as a JCE struct under tag 0. The tag is optional on read, and
 * writeTo writes nothing when baseSummary is null. An empty Summary therefore serializes to no
 * fields and reads back with baseSummary unchanged.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class Summary extends JceStruct
{
    public BaseSummary baseSummary = null;

    public Summary()
    {
        setBaseSummary(baseSummary);
    }

    public void setBaseSummary(BaseSummary baseSummary)
    {
        this.baseSummary = baseSummary;
    }

    @Override
    public Object clone()
    {
        Object o = null;
        try {
            o = (Summary)super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _os = new JceDisplayer(sb, level);
        _os.display(baseSummary, "stBaseSummary");
    }

    @Override
    public boolean equals(Object o)
    {
        Summary t = (Summary) o;
        return (JceUtil.equals(baseSummary, t.baseSummary));
    }


    public void readFrom(JceInputStream _is)
    {
        // The static cache_BaseSummary is created once and passed only so the stream knows to
        // decode tag 0 as a BaseSummary.
        if (cache_BaseSummary == null) {
            cache_BaseSummary = new BaseSummary();
        }
        this.baseSummary = (BaseSummary) _is.read(cache_BaseSummary, 0, false);
    }

    public void writeTo(JceOutputStream _os)
    {
        if (this.baseSummary != null) {
            _os.write(this.baseSummary, 0);
        }
    }

    static BaseSummary cache_BaseSummary;
}
