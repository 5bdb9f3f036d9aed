/*
 * Jce-encoded record of a URL, a list of URLPV entries and an extra string, written and read as
 * tags 0, 1 and 2, with tags 0 and 1 required on read. addToFirstCount adds into the first list
 * entry's count, which the three-argument constructor makes sure exists.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class ETPV extends JceStruct
{
    public ETPV()
    {
        sURL = "";

        stURLPV = null;

        sExtra = "";
    }

    /**
     * Seeds the list with one URLPV of the url type and no views yet, so addToFirstCount has an
     * element to update.
     */
    public ETPV(int urlType, String url, String sExtra)
    {
        this.sURL = url;
        this.sExtra = sExtra;
        this.stURLPV = new ArrayList(1);
        this.stURLPV.add(new URLPV(urlType, 0, 0));
    }

    public void addToFirstCount(int count)
    {
        // Skips when the list is null, as it is after the no-argument constructor. An empty list
        // would make get(0) throw IndexOutOfBoundsException.
        if (this.stURLPV != null)
            ((URLPV)this.stURLPV.get(0)).count += count;
    }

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

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.sURL, "sURL");
        _ds.display(this.stURLPV, "stURLPV");
    }

    public boolean equals(Object o)
    {
        ETPV t = (ETPV)o;
        // sExtra is left out, so two records differing only there compare equal.
        return (JceUtil.equals(this.sURL, t.sURL)) && (JceUtil.equals(this.stURLPV, t.stURLPV));
    }

    public void readFrom(JceInputStream _is)
    {
        this.sURL = _is.readString(0, true);

        // Built once and shared. Its single URLPV only tells the stream which element type to
        // decode.
        if (templateList == null)
        {
            templateList = new ArrayList();
            templateList.add(new URLPV());
        }
        this.stURLPV = ((ArrayList)_is.read(templateList, 1, true));
        // Tag 2 is optional, and passing the current sExtra keeps that value when the tag is
        // absent.
        this.sExtra = _is.read(this.sExtra, 2, false);
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.sURL, 0);
        _os.write(this.stURLPV, 1);
        _os.write(this.sExtra, 2);
    }

    public String sURL = "";

    public ArrayList stURLPV = null;

    public String sExtra = "";
    static ArrayList templateList;
}
