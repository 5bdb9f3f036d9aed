/*
 * Wraps a single TPkgColumnSoftList at JCE tag 0. writeTo omits the tag when softList is null, and
 * readFrom decodes it using a shared, lazily created TPkgColumnSoftList instance as the type
 * template.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class TPkgRelatedSoftRsp extends JceStruct implements Cloneable
{
    /**
     * Static, so every response of this class shares the one template instance built on the first
     * readFrom.
     */
    static TPkgColumnSoftList cache_softList;
    public TPkgColumnSoftList softList = null;

    public TPkgRelatedSoftRsp()
    {
        setSoftList(this.softList);
    }

    public void setSoftList(TPkgColumnSoftList softList)
    {
        this.softList = softList;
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
        _ds.display(this.softList, "stSoftList");
    }

    public boolean equals(Object o)
    {
        // A null argument returns false; otherwise only softList is compared, through
        // JceUtil.equals.
        if (o == null)
            return false;
        TPkgRelatedSoftRsp t = (TPkgRelatedSoftRsp)o;
        return JceUtil.equals(this.softList, t.softList);
    }

    public int hashCode()
    {
        try
        {
            // Throws and catches its own exception only to print a stack trace, then returns 0 for
            // every instance.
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
        if (cache_softList == null)
            cache_softList = new TPkgColumnSoftList();
        setSoftList((TPkgColumnSoftList)_is.read(cache_softList, 0, false));
    }

    public void writeTo(JceOutputStream _os)
    {
        if (this.softList != null)
            _os.write(this.softList, 0);
    }
}
