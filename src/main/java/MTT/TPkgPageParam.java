/*
 * Holds three paging values and moves them to and from a JCE tagged stream: writeTo emits
 * startIndex, endFlag and dftLimit under tags 0, 1 and 2, and readFrom reads the same tags back
 * into the same fields. TPkgRelatedSoftReq and TPkgSearchReq embed it as their pageParam.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TPkgPageParam extends JceStruct implements Cloneable
{
    public int startIndex = 0;

    public byte endFlag = 0;

    /**
     * The default of 10 survives construction, and readFrom keeps it when tag 2 is absent, because
     * the current value is passed to the read call as its fallback.
     */
    public int dftLimit = 10;

    public TPkgPageParam()
    {
        setStartIndex(this.startIndex);
        setEndFlag(this.endFlag);
        setDftLimit(this.dftLimit);
    }

    public void setEndFlag(byte endFlag)
    {
        this.endFlag = endFlag;
    }

    public void setStartIndex(int startIndex)
    {
        this.startIndex = startIndex;
    }

    public void setDftLimit(int dftLimit)
    {
        this.dftLimit = dftLimit;
    }

    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
            return o;
        }
        catch (CloneNotSupportedException e)
        {
            assert (false);
        }
        return o;
    }

    public void display(StringBuilder sb, int level)
    {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        // These labels, not the field names, are what appear in the printed output.
        _ds.display(this.startIndex, "iStartIndex");
        _ds.display(this.endFlag, "cEndFlag");
        _ds.display(this.dftLimit, "iDftLimit");
    }

    public boolean equals(Object o)
    {
        if (o != null)
        {
            TPkgPageParam t = (TPkgPageParam)o;
            return (JceUtil.equals(this.startIndex, t.startIndex)) && (JceUtil.equals(this.endFlag, t.endFlag)) && (JceUtil.equals(this.dftLimit, t.dftLimit));
        }
        return false;
    }

    public int hashCode()
    {
        try
        {
            // The exception is thrown and caught at once only so its stack trace gets printed; the
            // method then returns 0 for every instance.
            throw new Exception("Need define key first!");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    public void readFrom(JceInputStream _is)
    {
        setStartIndex(_is.read(this.startIndex, 0, false));
        setEndFlag(_is.read(this.endFlag, 1, false));
        setDftLimit(_is.read(this.dftLimit, 2, false));
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.startIndex, 0);
        _os.write(this.endFlag, 1);
        _os.write(this.dftLimit, 2);
    }
}
